package unnamed;

import android.view.View;

/**
 * Click on a goods row of the price-comparison detail (ParityPlatformGoodsAdapter).
 */
public interface ParityPlatformListener {
    void onItemClick(View v, int position);
}
