/*
 * Loads a banner image URL into an ImageView by building an ImageLoadConfig and passing it to
 * ImageDispatcher.display. type chooses the placeholder, error image and corner radius, and every
 * style cross-fades.
 */
package com.veltato.shopping.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veltato.shopping.R;
import com.youth.banner.loader.ImageLoaderInterface;

import unnamed.CommonUtil;
import unnamed.ImageDispatcher;
import unnamed.ImageLoadConfig;

public class BannerGlideImageLoader implements ImageLoaderInterface {

    /**
     * 1 gives a gray placeholder and 10 dp corners, 2 a yellow placeholder and 35 dp corners; any
     * other value, including the 0 from the no-argument constructor, gives 10 dp corners with no
     * placeholder or error image.
     */
    private int type;//占位图与圆角样式

    public BannerGlideImageLoader() {
    }

    public BannerGlideImageLoader(int type) {
        this.type = type;
    }

    @Override
    public void displayImage(Context context, Object url, View view) {
        ImageLoadConfig.Builder builder = ImageLoadConfig.Builder.create();
        if (type == 1) {
            builder.setUrl((String) url)
                    .setPlaceholderResId(R.drawable.shape_gray_10radius)
                    .setErrorResId(R.drawable.shape_gray_10radius)
                    .setCornerRadius(CommonUtil.dip2px(context, 10.0))
                    .setCrossFade(true)
                    .setImageView((ImageView) view);
        } else if (type == 2) {
            builder.setUrl((String) url)
                    .setPlaceholderResId(R.drawable.shape_yellow_35radius)
                    .setErrorResId(R.drawable.shape_yellow_35radius)
                    .setCornerRadius(CommonUtil.dip2px(context, 35.0))
                    .setCrossFade(true)
                    .setImageView((ImageView) view);
        } else {
            builder.setUrl((String) url)
                    .setCrossFade(true)
                    .setCornerRadius(CommonUtil.dip2px(context, 10.0))
                    .setImageView((ImageView) view);
        }

        // When CommonUtil.isContextAlive reports false, the built config is dropped and nothing is
        // loaded.
        if (CommonUtil.isContextAlive(context)) {
            ImageDispatcher.display(context, builder.build());
        }
    }

    @Override
    public View createImageView(Context context) {
        return null;
    }
}
