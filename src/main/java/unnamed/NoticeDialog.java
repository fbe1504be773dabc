/*
 * Shows a notice with a title, body text and one confirm button, sized to 90% of the display
 * width. Texts given to the four-argument constructor replace the layout's defaults only when they
 * are non-empty. initViews runs during onCreate, so the click listener must be set before the
 * dialog is first shown. Touching outside does not close it, and nothing here dismisses it when
 * the button is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltato.shopping.R;

public class NoticeDialog extends Dialog{

    private Context context;
    private View.OnClickListener clickListener;

    private String titleText;
    private String contentText;
    private String okText;

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NoticeDialog(@NonNull Context context) {
        super(context, R.style.jump_dialog_style);
        this.context = context;
    }

    public NoticeDialog(Context context, String titleText, String contentText, String okText) {
        this(context);
        this.titleText = titleText;
        this.contentText = contentText;
        this.okText = okText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_notice_dialog);
        initViews();

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width in pixels from the display; e.g. 1080px wide gives 972.
        wl.width= (int) (display.getWidth() * 0.9);
        window.setAttributes(wl);
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);

        TextView okTextView = findViewById(R.id.withdraw_sign_bt);
        TextView titleTextView = findViewById(R.id.title_dialog);
        // The content view is looked up by an id from another package's resources, so the inflated
        // layout must contain a view with that id.
        TextView contentTextView = findViewById(com.lxj.xpopup.R.id.tv_content);

        // The caller's listener is attached as is; a null listener leaves the button without a
        // handler.
        okTextView.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(titleText)) {
            titleTextView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentTextView.setText(contentText);
        }
        if (!TextUtils.isEmpty(okText)) {
            okTextView.setText(okText);
        }
    }
}
