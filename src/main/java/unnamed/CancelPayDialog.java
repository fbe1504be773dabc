/*
 * Shows a pay-or-leave prompt for one item ID that the user cannot dismiss by back press or
 * outside tap. It is 80% of the screen wide, with an animated pay icon and an underlined cancel
 * link. Both buttons share one click handler, which logs an analytics event carrying the item ID
 * and then dismisses. The cancel path also finishes the host activity, so the context passed in
 * must be that web view activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltato.shopping.R;
import com.veltato.shopping.ui.productdetail.AlibcCustomWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class CancelPayDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for inflation, sizing, the animation and the finish call; on cancel it is cast to the
     * web view activity, so any other context type throws ClassCastException there.
     */
    private Context context;
    private String itemId;

    TextView contentView;
    FrameLayout payButton;
    TextView payText;
    ImageView payIcon;
    TextView cancelButton;


    public CancelPayDialog(Context context, String itemId) {
        super(context, R.style.jump_dialog_style);
        this.context = context;
        this.itemId = itemId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_buy, null, false);
        // Width is 80% of the screen, e.g. a 1080 px screen gives 864 px; height wraps the
        // content.
        setContentView(contentView, new ViewGroup.LayoutParams((int) (CommonUtil.getScreenWidth(context) * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews(View contentView) {
        this.contentView = contentView.findViewById(com.lxj.xpopup.R.id.tv_content);
        payButton = contentView.findViewById(R.id.btn_pay);
        payText = contentView.findViewById(R.id.tv_pay);
        payIcon = contentView.findViewById(R.id.iv_pay);
        cancelButton = contentView.findViewById(R.id.btn_cancel);

        // setFlags replaces the paint's existing flags rather than adding to them.
        cancelButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        Animation animation = AnimationUtils.loadAnimation(context, R.anim.cancel_red_package_anim);
        // Overrides whatever duration the animation resource declares.
        animation.setDuration(500);
        payIcon.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        // Only the pay button and the cancel link are registered, so any view other than the
        // cancel link means the pay button; cancel logs and then finishes the host activity.
        if (v == cancelButton) {
            AnalyticsUtil.onEventWithParams(v.getContext(), "USER_CANCEL_H5_DIALOGPAY", params);
            ( (AlibcCustomWebViewActivity) context).finish();
        } else {
            AnalyticsUtil.onEventWithParams(v.getContext(), "USER_ENSURE_H5_DIALOGPAY", params);
        }
        dismiss();
    }
}
