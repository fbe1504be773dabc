/*
 * Connects WithDrawActivity's annotated fields and its click handler to the inflated views, and
 * undoes this on unbind. The constructor looks up each id in the source view and throws if a view
 * is missing or of the wrong type. It keeps the four clickable views so unbind can detach their
 * listeners. All four clicks go to the activity's single onClick, which switches on the view id.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.toolbar.ToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithDrawActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind finds null here and throws.
   */
  private WithDrawActivity target;

  /**
   * These views are kept only so unbind can clear their listeners.
   */
  private View withDrawTvView;
  private View helpIvView;
  private View getWithdrawCardView;
  private View getWithdrawTvView;

  public WithDrawActivity_ViewBinding(WithDrawActivity target, View source) {
    this.target = target;

    View view;
    target.withdrawCard = Utils.findRequiredViewAsType(source, R.id.withdraw_card, "field 'withdrawCard'", TextView.class);
    target.addWeiXin = Utils.findRequiredViewAsType(source, R.id.add_weixin_qrcode, "field 'addWeiXin'", TextView.class);
    target.add_weixin_qrcode2 = Utils.findRequiredViewAsType(source, R.id.add_weixin_qrcode2, "field 'add_weixin_qrcode2'", TextView.class);
    target.withdrawMethodRl = Utils.findRequiredViewAsType(source, R.id.withdraw_method_rl, "field 'withdrawMethodRl'", RelativeLayout.class);
    target.withdrawEt = Utils.findRequiredViewAsType(source, R.id.withdraw_et, "field 'withdrawEt'", TextView.class);
    // withdraw_tv is both a field and a click target. It is therefore found as a plain View, cast
    // separately, and then given a listener.
    view = Utils.findRequiredView(source, R.id.withdraw_tv, "field 'withDrawTv' and method 'onClick'");
    target.withDrawTv = Utils.castView(view, R.id.withdraw_tv, "field 'withDrawTv'", TextView.class);
    withDrawTvView = view;
    // The debouncing listener ignores further clicks until the main thread has run once more after
    // the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.withDrawCardRv = Utils.findRequiredViewAsType(source, R.id.withdraw_card_rv, "field 'withDrawCardRv'", RecyclerView.class);
    target.withDrawToolBar = Utils.findRequiredViewAsType(source, R.id.withdraw_toolbar, "field 'withDrawToolBar'", ToolBar.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLayout'", LinearLayout.class);
    target.cardNv = Utils.findRequiredViewAsType(source, R.id.withdraw_card_nv, "field 'cardNv'", NestedScrollView.class);
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", LinearLayout.class);
    // help_iv, get_withdraw_card and get_withdraw_tv have no field. They are looked up only to
    // attach the shared handler.
    view = Utils.findRequiredView(source, R.id.help_iv, "method 'onClick'");
    helpIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_withdraw_card, "method 'onClick'");
    getWithdrawCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_withdraw_tv, "method 'onClick'");
    getWithdrawTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's fields first, then removes the listeners so the views no longer
   * reference the activity.
   */
  @Override
  public void unbind() {
    WithDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawCard = null;
    target.addWeiXin = null;
    target.add_weixin_qrcode2 = null;
    target.withdrawMethodRl = null;
    target.withdrawEt = null;
    target.withDrawTv = null;
    target.withDrawCardRv = null;
    target.withDrawToolBar = null;
    target.emptyLayout = null;
    target.cardNv = null;
    target.bottomRl = null;

    withDrawTvView.setOnClickListener(null);
    withDrawTvView = null;
    helpIvView.setOnClickListener(null);
    helpIvView = null;
    getWithdrawCardView.setOnClickListener(null);
    getWithdrawCardView = null;
    getWithdrawTvView.setOnClickListener(null);
    getWithdrawTvView = null;
  }
}
