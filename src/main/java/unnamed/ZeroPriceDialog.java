package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.veltato.shopping.R;

/**
 * One promo image over the page. Tapping the image runs the OK listener, which decides whether to
 * close; the close button under it only closes the dialog.
 */
public class ZeroPriceDialog extends Dialog {

    private final String imageUrl;
    private View.OnClickListener okListener;

    public ZeroPriceDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.MineMyDialogStyleBottom);
        this.imageUrl = imageUrl;
    }

    /**
     * Read once in onCreate, so set it before the first show.
     */
    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zero_price_dialog);
        ImageView image = findViewById(R.id.ad_img);
        ImageLoadUtils.loadImage(getContext(), imageUrl, image);
        image.setOnClickListener(okListener);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
    }
}
