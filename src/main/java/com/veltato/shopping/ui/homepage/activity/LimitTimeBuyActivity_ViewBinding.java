package com.veltato.shopping.ui.homepage.activity;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.EmptyView;
import com.veltato.shopping.widget.toolbar.ToolBar;

import unnamed.rf;

/**
 * Fills the six view fields of LimitTimeBuyActivity by id. unbind nulls them so the activity stops
 * holding views.
 */
public class LimitTimeBuyActivity_ViewBinding implements Unbinder {
  private LimitTimeBuyActivity target;

  public LimitTimeBuyActivity_ViewBinding(LimitTimeBuyActivity target, View source) {
    this.target = target;

    target.limitTimeTitle = rf.a(source, R.id.limit_time_title, "field 'limitTimeTitle'", RecyclerView.class);
    target.limitTimeBuyRv = rf.a(source, R.id.limit_time_buy_rv, "field 'limitTimeBuyRv'", RecyclerView.class);
    target.limitTimeBuyRefresh = rf.a(source, R.id.limit_time_buy_refresh, "field 'limitTimeBuyRefresh'", SmartRefreshLayout.class);
    target.limitTimeBar = rf.a(source, R.id.limittime_toolbar, "field 'limitTimeBar'", ToolBar.class);
    target.limitBuyAppBar = rf.a(source, R.id.limitbuy_appbar, "field 'limitBuyAppBar'", CoordinatorLayout.class);
    target.limitTimeEmpty = rf.a(source, R.id.limittime_empty, "field 'limitTimeEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LimitTimeBuyActivity target = this.target;
    // A second unbind throws. target is cleared first, so this binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limitTimeTitle = null;
    target.limitTimeBuyRv = null;
    target.limitTimeBuyRefresh = null;
    target.limitTimeBar = null;
    target.limitBuyAppBar = null;
    target.limitTimeEmpty = null;
  }
}
