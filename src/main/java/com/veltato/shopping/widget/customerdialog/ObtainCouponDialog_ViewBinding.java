/*
 * Binds the eight view fields of an ObtainCouponDialog to views looked up by id under a source
 * view, and clears them again. The constructor fills every field at once. unbind drops the target
 * reference before nulling the fields, so a second unbind call throws IllegalStateException
 * instead of running twice.
 */
package com.veltato.shopping.widget.customerdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.noober.background.view.BLTextView;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.countdownview.CountdownView;

import butterknife.internal.Utils;

public class ObtainCouponDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog whose fields are bound; it is null once unbind has run, which is what the
   * guard in unbind checks.
   */
  private ObtainCouponDialog target;

  public ObtainCouponDialog_ViewBinding(ObtainCouponDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class, and the quoted field name goes into that message.
    target.couponClose = Utils.findRequiredViewAsType(source, R.id.coupon_close, "field 'couponClose'", ImageView.class);
    target.obtainCouponTimelimit = Utils.findRequiredViewAsType(source, R.id.obtain_coupon_timelimit, "field 'obtainCouponTimelimit'", TextView.class);
    target.obtainCouponUserange = Utils.findRequiredViewAsType(source, R.id.obtain_coupon_userange, "field 'obtainCouponUserange'", TextView.class);
    target.obtainCountdownView = Utils.findRequiredViewAsType(source, R.id.obtain_countdown_view, "field 'obtainCountdownView'", CountdownView.class);
    target.obtainCouponTimelimitLl = Utils.findRequiredViewAsType(source, R.id.obtain_coupon_timelimit_ll, "field 'obtainCouponTimelimitLl'", LinearLayout.class);
    target.obtainCouponMoney = Utils.findRequiredViewAsType(source, R.id.obtain_coupon_money, "field 'obtainCouponMoney'", TextView.class);
    target.obtainEarnIntroduce = Utils.findRequiredViewAsType(source, R.id.obtain_earn_introduce, "field 'obtainEarnIntroduce'", TextView.class);
    target.obtainCouponImme = Utils.findRequiredViewAsType(source, R.id.obtain_coupon_imme, "field 'obtainCouponImme'", BLTextView.class);
  }

  @Override
  public void unbind() {
    ObtainCouponDialog target = this.target;
    // The target is copied to a local and the field is cleared first, so the nulling below still
    // has a reference while a repeat call already sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the dialog's hold on its views once the binding ends.
    target.couponClose = null;
    target.obtainCouponTimelimit = null;
    target.obtainCouponUserange = null;
    target.obtainCountdownView = null;
    target.obtainCouponTimelimitLl = null;
    target.obtainCouponMoney = null;
    target.obtainEarnIntroduce = null;
    target.obtainCouponImme = null;
  }
}
