/*
 * Shows three pending amounts from the logged-in user's profit (getReturnUnclose, getShareUnclose,
 * getRedUnclose), each prefixed with a smaller ¥ sign. A tap on a row opens the matching list
 * screen. initViews reads the user once from the application and then fills the views. The
 * generated binding class routes row clicks to onViewClicked.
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

/**
 * description ：入账中的省钱
 */
public class SaveMoneyOnlineActivity extends ToolbarActivity {
    @BindView(R.id.order_online)
    TextView orderOnline;
    @BindView(R.id.order_online_rl)
    RelativeLayout orderOnlineRl;
    @BindView(R.id.share_earn)
    TextView shareEarn;
    @BindView(R.id.share_earn_rl)
    RelativeLayout shareEarnRl;
    @BindView(R.id.redwallet_earn)
    TextView redwalletEarn;
    private LoadingDialog presenter;
    private User.UserInfo userInfo;

    @Override
    public void initViews() {
        setTitleAndFinish("入账中");
        setLeftIcon(R.drawable.ic_back);
        presenter = LoadingDialog.create(this);
        // A snapshot taken once; later changes to the application's user show only if initViews
        // runs again.
        userInfo = MyApplication.getInstance().getUserInfo();
        // Must follow the userInfo assignment above, since getBackIcon reads that field.
        getBackIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getBackIcon() {
        // With no user the three TextViews keep whatever text the layout gives them.
        if (userInfo == null) {
            return;
        }
        // The span covers index 0 to 1, so only the ¥ is sized: AbsoluteSizeSpan(12, true) means
        // 12dip. For "¥3.50", the "¥" is drawn at 12dip and "3.50" at the TextView's own size.
        SpannableString oString = new SpannableString("¥" + userInfo.getProfit().getReturnUnclose());
        oString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
            .SPAN_INCLUSIVE_EXCLUSIVE);
        orderOnline.setText(oString);
        SpannableString soString = new SpannableString("¥" + userInfo.getProfit().getShareUnclose
            ());
        soString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
            .SPAN_INCLUSIVE_EXCLUSIVE);
        shareEarn.setText(soString);
        SpannableString stString = new SpannableString("¥" + userInfo.getProfit().getRedUnclose());
        stString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
            .SPAN_INCLUSIVE_EXCLUSIVE);
        redwalletEarn.setText(stString);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_money_online;
    }

    /**
     * These ids must match the ones the generated binding attaches listeners to; redwallet_earn_rl
     * has no field here and is bound for clicks only.
     */
    @OnClick({R.id.order_online_rl, R.id.share_earn_rl, R.id.redwallet_earn_rl})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.order_online_rl:
                intent.setClass(this, MyOrderActivity.class);
                // The extras differ in type, an int 1 here and the String "unclose" below, so each
                // receiving screen must read "orderType" with the matching getter.
                intent.putExtra("orderType", 1);
                startActivity(intent);
                break;
            case R.id.share_earn_rl:
                intent.setClass(this, ShareOrderActivity.class);
                intent.putExtra("orderType", "unclose");
                startActivity(intent);
                break;
            case R.id.redwallet_earn_rl:
                intent.setClass(this, CouponActivity.class);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("from", "savemoneyonline");
                // The cast picks the putExtra(String, Serializable) overload; the declared Map
                // type alone would not compile, while the HashMap object is Serializable.
                intent.putExtra("dotParams", (Serializable) hashMap);
                startActivity(intent);

                break;
            default:
        }
    }
}
