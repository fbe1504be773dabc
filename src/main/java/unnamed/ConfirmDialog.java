/*
 * General confirm prompt with an optional title, a scrollable message and up to two buttons, sized
 * to 80% of the display width. Constructors only store values. onCreate inflates the layout, finds
 * the views, then applies everything in bindData. The click listeners are read only there, so they
 * must be set before the dialog is first shown. Hiding cancel also hides the divider between the
 * buttons.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltato.shopping.R;

public class ConfirmDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView okView;
    private View divider;
    private LinearLayout titleLayout;
    private Context context;
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;
    private String title;
    private String content;
    private String cancelText;
    private String okText;
    /**
     * Defaults are both buttons shown and back press and outside taps enabled, unless the
     * nine-argument constructor overrides them.
     */
    private boolean showCancel = true;
    private boolean showOk = true;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private int textColor;

    /**
     * Keeps the default dismiss behavior; the nine-argument form is the only way to change it.
     */
    public ConfirmDialog(Context context, String title, String content, String cancelText, String okText, boolean showCancel ,boolean showOk ) {
        this(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        this.showCancel = showCancel;
        this.showOk = showOk;
    }

    public ConfirmDialog(Context context, String title, String content, String cancelText, String okText, boolean showCancel ,
                         boolean showOk , boolean cancelable , boolean canceledOnTouchOutside ) {
        this(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        this.showCancel = showCancel;
        this.showOk = showOk;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public ConfirmDialog(Context context, String title, String content, String cancelText, String okText) {
        this(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;

    }

    /**
     * Every text stays null here, so bindData hides the title row and leaves the message and
     * button texts empty.
     */
    public ConfirmDialog(Context context) {
        super(context, R.style.MineMyDialogStyleBottom);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogwithbtn);
        initViews();
        bindData();

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 80% of the display width, e.g. 1080 px gives 864 px.
        p.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(p);
    }

    private void initViews() {
        titleLayout = findViewById(R.id.ll_title);
        titleView = findViewById(com.lxj.xpopup.R.id.tv_title);
        contentView = findViewById(com.lxj.xpopup.R.id.tv_content);
        cancelView = findViewById(com.lxj.xpopup.R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);
        divider =  findViewById(R.id.iv_shuxian);
    }

    private void bindData() {
        // A null or empty title hides the whole title row, not just the text view.
        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(content);
        // Messages longer than 30 characters are left-aligned; shorter ones keep the layout's
        // gravity.
        if (!TextUtils.isEmpty(content) && content.length() > 30) {
            contentView.setGravity(Gravity.LEFT);
        }
        // Scrolling movement lets a long message scroll inside its box.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (textColor != 0) {
            contentView.setTextColor(textColor);
        }

        if (showCancel) {
            cancelView.setText(cancelText);
            // A null listener leaves the button inert; the button does not dismiss the dialog by
            // itself.
            cancelView.setOnClickListener(getCancelListener());
        } else {
            // The divider sits between the two buttons, so it is hidden together with cancel.
            divider.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
        if (showOk) {
            okView.setText(okText);
            okView.setOnClickListener(getOkListener());
        } else {
            okView.setVisibility(View.GONE);
        }
        // Applied last so the constructor values replace the Dialog defaults.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void setCancelListener(View.OnClickListener clickListener) {
        this.cancelListener = clickListener;
    }

    public View.OnClickListener getOkListener() {
        return okListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }
}
