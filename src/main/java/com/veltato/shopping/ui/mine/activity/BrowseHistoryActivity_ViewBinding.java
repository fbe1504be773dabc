/*
 * Butter Knife binding for BrowseHistoryActivity: the constructor assigns the refresh layout and
 * the list from the given root and throws if either id is missing, while unbind nulls both fields.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class BrowseHistoryActivity_ViewBinding implements Unbinder {
  private BrowseHistoryActivity target;

  public BrowseHistoryActivity_ViewBinding(BrowseHistoryActivity target, View source) {
    this.target = target;

    target.browseRefresh = Utils.findRequiredViewAsType(source, R.id.browse_history_refresh, "field 'browseRefresh'", SmartRefreshLayout.class);
    target.browseRv = Utils.findRequiredViewAsType(source, R.id.browse_history_rv, "field 'browseRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BrowseHistoryActivity target = this.target;
    // target doubles as the marker for active bindings, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.browseRefresh = null;
    target.browseRv = null;
  }
}
