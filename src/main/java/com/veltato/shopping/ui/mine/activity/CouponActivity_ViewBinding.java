/*
 * Connects CouponActivity's three view fields to views looked up in the source view, and clears
 * them again on unbind.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.toolbar.ToolBar;

import butterknife.internal.Utils;

public class CouponActivity_ViewBinding implements Unbinder {

  private CouponActivity target;

  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.orderStatusVp = Utils.findRequiredViewAsType(source, R.id.orderstatus_vp, "field 'orderStatusVp'", ViewPager.class);
    target.orderStatusTab = Utils.findRequiredViewAsType(source, R.id.orderstatus_tabla, "field 'orderStatusTab'", TabLayout.class);
    target.couponToolbar = Utils.findRequiredViewAsType(source, R.id.coupon_toolbar, "field 'couponToolbar'", ToolBar.class);
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStatusVp = null;
    target.orderStatusTab = null;
    target.couponToolbar = null;
  }
}
