/*
 * Shows a dialog with two buttons: one only closes it, and the other closes it, runs an optional
 * caller listener and then brings MainActivity forward with a fragment index of 0. The listener is
 * read at click time, so setOnBuyClicklistener may be called before or after the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltato.shopping.R;
import com.veltato.shopping.ui.MainActivity;

public class FirstOrderDialog extends Dialog {
    private TextView ensureButton,orderButton;
    private View.OnClickListener buyClickListener;
    private Context context;

    public void setOnBuyClicklistener(View.OnClickListener onClicklistener) {
        this.buyClickListener = onClicklistener;
    }

    public FirstOrderDialog(Context context) {
        super(context, R.style.MineMyDialogStyleBottom);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_order_dialog);
        initViews();
        bindClickListeners();

        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 80% of the display width, truncated to an int; a 1080 px wide display gives
        // 864 px.
        lp.width = (int) (display.getWidth() * 0.80);
        getWindow().setAttributes(lp);
    }

    private void initViews(){
        ensureButton = findViewById(R.id.ensure_bt);
        orderButton = findViewById(R.id.to_order);
    }

    private void bindClickListeners(){
        ensureButton.setOnClickListener(this::onEnsureClick);
        orderButton.setOnClickListener(this::onOrderClick);
    }

    private void onEnsureClick(View view){
       dismiss();
    }

    /**
     * The steps run in order: dismiss, then the caller's listener with the clicked view, then the
     * activity launch, so the listener runs before MainActivity starts.
     */
    private void onOrderClick(View view){
        dismiss();
        if (buyClickListener != null) {
            buyClickListener.onClick(view);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so
        // MainActivity comes back to the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("changeFragmentIndex",0);
        context.startActivity(intent);
    }


}
