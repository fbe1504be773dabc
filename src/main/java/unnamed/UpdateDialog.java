/*
 * Shows a message with an OK button and, unless hideCancel is set, a cancel button, sized to 80%
 * of the display width. The constructor stores the text and the flag. onCreate inflates the
 * layout, finds the views and binds the data, so the content and both listeners must be set before
 * the dialog is first shown. Clicks go straight to the caller's listeners, and nothing here
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltato.shopping.R;

public class UpdateDialog extends Dialog{

    private Context context;
    private TextView cancelView, okView;
    private TextView contentView;
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;

    private String content;
    private boolean hideCancel;
    private boolean cancelable = true, canceledOnTouchOutside = true;

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.MineMyDialogStyleBottom);
        this.context = context;
    }

    public UpdateDialog(Context context, String content, boolean hideCancel) {
        this(context);
        this.content = content;
        this.hideCancel = hideCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        initViews();
        bindData();

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width in pixels; e.g. a 1080px display gives 864.
        wl.width= (int) (display.getWidth() * 0.8);
        window.setAttributes(wl);
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);

        // Content and cancel views are looked up by ids from another package's resources, so the
        // layout must contain views with those ids.
        contentView = findViewById(com.lxj.xpopup.R.id.tv_content);
        cancelView = findViewById(com.lxj.xpopup.R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);
    }

    private void bindData() {
        contentView.setText(content);
        // With hideCancel the back key cannot cancel either; in both branches a touch outside
        // never cancels.
        if (hideCancel) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            cancelView.setVisibility(View.GONE);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            cancelView.setVisibility(View.VISIBLE);
        }
        // A null listener leaves the view without a click handler.
        cancelView.setOnClickListener(cancelListener);
        okView.setOnClickListener(okListener);
    }

}
