/*
 * Shows the page named by the intent's "url" extra in a WebView added at runtime to a frame inside
 * a refresh layout, and closes itself when a FinishPageEvent arrives on the default EventBus.
 * initViews registers for events, logs the page-enter event with the intent's "dotParams", shows
 * the loading layout and starts the page load; onPageFinished then switches to the success layout.
 * The back key finishes the activity directly, and the refresh listener does nothing.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.billy.android.loading.Gloading;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.FinishPageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsUtil;

public class NewtaskWebActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.task_refresh)
    SmartRefreshLayout taskRefresh;
    @BindView(R.id.task_contentview)
    FrameLayout taskContentView;

    private List<String> urls = new ArrayList<>();
    private Gloading.Holder refreshHelper;
    private Map<String, Object> dotParams;

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check is needed because EventBus throws when a subscriber that is
        // already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters from EventBus.getDefault() here and again in onDestroy. Registration happens in
        // initViews and again in onStart.
        EventBus.getDefault().unregister(this);
    }
    @SuppressLint({"NewApi", "ShowToast", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // A failed registration is only printed, so the page still loads.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        AnalyticsUtil.onEventWithParams(this, "TASK_PAGE_ENTER_PV", dotParams);
        refreshHelper = Gloading.getDefault().wrap(taskRefresh).withRetry(this);
        refreshHelper.showLoading();
        // Created in code with JavaScript enabled and placed in taskContentView.
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                refreshHelper.showLoadSuccess();
            }
        });
        taskContentView.addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
        taskRefresh.setEnableLoadMore(false);
        taskRefresh.setEnableAutoLoadMore(false);
        taskRefresh.setOnRefreshListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once without stepping back through the WebView's history;
        // other keys return false without calling super.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishPageEvent event) {
        // Removing the event from sticky storage keeps it from being delivered again to
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(event);
        if (event != null) {
            finish();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
