package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.youth.banner.Banner;

import java.util.List;

/**
 * The app's image banner. Besides the position it can hand the tapped page's view and the banner's
 * images to a listener, which the detail pages use to open the image viewer from that view.
 */
public class CustomeBanner extends Banner {

    private OnBannerItemClickListener itemClickListener;

    public CustomeBanner(Context context) {
        super(context);
    }

    public CustomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomeBanner setAutoPlay(boolean autoPlay) {
        isAutoPlay(autoPlay);
        return this;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onPageClick(View page, int position) {
        super.onPageClick(page, position);
        if (itemClickListener != null) {
            itemClickListener.onBannerItemClick(page, imageUrls, position);
        }
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClick(View imageView, List images, int position);
    }
}
