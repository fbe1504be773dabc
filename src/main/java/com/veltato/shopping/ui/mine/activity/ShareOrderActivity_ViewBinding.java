/*
 * Binds ShareOrderActivity's pager and tab layout from the inflated root by id and clears both
 * fields in unbind. Each lookup throws when its id is missing, and a second unbind throws because
 * target is nulled on the first call.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class ShareOrderActivity_ViewBinding implements Unbinder {
  private ShareOrderActivity target;

  /**
   * @param target 目标对象
   * @param source 根视图
   */
  public ShareOrderActivity_ViewBinding(ShareOrderActivity target, View source) {
    this.target = target;

    target.orderStatusVp = Utils.findRequiredViewAsType(source, R.id.orderstatus_vp, "field 'orderStatusVp'", ViewPager.class);
    target.orderStatusTab = Utils.findRequiredViewAsType(source, R.id.orderstatus_tabla, "field 'orderStatusTab'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ShareOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStatusVp = null;
    target.orderStatusTab = null;
  }
}
