// Stand-in for the youth Banner 1.x library (com.youth.banner:banner, not served here): the image
// loader that a Banner asks for each page's view and image.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
