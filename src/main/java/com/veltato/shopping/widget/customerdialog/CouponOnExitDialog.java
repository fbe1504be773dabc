/*
 * Shows a non-cancellable dialog offering a coupon, with the title and amount text chosen by the
 * coupon's type string. onCreate sets the layout and binds the views, then fills them from the
 * coupon given to the constructor. Each of the three buttons dismisses the dialog, and the leave
 * and use buttons then call the listener from setOnCancelClick or setOnEnsureClick. Those
 * listeners are read at click time, so they may be set before or after showing.
 */
package com.veltato.shopping.widget.customerdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

/**
 * 券退出页面弹窗
 */
public class CouponOnExitDialog extends Dialog {
    @BindView(R.id.exit_close)
    ImageView exitClose;//关闭
    @BindView(R.id.exit_title)
    TextView exitTitle;//标题
    @BindView(R.id.exit_coupon_name)
    TextView exitCouponName;//优惠券面额
    @BindView(R.id.exit_coupon_introduce)
    TextView exitCouponIntroduce;//优惠券描述
    @BindView(R.id.coupon_exit_ll)
    LinearLayout couponExitLl;
    @BindView(R.id.exit_leave_bt)
    BLTextView exitLeaveBt;//页面取消按钮
    @BindView(R.id.exit_use_bt)
    BLTextView exitUseBt;//使用按钮

    /**
     * initViews reads this without a null check, so it must be non-null by the time the dialog is
     * shown.
     */
    private ProductDetail.CashCouponBean coupon;
    private Context context;
    private View.OnClickListener cancelListener;
    private View.OnClickListener ensureListener;

    public void setOnCancelClick(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnEnsureClick(View.OnClickListener ensureListener) {
        this.ensureListener = ensureListener;
    }

    public CouponOnExitDialog(Context context, ProductDetail.CashCouponBean coupon) {
        super(context, R.style.jump_dialog_style);
        this.context = context;
        this.coupon = coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_exit_dialog);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Back presses and outside touches are both ignored, so only the three buttons can close
        // the dialog.
        this.setCancelable(false); //不可取消
        this.setCanceledOnTouchOutside(false);
        exitCouponIntroduce.setText(coupon.getName());
        // Types other than 0, 1 and 2 match no case and leave the title and amount as the layout
        // defines them.
        switch (coupon.getType()) {
            case "0":
                exitTitle.setText("您有一张" + coupon.getCash() + "元实惠券,下单就挣钱");
                SpannableString mon1 = new SpannableString(coupon.getCash() + "元");
                // The span runs from the first character up to, but not including, the trailing
                // 元, so "50元" enlarges "50". An empty cash leaves nothing to enlarge.
                mon1.setSpan(new AbsoluteSizeSpan(40, true), 0, mon1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                exitCouponName.setText(mon1);
                break;
            case "1":
                exitTitle.setText("您有一张翻倍券,下单就挣钱");
                SpannableString mon2 = new SpannableString(coupon.getCash());
                // Enlarges every character but the first to 40dp; for a four-character cash
                // string, characters two to four are enlarged.
                mon2.setSpan(new AbsoluteSizeSpan(40, true), 1, mon2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                exitCouponName.setText(mon2);
                break;
            case "2":
                exitTitle.setText("您有一张全额返现实惠券,下单就返现");
                // The size is in sp, and the name replaces the amount text with no span.
                exitCouponName.setTextSize(20);
                exitCouponName.setText("" + coupon.getName());
                break;
        }
        exitClose.setOnClickListener(view -> onCloseClicked(view));
        exitLeaveBt.setOnClickListener(view -> onLeaveClicked(view));
        exitUseBt.setOnClickListener(view -> onUseClicked(view));
    }

    /**
     * Dismisses without calling either listener, unlike the leave button.
     */
    private void onCloseClicked(View view) {
        this.dismiss();
    }

    private void onLeaveClicked(View view) {
        // Dismisses before notifying, so the listener runs after the dialog has begun closing.
        // With no listener set, the tap only dismisses.
        this.dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
    }

    private void onUseClicked(View view) {
        // Same order as leave: dismiss first, then the ensure listener if one is set.
        this.dismiss();
        if (ensureListener != null) {
            ensureListener.onClick(view);
        }
    }
}
