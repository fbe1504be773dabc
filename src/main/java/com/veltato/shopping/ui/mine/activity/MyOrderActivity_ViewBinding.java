/*
 * Fills MyOrderActivity's four view fields from a source hierarchy and routes clicks on
 * no_order_rl to the activity's onClick. unbind undoes both and may run only once, dropping every
 * reference the constructor set.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.toolbar.ToolBar;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been cleared.
   */
  private View noOrderRlView;

  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    target.orderStatusVp = Utils.findRequiredViewAsType(source, R.id.orderstatus_vp, "field 'orderStatusVp'", ViewPager.class);
    target.orderStatusTab = Utils.findRequiredViewAsType(source, R.id.orderstatus_tabla, "field 'orderStatusTab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.no_order_rl, "field 'noOrderRl' and method 'onClick'");
    target.noOrderRl = Utils.castView(view, R.id.no_order_rl, "field 'noOrderRl'", RelativeLayout.class);
    noOrderRlView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so rapid
    // taps do not start WebViewActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.couponToolBar = Utils.findRequiredViewAsType(source, R.id.coupon_toolbar, "field 'couponToolBar'", ToolBar.class);
  }

  @Override
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStatusVp = null;
    target.orderStatusTab = null;
    target.noOrderRl = null;
    target.couponToolBar = null;

    noOrderRlView.setOnClickListener(null);
    noOrderRlView = null;
  }
}
