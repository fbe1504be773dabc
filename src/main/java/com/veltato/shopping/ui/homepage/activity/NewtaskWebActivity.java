package com.veltato.shopping.ui.homepage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.FinishPageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.bdb;
import unnamed.bdn;
import unnamed.AnalyticsUtil;
import unnamed.StatusLayoutManager;
import unnamed.das;
import unnamed.dbb;

/**
 * Page that finishes itself when a FinishPageEvent arrives. Refresh is switched off with b(false)
 * and d(false), and onRefresh does nothing.
 */
public class NewtaskWebActivity extends BaseActivity implements bdn {

    @BindView(R.id.task_refresh)
    SmartRefreshLayout taskRefresh;
    @BindView(R.id.task_contentview)
    FrameLayout taskContentView;

    private List<String> urls = new ArrayList<>();
    private StatusLayoutManager.StatusLayout refreshHelper;
    private Map<String, Object> dotParams;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters from das.a() here and again in onDestroy. Registration happens only in
        // initViews.
        das.a().b(this);
    }
    @SuppressLint({"NewApi", "ShowToast", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // A failure to register is only printed, so view setup still runs.
        try {
            das.a().a(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // No empty-map fallback here, so dotParams and the PV event parameters may be null.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        AnalyticsUtil.onEventWithParams(this, "TASK_PAGE_ENTER_PV", dotParams);
        refreshHelper = StatusLayoutManager.getInstance().wrap(taskRefresh).withRetry(this);
        refreshHelper.showLoading();
        getIntent().getStringExtra("url");
        taskRefresh.b(false);
        taskRefresh.d(false);
        taskRefresh.a(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page and consumes the key. Other keys return false without reaching
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tasks;
    }
    /**
     * Delivered on the main thread, so finish() is called from the UI thread.
     */
    @dbb(a = ThreadMode.MAIN)
    public void onMessageEvent(FinishPageEvent event) {
        das.a().e(event);
        // Any non-null event closes the page, whatever its contents.
        if (event != null) {
            finish();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        das.a().b(this);
    }

    @Override
    public void onRefresh(bdb refreshLayout) {

    }
}
