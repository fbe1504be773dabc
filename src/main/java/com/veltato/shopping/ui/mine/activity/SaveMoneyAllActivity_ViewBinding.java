/*
 * Binds SaveMoneyAllActivity's five view fields and attaches debounced click listeners to three
 * rows, each forwarding to onViewClicked. The red-wallet row is looked up only for its click and
 * has no field on the activity, so its view lives only in redWalletEarnRlView. unbind may be
 * called once and clears both the fields and the listeners.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltato.shopping.R;

public class SaveMoneyAllActivity_ViewBinding implements Unbinder {
  private SaveMoneyAllActivity target;

  /**
   * These three View fields exist so unbind can detach listeners; the activity's own fields cover
   * only two of the rows.
   */
  private View orderOnlineRlView;

  private View shareEarnRlView;

  private View redWalletEarnRlView;

  public SaveMoneyAllActivity_ViewBinding(final SaveMoneyAllActivity target, View source) {
    this.target = target;

    View view;
    target.orderOnline = Utils.findRequiredViewAsType(source, R.id.order_online, "field 'orderOnline'", TextView.class);
    // Throws if the id is missing from the layout, with a message naming both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.order_online_rl, "field 'orderOnlineRl' and method 'onViewClicked'");
    target.orderOnlineRl = Utils.castView(view, R.id.order_online_rl, "field 'orderOnlineRl'", RelativeLayout.class);
    orderOnlineRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareEarn = Utils.findRequiredViewAsType(source, R.id.share_earn, "field 'shareEarn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_earn_rl, "field 'shareEarnRl' and method 'onViewClicked'");
    target.shareEarnRl = Utils.castView(view, R.id.share_earn_rl, "field 'shareEarnRl'", RelativeLayout.class);
    shareEarnRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.redWalletEarn = Utils.findRequiredViewAsType(source, R.id.redwallet_earn, "field 'redWalletEarn'", TextView.class);
    // Looked up only to attach the listener, so no cast is needed because no field receives it.
    view = Utils.findRequiredView(source, R.id.redwallet_earn_rl, "method 'onViewClicked'");
    redWalletEarnRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SaveMoneyAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderOnline = null;
    target.orderOnlineRl = null;
    target.shareEarn = null;
    target.shareEarnRl = null;
    target.redWalletEarn = null;

    // Removing the listeners stops the rows from holding the activity through the captured target.
    orderOnlineRlView.setOnClickListener(null);
    orderOnlineRlView = null;
    shareEarnRlView.setOnClickListener(null);
    shareEarnRlView = null;
    redWalletEarnRlView.setOnClickListener(null);
    redWalletEarnRlView = null;
  }
}
