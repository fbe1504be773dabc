/*
 * Shows the contact-support page. It logs an entry event with tracking parameters passed in by the
 * caller, sets up the toolbar with a back button, and copies a fixed support account to the
 * clipboard when either copy button is tapped.
 */
package com.veltato.shopping.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsUtil;
import unnamed.CommonUtil;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.contact_wx_copy_btn)
    TextView wxCopyBtn;
    @BindView(R.id.contact_qq_copy_btn)
    TextView qqCopyBtn;
    @BindView(R.id.coupon_toolbar)
    ToolBar couponToolbar;
    private Map<String, Object> dotParams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_server;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // Tracking parameters come from the "dotParams" extra, which must be a Map if present;
        // when the extra is absent an empty map is used, so the event call always gets a map.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        AnalyticsUtil.onEventWithParams(this, "MYCOUPON_PAGE_ENTER_PV", dotParams);
        couponToolbar.getTitleView().setText("联系客服");
        couponToolbar.setLeftImg(R.drawable.ic_back);
        couponToolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        couponToolbar.setStatusbarColor(this);
        wxCopyBtn.setOnClickListener(this);
        qqCopyBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the two copy buttons are registered with this listener; each copies its own fixed
        // account string, and any other id does nothing.
        switch (v.getId()) {
            case R.id.contact_qq_copy_btn:
                CommonUtil.copyToClipboard(this, "100000001");
                break;
            case R.id.contact_wx_copy_btn:
                CommonUtil.copyToClipboard(this, "service_account_01");
                break;
        }
    }
}
