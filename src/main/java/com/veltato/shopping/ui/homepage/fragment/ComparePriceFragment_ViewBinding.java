/*
 * Looks up the fragment's three views by id in the given root and assigns them to its fields,
 * throwing if a view is missing or has the wrong type. unbind clears those fields again.
 */
package com.veltato.shopping.ui.homepage.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.EmptyView;

import butterknife.internal.Utils;

public class ComparePriceFragment_ViewBinding implements Unbinder {
  private ComparePriceFragment target;

  public ComparePriceFragment_ViewBinding(ComparePriceFragment target, View source) {
    this.target = target;

    target.weekhot_fragRv = Utils.findRequiredViewAsType(source, R.id.weekhot_frag_rv, "field 'weekhot_fragRv'", RecyclerView.class);
    target.quicklyRefresh = Utils.findRequiredViewAsType(source, R.id.quickly_sell_refresh, "field 'quicklyRefresh'", SmartRefreshLayout.class);
    target.weekHotEmptyView = Utils.findRequiredViewAsType(source, R.id.weekhot_emptyview, "field 'weekHotEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    ComparePriceFragment target = this.target;
    // target is nulled on the first unbind, so any second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weekhot_fragRv = null;
    target.quicklyRefresh = null;
    target.weekHotEmptyView = null;
  }
}
