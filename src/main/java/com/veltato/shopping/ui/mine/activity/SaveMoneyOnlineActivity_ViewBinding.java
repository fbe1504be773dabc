/*
 * Binds SaveMoneyOnlineActivity's five view fields by resource id and routes clicks from three
 * rows to its onViewClicked; unbind reverses this once. Two rows serve as both a field and a click
 * target, so each is looked up once, cast for the field and given a listener. The third row is
 * bound for clicks only. Private copies of the rows let unbind detach the listeners.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SaveMoneyOnlineActivity_ViewBinding implements Unbinder {
  private SaveMoneyOnlineActivity target;

  private View orderOnlineRl;
  private View shareEarnRl;
  private View redwalletEarnRl;

  public SaveMoneyOnlineActivity_ViewBinding(SaveMoneyOnlineActivity target, View source) {
    this.target = target;

    View view;
    target.orderOnline = Utils.findRequiredViewAsType(source, R.id.order_online, "field 'orderOnline'", TextView.class);
    // The description names both uses of the view and appears only in the error thrown if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.order_online_rl, "field 'orderOnlineRl' and method 'onViewClicked'");
    // castView throws if the found view is not a RelativeLayout, so the layout type must match the
    // field.
    target.orderOnlineRl = Utils.castView(view, R.id.order_online_rl, "field 'orderOnlineRl'", RelativeLayout.class);
    orderOnlineRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareEarn = Utils.findRequiredViewAsType(source, R.id.share_earn, "field 'shareEarn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_earn_rl, "field 'shareEarnRl' and method 'onViewClicked'");
    target.shareEarnRl = Utils.castView(view, R.id.share_earn_rl, "field 'shareEarnRl'", RelativeLayout.class);
    shareEarnRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.redwalletEarn = Utils.findRequiredViewAsType(source, R.id.redwallet_earn, "field 'redwalletEarn'", TextView.class);
    // No activity field exists for this row; the private copy is the only reference unbind can
    // use.
    view = Utils.findRequiredView(source, R.id.redwallet_earn_rl, "method 'onViewClicked'");
    redwalletEarnRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SaveMoneyOnlineActivity target = this.target;
    // Repeated unbind calls fail here, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderOnline = null;
    target.orderOnlineRl = null;
    target.shareEarn = null;
    target.shareEarnRl = null;
    target.redwalletEarn = null;

    // The listeners capture target, so clearing them keeps the row views from holding the activity
    // after unbind.
    orderOnlineRl.setOnClickListener(null);
    orderOnlineRl = null;
    shareEarnRl.setOnClickListener(null);
    shareEarnRl = null;
    redwalletEarnRl.setOnClickListener(null);
    redwalletEarnRl = null;
  }
}
