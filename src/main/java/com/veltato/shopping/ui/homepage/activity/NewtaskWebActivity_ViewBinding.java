/*
 * Binds NewtaskWebActivity's refresh layout and content frame by id from the given view, failing
 * on a missing or wrongly typed view. unbind nulls both fields and the target, and a second call
 * throws IllegalStateException.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class NewtaskWebActivity_ViewBinding implements Unbinder {
  private NewtaskWebActivity target;

  public NewtaskWebActivity_ViewBinding(NewtaskWebActivity target, View source) {
    this.target = target;

    target.taskRefresh = Utils.findRequiredViewAsType(source, R.id.task_refresh, "field 'taskRefresh'", SmartRefreshLayout.class);
    target.taskContentView = Utils.findRequiredViewAsType(source, R.id.task_contentview, "field 'taskContentView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NewtaskWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskRefresh = null;
    target.taskContentView = null;
  }
}
