/*
 * Abstract base screen: onCreate sets the subclass layout, starts push tracking, binds views with
 * ButterKnife and then calls initViews, so bound fields are ready there. Each resume posts a
 * clipboard check to a handler, and destroy unbinds the views and drops anything still posted.
 */
package com.veltato.shopping.base;

import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.message.PushAgent;
import com.veltato.shopping.base.umeng.UMActivity;

public abstract class BaseActivity extends UMActivity implements Runnable{

    public Unbinder unbinder;

    private Handler handler = new Handler();

    @Override
    public void run() {
        runTask();
    }

    public void runTask(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before binding, because ButterKnife can only find views that are already
        // inflated.
        setContentView(getLayoutId());

        PushAgent.getInstance(this).onAppStart();

        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(unbinder != null){
            unbinder.unbind();
        }

        if(handler != null){
            // Passing null clears every pending post, so a queued clipboard check cannot run after
            // the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // check the clipboard once the resume has been handled
        handler.post(new Runnable() {
            @Override
            public void run() {

                unnamed.ClipboardMonitor.getInstance().checkClipboard(BaseActivity.this);
            }
        });
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();
}
