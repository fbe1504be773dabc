/*
 * Fragment with a pull-to-refresh container and a content frame, driven by events on the default
 * EventBus. initView switches off load-more, installs itself as the refresh listener and registers
 * for events; onDestroy unregisters. Each NewsRefreshtBean posted to the bus, except those with
 * type 3, starts the container's automatic refresh on the main thread. The refresh callback itself
 * does nothing.
 */
package com.veltato.shopping.ui.taskpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.NewsRefreshtBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;

public class TasksFragment extends BaseFragment implements OnRefreshListener {


    @BindView(R.id.task_refresh)
    SmartRefreshLayout taskRefresh;
    @BindView(R.id.task_contentview)
    FrameLayout taskContentView;

    private String firstParam;
    private String secondParam;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tasks;
    }

    @Override
    public String getTitle() {
        return null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Runs on the main thread whatever thread posted the event, so it can touch the refresh view
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewsRefreshtBean bean) {
        if (bean != null) {
            // Events of type 3 are ignored; any other type triggers a refresh.
            if (bean.type != 3) {
                // The field stays null until the view is bound, so an event arriving before that
                // is dropped rather than throwing.
                if (taskRefresh != null)
                    taskRefresh.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        taskRefresh.setEnableLoadMore(false);
        taskRefresh.setEnableAutoLoadMore(false);
        taskRefresh.setOnRefreshListener(this);
        // EventBus throws if the same subscriber is registered twice, so a repeated initView is
        // caught and only logged.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
