/*
 * Fills the seven bound view fields of a CouponOnExitDialog from a root view by resource id, and
 * nulls them all on unbind. It writes the package-private fields directly, so the dialog must stay
 * in this package with those fields non-private.
 */
package com.veltato.shopping.widget.customerdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.noober.background.view.BLTextView;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class CouponOnExitDialog_ViewBinding implements Unbinder {
    private CouponOnExitDialog target;

    public CouponOnExitDialog_ViewBinding(CouponOnExitDialog target, View source) {
        this.target = target;

        // A missing id or a view of another type throws at bind time, with the field name in the
        // message. The two buttons must be BLTextView in the layout, not plain TextView, or their
        // lookups fail.
        target.exitClose = Utils.findRequiredViewAsType(source, R.id.exit_close, "field 'exitClose'", ImageView.class);
        target.exitTitle = Utils.findRequiredViewAsType(source, R.id.exit_title, "field 'exitTitle'", TextView.class);
        target.exitCouponName = Utils.findRequiredViewAsType(source, R.id.exit_coupon_name, "field 'exitCouponName'", TextView.class);
        target.exitCouponIntroduce = Utils.findRequiredViewAsType(source, R.id.exit_coupon_introduce, "field 'exitCouponIntroduce'", TextView.class);
        target.couponExitLl = Utils.findRequiredViewAsType(source, R.id.coupon_exit_ll, "field 'couponExitLl'", LinearLayout.class);
        target.exitLeaveBt = Utils.findRequiredViewAsType(source, R.id.exit_leave_bt, "field 'exitLeaveBt'", BLTextView.class);
        target.exitUseBt = Utils.findRequiredViewAsType(source, R.id.exit_use_bt, "field 'exitUseBt'", BLTextView.class);
    }

    @Override
    public void unbind() {
        CouponOnExitDialog target = this.target;
        // target is cleared before the fields, so unbind succeeds only once and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every reference assigned in the constructor, including the unused-by-click layout
        // container.
        target.exitClose = null;
        target.exitTitle = null;
        target.exitCouponName = null;
        target.exitCouponIntroduce = null;
        target.couponExitLl = null;
        target.exitLeaveBt = null;
        target.exitUseBt = null;
    }
}
