/*
 * Shows a dialog whose confirm button runs the caller's buy listener and whose look-more button
 * only dismisses it. The buy listener is attached in onCreate, so it must be set before the dialog
 * is first shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltato.shopping.R;

public class ZeroBuyDialog extends Dialog{

    private Context context;
    private TextView ensureView, lookMoreView;
    private View.OnClickListener buyListener;

    public void setOnBuyClicklistener(View.OnClickListener buyListener) {
        this.buyListener = buyListener;
    }

    public ZeroBuyDialog(@NonNull Context context) {
        super(context, R.style.MineMyDialogStyleBottom);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zero_buy_dialog);
        initViews();
    }

    private void initViews() {
        ensureView = findViewById(R.id.ensure_use);
        lookMoreView = findViewById(R.id.lookmore_use);

        lookMoreView.setOnClickListener(this::onLookMoreClick);
        // The listener is attached as given; the dialog does not dismiss itself on this click.
        ensureView.setOnClickListener(buyListener);
    }

    private void onLookMoreClick(View view) {
        this.dismiss();
    }
}
