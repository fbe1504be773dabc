/*
 * Binds UseCouponActivity's refresh layout and product list from the inflated root by id and
 * clears them in unbind. A missing id or a wrong view class throws during binding, and a second
 * unbind throws because target is already null.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class UseCouponActivity_ViewBinding implements Unbinder {
  private UseCouponActivity target;

  /**
   * @param target 目标对象
   * @param source 根视图
   */
  public UseCouponActivity_ViewBinding(UseCouponActivity target, View source) {
    this.target = target;

    target.useCouponRefresh = Utils.findRequiredViewAsType(source, R.id.usecoupon_refresh, "field 'useCouponRefresh'", SmartRefreshLayout.class);
    target.useCouponRv = Utils.findRequiredViewAsType(source, R.id.usecoupon_rv, "field 'useCouponRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UseCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useCouponRefresh = null;
    target.useCouponRv = null;
  }
}
