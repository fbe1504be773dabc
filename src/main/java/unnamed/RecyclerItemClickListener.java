/*
 * Callback reporting a click on a list item view and its position.
 */
package unnamed;

import android.view.View;

public interface RecyclerItemClickListener {

    void onRecyclerItemClick(View view, int position);

}
