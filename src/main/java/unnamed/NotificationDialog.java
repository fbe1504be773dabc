/*
 * Shows a prompt with an open button and a close icon. The close icon only dismisses the dialog,
 * while the open button gets the listener stored by setOkListener. That listener is read once, in
 * onCreate, so it must be set before the first show.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltato.shopping.R;

public class NotificationDialog extends Dialog {
    private TextView goOpenButton;
    private ImageView closeButton;

    public NotificationDialog(Context context) {
        super(context, R.style.MineMyDialogStyleBottom);
        this.context = context;
    }

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bling_dialog);
        initView();
    }

    private void initView() {
        goOpenButton = findViewById(R.id.go_open_notification);
        closeButton = findViewById(R.id.close_notification_dialog);
        // A listener set after onCreate is not picked up, and a null one leaves the button with no
        // action; this button does not dismiss the dialog unless the listener does so.
        goOpenButton.setOnClickListener(getOkListener());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public View.OnClickListener getOkListener() {
        return okListener;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }
}
