/*
 * Shows a coupon-claim dialog whose amount text, earning description and validity line come from
 * the coupon passed to the constructor. onCreate sets the layout, binds the views and then fills
 * them, so the coupon must be set before show. Validity appears either as expiry text or as a
 * running countdown, depending on the coupon's lt value. The claim button dismisses the dialog and
 * then calls the listener from setOnClickListener; the close icon only dismisses.
 */
package com.veltato.shopping.widget.customerdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.noober.background.view.BLTextView;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.widget.countdownview.CountdownView;

/**
 * 领取优惠券Dialog
 */
public class ObtainCouponDialog extends Dialog {
    @BindView(R.id.coupon_close)
    ImageView couponClose;//关闭
    @BindView(R.id.obtain_coupon_imme)
    BLTextView obtainCouponImme;//立即领取按钮
    @BindView(R.id.obtain_coupon_user_range)
    TextView obtainCouponUserange;//使用范围
    @BindView(R.id.obtain_coupon_timelimit)
    TextView obtainCouponTimelimit;//有效期
    @BindView(R.id.obtain_coupon_timelimit_ll)
    LinearLayout obtainCouponTimelimitLl;
    @BindView(R.id.obtain_coupon_money)
    TextView obtainCouponMoney;//优惠券面额
    @BindView(R.id.obtain_earn_introduce)
    TextView obtainEarnIntroduce;//赚钱类型
    @BindView(R.id.obtain_countdownView)
    CountdownView obtainCountdownView;

    private Context context;
    /**
     * initViews reads this without a null check, so it must be non-null by the time the dialog is
     * shown.
     */
    private ProductDetail.CashCouponBean coupon;
    private View.OnClickListener clickListener;

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ObtainCouponDialog(Context context, ProductDetail.CashCouponBean coupon) {
        super(context, R.style.jump_dialog_style);
        this.context = context;
        this.coupon = coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obtain_coupon_dialog);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        obtainCouponUserange.setText(coupon.getTitle());
        obtainCouponImme.setOnClickListener(view -> onObtainClicked(view));
        couponClose.setOnClickListener(view -> onCloseClicked(view));
        // Types other than 0, 1 and 2 match no case and leave the amount text as the layout
        // defines it.
        switch (coupon.getType()) {
            case "0":
                SpannableString mon1 = new SpannableString(coupon.getCash() + "元");
                // Enlarges the whole amount at 35dp: for "50元" "50" is enlarged and the
                // unit keeps its size. An empty cash leaves nothing to enlarge.
                mon1.setSpan(new AbsoluteSizeSpan(35, true), 0, mon1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                obtainCouponMoney.setText(mon1);
                break;
            case "1":
                SpannableString mon2 = new SpannableString(coupon.getCash());
                // The first character keeps its size and the rest is enlarged to 35dp; a
                // three-character cash string gets characters two and three enlarged.
                mon2.setSpan(new AbsoluteSizeSpan(35, true), 1, mon2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                obtainCouponMoney.setText(mon2);
                break;
            case "2":
                // The size is in sp, and the name stands in for the amount without a span.
                obtainCouponMoney.setTextSize(20);
                obtainCouponMoney.setText("" + coupon.getName());
                break;
        }
        // A null or empty description keeps whatever text the layout gives the earning line.
        if (!TextUtils.isEmpty(coupon.getType_desc())) {
            obtainEarnIntroduce.setText(coupon.getType_desc());
        }
        //lt不大于0：仅显示exp字段文案不显示倒计时
        //lt大于0：仅显示倒计时不显示exp字段文案
        if (coupon.getLt() <= 0) {
            obtainCouponTimelimit.setVisibility(View.VISIBLE);
            obtainCouponTimelimitLl.setVisibility(View.GONE);
            obtainCouponTimelimit.setText(coupon.getExp());
        } else {
            obtainCouponTimelimit.setVisibility(View.GONE);
            obtainCouponTimelimitLl.setVisibility(View.VISIBLE);
            // Runs on each onCreate with the coupon's lt as given; only values above zero reach
            // this branch.
            obtainCountdownView.start(coupon.getLt());
        }
    }

    private void onObtainClicked(View view) {
        // Dismisses before notifying; when no listener is set, the tap only dismisses.
        this.dismiss();
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Closes without calling the claim listener.
     */
    private void onCloseClicked(View view) {
        this.dismiss();
    }
}
