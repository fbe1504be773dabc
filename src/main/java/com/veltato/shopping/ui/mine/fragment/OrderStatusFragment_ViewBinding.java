/*
 * Binds the three views that OrderStatusFragment marks with @BindView from its root view, and
 * unbind clears them. Each lookup throws if its id is missing or of another type.
 */
package com.veltato.shopping.ui.mine.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.EmptyView;

import butterknife.internal.Utils;

public class OrderStatusFragment_ViewBinding implements Unbinder {
  private OrderStatusFragment target;

  public OrderStatusFragment_ViewBinding(OrderStatusFragment target, View source) {
    this.target = target;

    target.orderStatusRv = Utils.findRequiredViewAsType(source, R.id.orderstatus_rv, "field 'orderStatusRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    OrderStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call stops at the guard above.
    this.target = null;

    target.orderStatusRv = null;
    target.smartRefreshLayout = null;
    target.emptyView = null;
  }
}
