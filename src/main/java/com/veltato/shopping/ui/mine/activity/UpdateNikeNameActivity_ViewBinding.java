/*
 * Binds UpdateNikeNameActivity's views by id: the edit box becomes a field, the clear icon becomes
 * both a field and a click target, and the update button becomes only a click target. Both clicks
 * reach the activity's onClick through debouncing listeners. The two listened views are held here
 * so unbind can detach their listeners; unbind also clears the fields and throws if called a
 * second time.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class UpdateNikeNameActivity_ViewBinding implements Unbinder {
  private UpdateNikeNameActivity target;

  private View clearNikeNameView;

  private View updateNikeNameView;

  /**
   * @param target 目标对象
   * @param source 根视图
   */
  public UpdateNikeNameActivity_ViewBinding(UpdateNikeNameActivity target, View source) {
    this.target = target;

    target.nikeNameEt = Utils.findRequiredViewAsType(source, R.id.nike_name_et, "field 'nikeNameEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clear_nike_name, "field 'clearNikeName' and method 'onClick'");
    target.clearNikeName = Utils.castView(view, R.id.clear_nike_name, "field 'clearNikeName'", ImageView.class);
    clearNikeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The update button gets no activity field; only its listener is kept, through
    // updateNikeNameView.
    view = Utils.findRequiredView(source, R.id.update_nike_name, "method 'onClick'");
    updateNikeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateNikeNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nikeNameEt = null;
    target.clearNikeName = null;

    clearNikeNameView.setOnClickListener(null);
    clearNikeNameView = null;
    updateNikeNameView.setOnClickListener(null);
    updateNikeNameView = null;
  }
}
