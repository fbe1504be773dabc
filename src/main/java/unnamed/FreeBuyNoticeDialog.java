/*
 * Shows a notice dialog whose text, buy-button label and "know more" visibility come from the
 * constructor and are applied in onCreate. The "know more" button opens WebViewActivity on a help
 * page keyed by the current user's id. The buy button gets whatever listener setOnBuyClicklistener
 * stored. That listener is attached once, during onCreate, so it must be set before the dialog is
 * first shown; a later call does not reach the button.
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

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.ui.WebViewActivity;

public class FreeBuyNoticeDialog extends Dialog {
    private TextView knowMoreButton, buyButton;
    private TextView noticeContent;
    /**
     * The default of true never takes effect, because the only constructor always assigns this
     * field.
     */
    private boolean showKnowMore = true;
    private Context context;
    private View.OnClickListener buyClickListener;
    private String content, buttonText;

    public FreeBuyNoticeDialog(Context context, String noticeContent, String buttonText, boolean showKnowMore) {
        super(context, R.style.MineMyDialogStyleBottom);
        this.context = context;
        this.content = noticeContent;
        this.showKnowMore = showKnowMore;
        this.buttonText = buttonText;
    }

    public void setOnBuyClicklistener(View.OnClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_buy_notice_dialog);
        initViews();
        bindData();
        
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 80% of the display width; a 720 px display gives 576 px.
        lp.width = (int) (display.getWidth() * 0.80);
        getWindow().setAttributes(lp);
    }

    private void initViews() {
        knowMoreButton = findViewById(R.id.know_more_freebuy);
        buyButton = findViewById(R.id.freebuy_bt);
        noticeContent = findViewById(R.id.notice_content);
        knowMoreButton.setOnClickListener(this::onKnowMoreClick);
        // The listener is copied onto the button here, once; if it is null, the button has no
        // click action.
        buyButton.setOnClickListener(buyClickListener);
    }

    private void onKnowMoreClick(View view) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The user id is read when the button is tapped, so it reflects whoever is logged in at
        // that moment.
        intent.putExtra("url", "http://api.shop.example/h5/customer.html#/h5/quesPart/6/6?userId=" + MyApplication.getInstance().getUserInfo().getUserId());
        intent.putExtra("showHeader", false);
        context.startActivity(intent);
    }

    private void bindData() {
        noticeContent.setText(content);
        buyButton.setText(buttonText);
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (showKnowMore) {
            knowMoreButton.setVisibility(View.VISIBLE);
        } else {
            knowMoreButton.setVisibility(View.GONE);
        }
    }
}
