/*
 * Binds the coupon fragment's list, refresh layout and empty view from its inflated root, and
 * releases them on unbind. Each lookup fails at once if the id is absent or the view has another
 * type, so the layout must contain all three. unbind clears the fields and throws if it is called
 * a second time.
 */
package com.veltato.shopping.ui.mine.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.EmptyView;

import butterknife.internal.Utils;

public class CouponFragment_ViewBinding implements Unbinder {
  private CouponFragment target;

  public CouponFragment_ViewBinding(CouponFragment target, View source) {
    this.target = target;

    target.orderStatusRv = Utils.findRequiredViewAsType(source, R.id.orderstatus_rv, "field 'orderStatusRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    CouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.orderStatusRv = null;
    target.smartRefreshLayout = null;
    target.emptyView = null;
  }
}
