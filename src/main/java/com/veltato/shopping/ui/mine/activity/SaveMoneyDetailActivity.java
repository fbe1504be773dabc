/*
 * Turns the cached user's profit figures into styled text. The total line has its number enlarged
 * and colored, and six amounts from the return, share and red groups each have their final
 * character shrunk. initViews does all the formatting once and stops early when MyApplication
 * holds no user info. onClick maps seven rows to MyOrderActivity, ShareOrderActivity or
 * RedWalletActivity. The orderType extra is an int page index for MyOrderActivity but a string for
 * ShareOrderActivity.
 */
package com.veltato.shopping.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.bean.User;

import unnamed.LoadingDialog;

public class SaveMoneyDetailActivity extends ToolbarActivity {

    @BindView(R.id.coupon_save)
    TextView couponSave;
    @BindView(R.id.return_coupon_over)
    TextView returnCouponOver;
    @BindView(R.id.return_coupon_online)
    TextView returnCouponOnline;
    @BindView(R.id.share_save_over)
    TextView shareSaveOver;
    @BindView(R.id.share_coupon_online)
    TextView shareCouponOnline;
    @BindView(R.id.redwallet_over)
    TextView redWalletOver;
    @BindView(R.id.redwallet_online)
    TextView redWalletOnline;
    private LoadingDialog presenter;
    /**
     * Read once in initViews, so the texts do not change if the profit changes while this screen
     * is open.
     */
    private User.UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_money_detail;
    }


    @Override
    public void initViews() {
        setTitleAndFinish("省钱明细");
        setLeftIcon(R.drawable.ic_back);


        presenter = LoadingDialog.create(this);
        userInfo = MyApplication.getInstance().getUserInfo();

        // Without user info, every text view keeps its layout text.
        if (userInfo == null) {
            return;
        }
        // Example: a total of 12.5 gives a 3-character prefix, "12.5" and one final character, for
        // a length of 8. Both spans then cover indices 3 to 7, so only the number is drawn at 18dp
        // in app_base_red.
        SpannableString couponStr = new SpannableString("累计省" + userInfo.getProfit().getCouponTotal() + "元");
        couponStr.setSpan(new AbsoluteSizeSpan(18, true), 3, couponStr.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        couponStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_base_red)), 3, couponStr.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        couponSave.setText(couponStr );


        SpannableString returnStr = new SpannableString(userInfo.getProfit().getReturnClose() +"元");
        // The span covers only the final character. For 8.00 the text has five characters, so
        // indices 4 to 5 are set to 12dp while the number keeps the view's size.
        returnStr.setSpan(new AbsoluteSizeSpan(12, true), returnStr.length() - 1, returnStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        returnCouponOver.setText(returnStr);

        SpannableString returnStr2 = new SpannableString(userInfo.getProfit().getReturnUnclose() +"元");
        returnStr2.setSpan(new AbsoluteSizeSpan(12, true), returnStr2.length() - 1, returnStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        returnCouponOnline.setText(returnStr2);

        SpannableString shareStr = new SpannableString(userInfo.getProfit().getShareClose()  +"元");
        shareStr.setSpan(new AbsoluteSizeSpan(12, true), shareStr.length() - 1, shareStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        shareSaveOver.setText(shareStr);

        SpannableString shareStr2 = new SpannableString(userInfo.getProfit().getShareUnclose()  +"元");
        shareStr2.setSpan(new AbsoluteSizeSpan(12, true), shareStr2.length() - 1, shareStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        shareCouponOnline.setText(shareStr2);

        SpannableString redStr = new SpannableString(userInfo.getProfit().getRedClose()  +"元");
        redStr.setSpan(new AbsoluteSizeSpan(12, true), redStr.length() - 1, redStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        redWalletOver.setText(redStr);

        SpannableString redStr2 = new SpannableString(userInfo.getProfit().getRedUnclose()  +"元");
        redStr2.setSpan(new AbsoluteSizeSpan(12, true), redStr2.length() - 1, redStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        redWalletOnline.setText(redStr2);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @OnClick({R.id.coupon_save_rl,
            R.id.return_coupon_over_rl,
            R.id.return_coupon_online_rl,
            R.id.share_save_over_rl,
            R.id.share_save_online_rl,
            R.id.redwallet_over_rl,
            R.id.redwallet_online_rl})
    public void onClick(View v) {
        // Built before the switch; each bound row id has a case that sets a target and starts it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.return_coupon_over_rl:
                intent.setClass(SaveMoneyDetailActivity.this, MyOrderActivity.class);
                // MyOrderActivity reads this with getIntExtra as its starting page, so 2 selects
                // the third tab and 1 selects the second.
                intent.putExtra("orderType", 2);
                startActivity(intent);
                break;
            case R.id.return_coupon_online_rl:
                intent.setClass(SaveMoneyDetailActivity.this, MyOrderActivity.class);
                intent.putExtra("orderType", 1);
                startActivity(intent);
                break;
            case R.id.share_save_over_rl:
                intent.setClass(SaveMoneyDetailActivity.this, ShareOrderActivity.class);
                // ShareOrderActivity gets the same key as a String, close or unclose, rather than
                // an int.
                intent.putExtra("orderType", "close");
                startActivity(intent);
                break;
            case R.id.share_save_online_rl:
                intent.setClass(SaveMoneyDetailActivity.this, ShareOrderActivity.class);
                intent.putExtra("orderType", "unclose");
                startActivity(intent);
                break;

            // Both red-wallet rows open the same screen with no extras.
            case R.id.redwallet_over_rl:
            case R.id.redwallet_online_rl:
                intent.setClass(SaveMoneyDetailActivity.this, RedWalletActivity.class);
                startActivity(intent);
                break;

            // No orderType extra is sent, so MyOrderActivity reads -1 and ViewPager falls back to
            // the first page.
            case R.id.coupon_save_rl:
                intent.setClass(SaveMoneyDetailActivity.this, MyOrderActivity.class);
                startActivity(intent);
                break;


        }
    }

}
