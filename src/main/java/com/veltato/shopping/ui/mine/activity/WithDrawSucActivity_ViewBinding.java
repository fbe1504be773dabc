/*
 * Wires the five text views of the withdrawal-success screen from a root view into the activity's
 * fields, and drops them again on unbind. The constructor looks up each id under source and fails
 * if a view is missing or is not a TextView. The binding works only once: unbind clears the fields
 * and the stored target.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class WithDrawSucActivity_ViewBinding implements Unbinder {
  private WithDrawSucActivity target;

  public WithDrawSucActivity_ViewBinding(WithDrawSucActivity target, View source) {
    this.target = target;

    target.withdrawType = Utils.findRequiredViewAsType(source, R.id.withdraw_type, "field 'withdrawType'", TextView.class);
    target.withdrawAccount = Utils.findRequiredViewAsType(source, R.id.withdraw_account, "field 'withdrawAccount'", TextView.class);
    target.withDrawMoney = Utils.findRequiredViewAsType(source, R.id.with_draw_money, "field 'withDrawMoney'", TextView.class);
    target.withdrawSuccessBt = Utils.findRequiredViewAsType(source, R.id.withdraw_success_bt, "field 'withdrawSuccessBt'", TextView.class);
    target.withDrawSuccessIntro = Utils.findRequiredViewAsType(source, R.id.withdraw_success_introduce, "field 'withDrawSuccessIntro'", TextView.class);
  }

  @Override
  public void unbind() {
    WithDrawSucActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind call reach the check above
    // and throw, rather than silently clearing a released activity.
    this.target = null;

    target.withdrawType = null;
    target.withdrawAccount = null;
    target.withDrawMoney = null;
    target.withdrawSuccessBt = null;
    target.withDrawSuccessIntro = null;
  }
}
