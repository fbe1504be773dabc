/*
 * Scrolls a RecyclerView smoothly by the distance that the ViewPagerLayoutManager reports for a
 * target position. The distance goes on the y axis when the manager is vertical and on the x axis
 * otherwise.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.ui.video.sell.layoutmanager.ViewPagerLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

public class PageScrollUtils {

    public static void smoothScrollToPage(RecyclerView recyclerView, ViewPagerLayoutManager viewPagerLayoutManager, int position) {
        int distanceToMove = viewPagerLayoutManager.getScrollDistance(position);
        if (viewPagerLayoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            recyclerView.smoothScrollBy(0, distanceToMove);
        } else {
            recyclerView.smoothScrollBy(distanceToMove, 0);
        }
    }
}
