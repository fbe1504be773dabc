// Stand-in for the youth Banner 1.x library (com.youth.banner:banner, not served here): the click
// on one banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

    void onBannerClick(int position);
}
