package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltato.shopping.R;

/**
 * Row holder of the price-comparison adapters: the BRVAH holder plus the setters those adapters
 * call (formatted text, an image by URL, compound drawables).
 */
public class ParityViewHolder extends BaseViewHolder {

    public ParityViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, @StringRes int strId, Object... args) {
        return setText(viewId, itemView.getContext().getString(strId, args));
    }

    public BaseViewHolder setFormattedText(int viewId, @StringRes int strId, Object... args) {
        return setText(viewId, Html.fromHtml(itemView.getContext().getString(strId, args)));
    }

    public BaseViewHolder setImageUrl(int viewId, String url, int radius, int width, int height) {
        ImageView imageView = getView(viewId);
        ImageDispatcher.load(imageView.getContext(), ImageLoadConfig.builderFactory.newBuilder()
                .setUrl(url)
                .setErrorResId(R.drawable.default_iv)
                .setPlaceholderResId(R.drawable.default_iv)
                .setCornerRadius(radius)
                .setResize(new int[]{width, height})
                .setImageView(imageView)
                .build());
        return this;
    }

    public BaseViewHolder setCompoundDrawables(int viewId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        TextView textView = getView(viewId);
        textView.setCompoundDrawables(left, top, right, bottom);
        return this;
    }
}
