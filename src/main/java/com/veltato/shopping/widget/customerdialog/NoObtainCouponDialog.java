/*
 * Shows a dialog telling the user no coupon could be had, choosing its wording and background
 * image from the state given at construction. After onCreate binds the views, the obtain button
 * dismisses the dialog and then calls the listener set through setOnClickListener. The close icon
 * only dismisses.
 */
package com.veltato.shopping.widget.customerdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.noober.background.view.BLTextView;
import com.veltato.shopping.R;

/**
 * 未获取优惠券Dialog
 */
public class NoObtainCouponDialog extends Dialog {

    @BindView(R.id.coupon_close)
    ImageView couponClose;//关闭
    @BindView(R.id.obtain_coupon_imme)
    BLTextView obtainCouponImme;//立即领取按钮
    @BindView(R.id.nocoupon_title)
    TextView noCouponTitle;//标题
    @BindView(R.id.nocoupon_get_bc)
    ImageView noCouponGetBc;//背景图
    @BindView(R.id.nocoupon_title2)
    TextView noCouponTitle2;//副标题

    private Context context;
    /**
     * 1 means the session has not started yet; any other value is treated as the coupons having
     * run out.
     */
    private int state;
    private View.OnClickListener clickListener;

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NoObtainCouponDialog(Context context, int state) {
        super(context, R.style.jump_dialog_style);
        this.context = context;
        this.state = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_obtain_coupon_dialog);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The subtitle text is the same in both branches; only the title and the background image
        // differ.
        if (state == 1) {
            noCouponTitle.setText("您来早了,该场次尚未开始");
            noCouponTitle2.setText("小秘诀\n抢限时0元购商品也可获得\n大额实惠券哦~");
            noCouponGetBc.setImageResource(R.drawable.no_coupon_bc1);
        } else {
            noCouponTitle.setText("您来晚了,该场次实惠券已抢完");
            noCouponTitle2.setText("小秘诀\n抢限时0元购商品也可获得\n大额实惠券哦~");
            noCouponGetBc.setImageResource(R.drawable.not_coupon_bc);
        }
        obtainCouponImme.setOnClickListener(view -> onObtainClicked(view));
        couponClose.setOnClickListener(view -> onCloseClicked(view));
    }

    /**
     * The listener is read at click time, so it can be set after construction. When none is set,
     * the tap only dismisses.
     */
    private void onObtainClicked(View view) {
        this.dismiss();
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    private void onCloseClicked(View view) {
        this.dismiss();
    }
}
