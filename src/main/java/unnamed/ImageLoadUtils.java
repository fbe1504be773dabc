/*
 * Static helpers that load a remote image into an ImageView. Each one builds an ImageLoadConfig
 * through builderFactory with the URL, the target view and preloadAll set to true, then hands the
 * config and the context to ImageDispatcher.load. The variants differ only in the extra settings
 * they add: placeholder and error drawables, corner radius and corner type, circle cropping, a
 * fixed resize, or a placeholder color picked at random.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.quabemex.glide.RoundedCornersTransformation;
import com.veltato.shopping.R;

import java.util.Random;

public class ImageLoadUtils {

    /**
     * These three drawables are the pool that loadRandomPlaceholder picks from, so adding an entry
     * widens its choice with no other change.
     */
    private static final int[] placeholderColors = new int[]{
        R.drawable.placeholder_color_shape1,
        R.drawable.placeholder_color_shape2,
        R.drawable.placeholder_color_shape3
    };

    /**
     * Sets no placeholder, error drawable or shape, so only the URL, the view and preloadAll reach
     * the config.
     */
    public static void loadImage(final Context context, String imgUrl, ImageView imageView) {
        ImageDispatcher.load(
            context,
            ImageLoadConfig
                .builderFactory
                .newBuilder()
                .setUrl(imgUrl)
                .setPreloadAll(true)
                .setImageView(imageView)
                .build()
        );
    }

    /**
     * Sets a placeholder but no error drawable, so the config has no error resource of its own if
     * the load fails.
     */
    public static void loadWithDoubleElevenHead(final Context context, String imgUrl, ImageView imageView) {
        ImageDispatcher.load(
            context,
            ImageLoadConfig
                .builderFactory
                .newBuilder()
                .setUrl(imgUrl)
                .setPlaceholderResId(R.drawable.double11_head)
                .setPreloadAll(true)
                .setImageView(imageView)
                .build()
        );
    }

    /**
     * Uses CornerType.TOP, so only the top corners take cornerRadius. default_iv serves as both
     * the placeholder and the error image.
     */
    public static void loadRoundedTop(final Context context, String imgUrl, ImageView imageView, int cornerRadius) {
        ImageDispatcher.load(
            context,
            ImageLoadConfig
                .builderFactory
                .newBuilder()
                .setUrl(imgUrl)
                .setCornerRadius(cornerRadius)
                .setCornerType(RoundedCornersTransformation.CornerType.TOP)
                .setPlaceholderResId(R.drawable.default_iv)
                .setErrorResId(R.drawable.default_iv)
                .setPreloadAll(true)
                .setImageView(imageView)
                .build()
        );
    }

    public static void loadDefault(final Context context, String imgUrl, ImageView imageView) {
        ImageDispatcher.load(
            context,
            ImageLoadConfig.builderFactory.newBuilder()
                .setUrl(imgUrl)
                .setErrorResId(R.drawable.default_iv)
                .setPlaceholderResId(R.drawable.default_iv)
                .setPreloadAll(true)
                .setImageView(imageView)
                .build()
        );
    }

    /**
     * Despite the name, this sets a corner radius with no corner type and no resize. default_iv
     * covers both the placeholder and the error state.
     */
    public static void loadDefaultResized(final Context context, String imgUrl, ImageView imageView, int radius) {
        ImageDispatcher.load(
            context,
            ImageLoadConfig.builderFactory.newBuilder()
                .setUrl(imgUrl)
                .setErrorResId(R.drawable.default_iv)
                .setPlaceholderResId(R.drawable.default_iv)
                .setCornerRadius(radius)
                .setPreloadAll(true)
                .setImageView(imageView)
                .build()
        );
    }

    /**
     * Requests circle cropping, with default_head_icon shown while loading and on failure.
     */
    public static void loadHeadIcon(final Context context, String imgUrl, ImageView imageView) {
        ImageDispatcher.load(
            context,
            ImageLoadConfig
                .builderFactory
                .newBuilder()
                .setUrl(imgUrl)
                .setPlaceholderResId(R.drawable.default_head_icon)
                .setErrorResId(R.drawable.default_head_icon)
                .setCircle(true)
                .setPreloadAll(true)
                .setImageView(imageView)
                .build()
        );
    }

    /**
     * Same as loadHeadIcon plus a square resize built from headSize; for example, 48 becomes {48,
     * 48}.
     */
    public static void loadHeadIconSized(final Context context, String imgUrl, ImageView imageView, int headSize) {
        ImageDispatcher.load(
            context,
            ImageLoadConfig
                .builderFactory
                .newBuilder()
                .setUrl(imgUrl)
                .setPlaceholderResId(R.drawable.default_head_icon)
                .setErrorResId(R.drawable.default_head_icon)
                .setCircle(true)
                .setResize(new int[]{headSize, headSize})
                .setPreloadAll(true)
                .setImageView(imageView)
                .build()
        );
    }

    /**
     * The gray circle shape is only the placeholder and error drawable; setCircle is not called,
     * so the loaded image itself is not circle-cropped by this config.
     */
    public static void loadCircleGray(final Context context, String imgUrl, ImageView imageView) {
        ImageDispatcher.load(
            context,
            ImageLoadConfig
                .builderFactory
                .newBuilder()
                .setUrl(imgUrl)
                .setPlaceholderResId(R.drawable.circle_gray_shape)
                .setErrorResId(R.drawable.circle_gray_shape)
                .setPreloadAll(true)
                .setImageView(imageView)
                .build()
        );
    }

    public static void loadRandomPlaceholder(Context context, String imgUrl, ImageView imageView, int radius) {
        // Builds a new Random on each call; nextInt(3) gives an index from 0 to 2.
        int randomIndex = new Random().nextInt(placeholderColors.length);
        // The same drawable is used for both placeholder and error, so a failed load keeps the
        // color that was shown while loading.
        ImageDispatcher.load(
            context,
            ImageLoadConfig
                .builderFactory
                .newBuilder()
                .setUrl(imgUrl)
                .setPlaceholderResId(placeholderColors[randomIndex])
                .setErrorResId(placeholderColors[randomIndex])
                .setCornerRadius(radius)
                .setPreloadAll(true)
                .setImageView(imageView)
                .build()
        );
    }
}
