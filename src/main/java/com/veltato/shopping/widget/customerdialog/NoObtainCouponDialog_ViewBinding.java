/*
 * Looks up the five views of a NoObtainCouponDialog by id in a root view and assigns them straight
 * to its package-private fields, then nulls them on unbind.
 */
package com.veltato.shopping.widget.customerdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.noober.background.view.BLTextView;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class NoObtainCouponDialog_ViewBinding implements Unbinder {
    private NoObtainCouponDialog target;

    public NoObtainCouponDialog_ViewBinding(NoObtainCouponDialog target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view is not of the
        // expected class.
        target.couponClose = Utils.findRequiredViewAsType(source, R.id.coupon_close, "field 'couponClose'", ImageView.class);
        target.obtainCouponImme = Utils.findRequiredViewAsType(source, R.id.obtain_coupon_imme, "field 'obtainCouponImme'", BLTextView.class);
        target.noCouponTitle = Utils.findRequiredViewAsType(source, R.id.nocoupon_title, "field 'noCouponTitle'", TextView.class);
        target.noCouponGetBc = Utils.findRequiredViewAsType(source, R.id.nocoupon_get_bc, "field 'noCouponGetBc'", ImageView.class);
        target.noCouponTitle2 = Utils.findRequiredViewAsType(source, R.id.nocoupon_title2, "field 'noCouponTitle2'", TextView.class);
    }

    @Override
    public void unbind() {
        NoObtainCouponDialog target = this.target;
        // target is nulled first, so only the first unbind succeeds and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases all five view references so the dialog keeps none after unbinding.
        target.couponClose = null;
        target.obtainCouponImme = null;
        target.noCouponTitle = null;
        target.noCouponGetBc = null;
        target.noCouponTitle2 = null;
    }
}
