/*
 * Binds SaveMoneyDetailActivity to its layout: seven TextView fields are looked up by resource id
 * and assigned straight into the activity, and seven row views get click listeners that all
 * forward to the activity's single onClick. The constructor does all binding and unbind reverses
 * it. unbind may run only once, because it uses the nulled target as its "already cleared" marker.
 * The activity holds no fields for the rows, so this class keeps them privately, only so that
 * unbind can detach their listeners.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SaveMoneyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null here means the bindings were already
   * cleared.
   */
  private SaveMoneyDetailActivity target;

  /**
   * Row views bound only for clicks; kept here because unbind needs them to remove the listeners
   * it installed.
   */
  private View couponSaveRl;
  private View shareSaveOnlineRl;
  private View shareSaveOverRl;
  private View returnCouponOverRl;
  private View returnCouponOnlineRl;
  private View redWalletOverRl;
  private View redWalletOnlineRl;

  public SaveMoneyDetailActivity_ViewBinding(SaveMoneyDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView;
    // the quoted text only names the member in that error message.
    target.couponSave = Utils.findRequiredViewAsType(source, R.id.coupon_save, "field 'couponSave'", TextView.class);
    target.returnCouponOver = Utils.findRequiredViewAsType(source, R.id.return_coupon_over, "field 'returnCouponOver'", TextView.class);
    target.returnCouponOnline = Utils.findRequiredViewAsType(source, R.id.return_coupon_online, "field 'returnCouponOnline'", TextView.class);
    target.shareSaveOver = Utils.findRequiredViewAsType(source, R.id.share_save_over, "field 'shareSaveOver'", TextView.class);
    target.shareCouponOnline = Utils.findRequiredViewAsType(source, R.id.share_coupon_online, "field 'shareCouponOnline'", TextView.class);
    target.redWalletOnline = Utils.findRequiredViewAsType(source, R.id.redwallet_online, "field 'redWalletOnline'", TextView.class);
    target.redWalletOver = Utils.findRequiredViewAsType(source, R.id.redwallet_over, "field 'redWalletOver'", TextView.class);
    // Only a click handler is wanted for this row, so the plain View is enough and no cast is
    // done.
    view = Utils.findRequiredView(source, R.id.coupon_save_rl, "method 'onClick'");
    couponSaveRl = view;
    // Every row forwards to the same target.onClick, so the activity has to tell the rows apart by
    // v.getId(); the debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_save_online_rl, "method 'onClick'");
    shareSaveOnlineRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_save_over_rl, "method 'onClick'");
    shareSaveOverRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_coupon_over_rl, "method 'onClick'");
    returnCouponOverRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_coupon_online_rl, "method 'onClick'");
    returnCouponOnlineRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redwallet_over_rl, "method 'onClick'");
    redWalletOverRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redwallet_online_rl, "method 'onClick'");
    redWalletOnlineRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SaveMoneyDetailActivity target = this.target;
    // A second unbind call fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponSave = null;
    target.returnCouponOver = null;
    target.returnCouponOnline = null;
    target.shareSaveOver = null;
    target.shareCouponOnline = null;
    target.redWalletOnline = null;
    target.redWalletOver = null;

    // The anonymous listeners capture the constructor's target, so a row view still holding one
    // would keep the activity reachable; removing them breaks that link.
    couponSaveRl.setOnClickListener(null);
    couponSaveRl = null;
    shareSaveOnlineRl.setOnClickListener(null);
    shareSaveOnlineRl = null;
    shareSaveOverRl.setOnClickListener(null);
    shareSaveOverRl = null;
    returnCouponOverRl.setOnClickListener(null);
    returnCouponOverRl = null;
    returnCouponOnlineRl.setOnClickListener(null);
    returnCouponOnlineRl = null;
    redWalletOverRl.setOnClickListener(null);
    redWalletOverRl = null;
    redWalletOnlineRl.setOnClickListener(null);
    redWalletOnlineRl = null;
  }
}
