/*
 * Binds the refresh layout and product RecyclerView of CompareAllTempActivity by resource id, and
 * clears them again on unbind. Both views must exist in the layout, or the lookup throws.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class CompareAllTempActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks the bindings as already cleared.
   */
  private CompareAllTempActivity target;

  public CompareAllTempActivity_ViewBinding(CompareAllTempActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.compareRvAll = Utils.findRequiredViewAsType(source, R.id.compare_all_rv, "field 'compareRvAll'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CompareAllTempActivity target = this.target;
    // Calling unbind twice throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.compareRvAll = null;
  }
}
