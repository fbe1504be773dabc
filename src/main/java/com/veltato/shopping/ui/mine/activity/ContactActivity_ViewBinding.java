/*
 * Butter Knife binding for ContactActivity: it assigns the two copy buttons and the toolbar from
 * the given root and throws if an id is missing, and unbind clears them and throws if called
 * twice. Clicks are not wired here, because ContactActivity registers its own listener.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.toolbar.ToolBar;

import butterknife.internal.Utils;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    target.wxCopyBtn = Utils.findRequiredViewAsType(source, R.id.contact_wx_copy_btn, "field 'wxCopyBtn'", TextView.class);
    target.qqCopyBtn = Utils.findRequiredViewAsType(source, R.id.contact_qq_copy_btn, "field 'qqCopyBtn'", TextView.class);
    target.couponToolbar = Utils.findRequiredViewAsType(source, R.id.coupon_toolbar, "field 'couponToolbar'", ToolBar.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wxCopyBtn = null;
    target.qqCopyBtn = null;
    target.couponToolbar = null;
  }
}
