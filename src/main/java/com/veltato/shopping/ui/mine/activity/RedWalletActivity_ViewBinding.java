/*
 * Sets RedWalletActivity's redwalletRv from the source view hierarchy and clears it again in
 * unbind. No click listeners are attached, so unbind has nothing else to detach.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltato.shopping.R;

public class RedWalletActivity_ViewBinding implements Unbinder {
  private RedWalletActivity target;

  public RedWalletActivity_ViewBinding(RedWalletActivity target, View source) {
    this.target = target;

    target.redwalletRv = Utils.findRequiredViewAsType(source, R.id.redwallet_rv, "field 'redwalletRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RedWalletActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redwalletRv = null;

  }
}
