/*
 * Loads a banner image URL into an ImageView through ImageDispatcher, using a default placeholder
 * and cross-fade, with no corner radius and no context check.
 */
package com.veltato.shopping.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veltato.shopping.R;
import com.youth.banner.loader.ImageLoaderInterface;

import unnamed.ImageDispatcher;
import unnamed.ImageLoadConfig;

public class BannerGlideNoRadiusLoader implements ImageLoaderInterface {

    @Override
    public void displayImage(Context context, Object url, View view) {
        // url and view are cast to String and ImageView.
        ImageDispatcher.display(context, ImageLoadConfig.Builder.create()
                .setUrl((String) url)
                .setPlaceholderResId(R.drawable.default_iv)
                .setCrossFade(true)
                .setImageView((ImageView) view)
                .build()
        );

    }

    @Override
    public View createImageView(Context context) {
        return null;
    }
}
