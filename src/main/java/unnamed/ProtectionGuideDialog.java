/*
 * Shows a centered agreement dialog with agree and disagree buttons and a text holding two
 * clickable links. Both buttons go through the one onClick, which dismisses the dialog first and
 * then reports the choice to the ProtectionGuideListener. The links report through the same
 * listener but do not dismiss. The listener is read at click time, so it can be set before or
 * after show; with none set, a button click only dismisses and a link click does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltato.shopping.R;

public class ProtectionGuideDialog extends Dialog implements View.OnClickListener {
    private TextView disagreeButton,agreeButton,contentText;
    private ProtectionGuideListener listener;

    @Override
    public void onClick(View v) {
        // The choice is made by view id; any id other than the two buttons falls through with no
        // action.
        switch (v.getId()) {
            case R.id.disagree:
                dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
                break;
            case R.id.agree:
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(ProtectionGuideListener listener) {
        this.listener = listener;
    }

    public ProtectionGuideDialog(Context context) {
        super(context, R.style.loading_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protection_guide);
        disagreeButton = findViewById(R.id.disagree);
        agreeButton = findViewById(R.id.agree);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        contentText = findViewById(R.id.content1);

        SpannableString spannableString = new SpannableString(getContext().getString(R.string.protection_guide1));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(listener!=null){
                    listener.onAgreementClick(widget);
                }
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(listener!=null){
                    listener.onPrivacyClick(widget);
                }
            }
        };
        // fixed character ranges of the two links in protection_guide1
        spannableString.setSpan(clickableSpan1, 49, 62, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Span ends are exclusive, so the second link covers characters 63 to 68; if the string
        // resource is shorter than 69 characters, setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpan2, 63, 69, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans get no touch events, and the links do
        // nothing.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        Window window = getWindow();
        // When there is no window, the width and gravity change is skipped.
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is 80% of the display width; a 1080 px display gives 864 px.
            lp.width = (int) (display.getWidth() * 0.80);
            window.setAttributes(lp);
        }
    }

    /**
     * The link methods receive the text view that was clicked.
     */
    public interface ProtectionGuideListener {
        void onDisagree();

        void onAgree();

        void onAgreementClick(View view);

        void onPrivacyClick(View view);
    }
}
