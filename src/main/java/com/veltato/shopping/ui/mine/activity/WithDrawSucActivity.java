/*
 * Confirmation screen opened after a successful withdrawal. It reads the accountType, accountName,
 * withDrawMoney and returnTime extras set by WithDrawActivity and fills its labels from them.
 */
package com.veltato.shopping.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;

public class WithDrawSucActivity extends ToolbarActivity {

    @BindView(R.id.withdraw_success_bt)
    TextView withdrawSuccessBt;
    @BindView(R.id.withdraw_success_intro)
    TextView withDrawSuccessIntro;
    @BindView(R.id.withdraw_type)
    TextView withdrawType;
    @BindView(R.id.withdraw_account)
    TextView withdrawAccount;
    @BindView(R.id.with_draw_money)
    TextView withDrawMoney;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initViews() {
        setTitleAndFinish("提现成功");
        setLeftIcon(R.drawable.ic_back);
        String accountType = getIntent().getStringExtra("accountType");

        // Any type other than "bank", including a missing extra, shows the Alipay account label.
        if ("bank".equals(accountType)) {
            withdrawType.setText("银行卡");
        } else {
            withdrawType.setText("支付宝账号");
        }
        withdrawAccount.setText("" + getIntent().getStringExtra("accountName"));
        withDrawMoney.setText("¥" + getIntent().getStringExtra("withDrawMoney"));

        // An empty or missing returnTime falls back to the money_arrive_time string. Otherwise the
        // passed text follows the same success prefix.
        String rule = getIntent().getStringExtra("returnTime");
        if (TextUtils.isEmpty(rule)) {
            withDrawSuccessIntro.setText("提现申请成功," + getResources().getString(R.string.money_arrive_time));
        } else {
            withDrawSuccessIntro.setText("提现申请成功," + rule);
        }
        withdrawSuccessBt.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Only finishes, because WithDrawActivity already finished itself before opening this screen.
     */
    private void onConfirmClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw_suc;
    }

}
