/*
 * Connects the image picker's ImageLoader interface to ImageDispatcher. Thumbnail and preview
 * loads build the same config from only the path and the view, so the width and height arguments
 * are not passed on, and clearMemoryCache does nothing.
 */
package com.veltato.shopping.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import unnamed.ImageDispatcher;
import unnamed.ImageLoadConfig;

public class ImagePickLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageDispatcher.display(activity, ImageLoadConfig.Builder.create()
                .setUrl(path)
                .setImageView(imageView)
                .build());
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageDispatcher.display(activity, ImageLoadConfig.Builder.create()
                .setUrl(path)
                .setImageView(imageView)
                .build());
    }

    @Override
    public void clearMemoryCache() {

    }
}
