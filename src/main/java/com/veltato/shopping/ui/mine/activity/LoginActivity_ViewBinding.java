/*
 * Binds LoginActivity's agreement TextView and routes clicks on three views to its single onClick,
 * which branches on the view id. The clicked views are kept so unbind can detach their listeners.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View taobaoLoginView;

  private View phoneLoginView;

  private View closePageView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if register_xieyi is missing or is not a TextView.
    target.registerXieyi = Utils.findRequiredViewAsType(source, R.id.register_xieyi, "field 'registerXieyi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_by_taobao_ll, "method 'onClick'");
    taobaoLoginView = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click, so a quick double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_phone_ll, "method 'onClick'");
    phoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_page, "method 'onClick'");
    closePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerXieyi = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // target activity through them.
    taobaoLoginView.setOnClickListener(null);
    taobaoLoginView = null;
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    closePageView.setOnClickListener(null);
    closePageView = null;
  }
}
