package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Applies loader-wide options to Glide (main thread).
 */
public class ImageLoaderConfig {

    public static void apply(Context context, ImageLoadOptions options) {
        if (options.isReleaseMemory()) {
            Glide.get(context).clearMemory();
        }
    }
}
