/*
 * Looks up the four views WithDrawRecordActivity binds by id and assigns them to its fields,
 * throwing if any is missing or of the wrong type. unbind sets them back to null. No click
 * handlers are wired here.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.EmptyView;
import com.veltato.shopping.widget.toolbar.ToolBar;

import butterknife.internal.Utils;

public class WithDrawRecordActivity_ViewBinding implements Unbinder {
  private WithDrawRecordActivity target;

  public WithDrawRecordActivity_ViewBinding(WithDrawRecordActivity target, View source) {
    this.target = target;

    target.rvWithdrawRecord = Utils.findRequiredViewAsType(source, R.id.rv_withdraw_record, "field 'rvWithdrawRecord'", RecyclerView.class);
    target.withdrawRecordRefresh = Utils.findRequiredViewAsType(source, R.id.withdraw_record_refresh, "field 'withdrawRecordRefresh'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.with_draw_record_toolbar, "field 'toolBar'", ToolBar.class);
  }

  @Override
  public void unbind() {
    WithDrawRecordActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWithdrawRecord = null;
    target.withdrawRecordRefresh = null;
    target.emptyView = null;
    target.toolBar = null;
  }
}
