/*
 * Binds the activity's six view fields to their layout views by id, and unbind sets them all back
 * to null.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.EmptyView;
import com.veltato.shopping.widget.toolbar.ToolBar;

import butterknife.internal.Utils;

public class LimitTimeBuyActivity_ViewBinding implements Unbinder {
  private LimitTimeBuyActivity target;

  /**
   * Each lookup throws an error naming the field if the view is missing or has another type.
   */
  public LimitTimeBuyActivity_ViewBinding(LimitTimeBuyActivity target, View source) {
    this.target = target;

    target.limitTimeTitle = Utils.findRequiredViewAsType(source, R.id.limit_time_title, "field 'limitTimeTitle'", RecyclerView.class);
    target.limitTimeBuyRv = Utils.findRequiredViewAsType(source, R.id.limit_time_buy_rv, "field 'limitTimeBuyRv'", RecyclerView.class);
    target.limitTimeBuyRefresh = Utils.findRequiredViewAsType(source, R.id.limit_time_buy_refresh, "field 'limitTimeBuyRefresh'", SmartRefreshLayout.class);
    target.limitTimeBar = Utils.findRequiredViewAsType(source, R.id.limittime_toolbar, "field 'limitTimeBar'", ToolBar.class);
    target.limitBuyAppBar = Utils.findRequiredViewAsType(source, R.id.limitbuy_appbar, "field 'limitBuyAppBar'", CoordinatorLayout.class);
    target.limitTimeEmpty = Utils.findRequiredViewAsType(source, R.id.limittime_empty, "field 'limitTimeEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LimitTimeBuyActivity target = this.target;
    // Because the first call clears the target reference, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity no longer holds these views, and any later use of the fields
    // meets null.
    target.limitTimeTitle = null;
    target.limitTimeBuyRv = null;
    target.limitTimeBuyRefresh = null;
    target.limitTimeBar = null;
    target.limitBuyAppBar = null;
    target.limitTimeEmpty = null;
  }
}
