/*
 * Binds the two views of TasksFragment from its root view and clears them again. The constructor
 * fills the fields, and findRequiredViewAsType throws if an id is missing or has the wrong type.
 * unbind nulls the fields and may run only once.
 */
package com.veltato.shopping.ui.taskpage.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class TasksFragment_ViewBinding implements Unbinder {
  private TasksFragment target;

  public TasksFragment_ViewBinding(TasksFragment target, View source) {
    this.target = target;

    target.taskRefresh = Utils.findRequiredViewAsType(source, R.id.task_refresh, "field 'taskRefresh'", SmartRefreshLayout.class);
    target.taskContentView = Utils.findRequiredViewAsType(source, R.id.task_contentview, "field 'taskContentView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TasksFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskRefresh = null;
    target.taskContentView = null;
  }
}
