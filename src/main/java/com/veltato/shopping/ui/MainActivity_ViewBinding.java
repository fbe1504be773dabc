/*
 * Binds MainActivity's tab indicator and pager from the inflated view by id, throwing with the
 * field's name if a view is missing or of the wrong type. unbind nulls both fields and throws if
 * called a second time.
 */
package com.veltato.shopping.ui;

import android.view.View;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.NoScrollViewPager;
import com.veltato.shopping.widget.tabview.AlphaTabsIndicator;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.alphaTabsIndicator = Utils.findRequiredViewAsType(source, R.id.alphaIndicator, "field 'alphaTabsIndicator'", AlphaTabsIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alphaTabsIndicator = null;
    target.mViewPager = null;
  }
}
