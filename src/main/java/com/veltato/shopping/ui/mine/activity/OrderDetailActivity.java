/*
 * Shows an order-detail screen whose toolbar title and back icon are set in initViews. Its one
 * action, the ensure_order_bt view, opens the Alibc trade SDK's my-orders page.
 */
package com.veltato.shopping.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;

public class OrderDetailActivity extends ToolbarActivity {

    @BindView(R.id.ensure_order_bt)
    TextView ensureOrderBt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }


    @Override
    public void initViews() {
        setTitleAndFinish("订单详情");
        setLeftIcon(R.drawable.ic_back);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Calls AlibcTrade.openByBizCode with an AlibcMyOrdersPage, show params set to OpenType.Auto,
     * and null for the remaining optional arguments. Both callback methods have empty bodies, so
     * neither success nor failure changes this screen.
     */
    @OnClick({R.id.ensure_order_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensure_order_bt:
                AlibcTrade.openByBizCode(this, new AlibcMyOrdersPage(3, false), null, null, null,
                        null, new AlibcShowParams(OpenType.Auto), null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
                break;
        }
    }


}
