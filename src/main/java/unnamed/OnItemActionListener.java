/*
 * Callback for item clicks, long clicks and position selection in a list.
 */
package unnamed;

import android.view.View;

public interface OnItemActionListener {
    void onItemClick(View viewHolder, int position);
    void onItemLongClick(View viewHolder, int position);
    void onPositionSelected(int adapterPosition);
}
