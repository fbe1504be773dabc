package unnamed;

import android.widget.ImageView;

/**
 * Base of an image request's settings: the url, the target view, the placeholder and the error
 * image.
 */
public abstract class ImageConfig {
    protected String url;
    protected ImageView imageView;
    protected int placeholder;
    protected int errorPic;

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }
}
