/*
 * Shows three running totals from the cached user's profit, each prefixed with a currency sign
 * drawn at 12dp, and turns taps on their rows into navigation. initViews reads the user info once
 * from MyApplication, and getBackIcon fills the three text views. The order row opens
 * MyOrderActivity, the share row opens ShareOrderActivity, and the red-wallet row opens
 * CouponActivity with a dotParams map.
 */
package com.veltato.shopping.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.bean.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.LoadingDialog;

public class SaveMoneyAllActivity extends ToolbarActivity {

    @BindView(R.id.order_online)
    TextView orderOnline;
    @BindView(R.id.order_online_rl)
    RelativeLayout orderOnlineRl;
    @BindView(R.id.share_earn)
    TextView shareEarn;
    @BindView(R.id.share_earn_rl)
    RelativeLayout shareEarnRl;
    @BindView(R.id.redwallet_earn)
    TextView redWalletEarn;
    private LoadingDialog presenter;
    /**
     * Snapshot taken in initViews. It is null when MyApplication has no user info, and then the
     * totals keep their layout text.
     */
    private User.UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_money_all;
    }


    @Override
    public void initViews() {
        setTitleAndFinish("累计收入");
        setLeftIcon(R.drawable.ic_back);

        presenter = LoadingDialog.create(this);
        userInfo = MyApplication.getInstance().getUserInfo();

        getBackIcon();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void getBackIcon() {
        if (userInfo == null) {
            return;
        }
        // The span covers index 0 to 1, so only the leading sign is affected. A total of 35.5
        // gives "¥35.5" with "¥" at 12dp and the digits at the view's own size.
        SpannableString couponStr0 = new SpannableString("¥" + userInfo.getProfit().getReturnTotal());
        couponStr0.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        orderOnline.setText(couponStr0 );


        SpannableString shareStr0 = new SpannableString("¥" + userInfo.getProfit().getShareTotal());
        shareStr0.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        shareEarn.setText(shareStr0 );


        SpannableString redStr0 = new SpannableString("¥" + userInfo.getProfit().getRedTotal());
        redStr0.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        redWalletEarn.setText(redStr0 );
    }


    @OnClick({R.id.order_online_rl, R.id.share_earn_rl, R.id.redwallet_earn_rl})
    public void onViewClicked(View v) {
        // One intent is built per click; each case sets its target class and any extras before
        // starting it.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.order_online_rl:
                intent.setClass(SaveMoneyAllActivity.this, MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.share_earn_rl:
                intent.setClass(SaveMoneyAllActivity.this, ShareOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.redwallet_earn_rl:
                intent.setClass(SaveMoneyAllActivity.this, CouponActivity.class);
                // Passed as a Serializable extra under dotParams and carries from = savemoneyall.
                Map<String, String > params = new HashMap<>();
                params.put("from", "savemoneyall");
                intent.putExtra("dotParams", (Serializable) params);
                startActivity(intent);
                break;
        }
    }
}
