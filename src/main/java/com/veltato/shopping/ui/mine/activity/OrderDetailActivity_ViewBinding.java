/*
 * Binds OrderDetailActivity's ensureOrderBt field to its view and forwards debounced clicks on it
 * to the activity's onClick. unbind reverses both and may be called only once.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltato.shopping.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Held separately so unbind can remove the listener after the activity's field has been set to
   * null.
   */
  private View ensureOrderBtView;

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ensure_order_bt, "field 'ensureOrderBt' and method 'onClick'");
    target.ensureOrderBt = Utils.castView(view, R.id.ensure_order_bt, "field 'ensureOrderBt'", TextView.class);
    ensureOrderBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Guards against a double unbind, since target becomes null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ensureOrderBt = null;

    ensureOrderBtView.setOnClickListener(null);
    ensureOrderBtView = null;
  }
}
