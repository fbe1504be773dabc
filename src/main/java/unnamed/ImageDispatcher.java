package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * The screens' entry to image loading: loads go to GlideImageLoader.load, clearCache to its preload
 * (which clears the views' requests and the caches the config names).
 */
public class ImageDispatcher {

    public static void load(Context context, ImageLoadConfig config) {
        new GlideImageLoader().load(context, config);
    }

    public static void display(Context context, ImageLoadConfig config) {
        load(context, config);
    }

    public static void loadImage(Context context, ImageLoadConfig config) {
        load(context, config);
    }

    public static void clearCache(Context context, ImageLoadConfig config) {
        new GlideImageLoader().preload(context, config);
    }

    /** The size of Glide's disk cache, e.g. "0.0B", "12.5KB", "1.2MB". */
    public static String getCacheSize(Context context) {
        double size = sizeOf(Glide.getPhotoCacheDir(context));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
