/*
 * Binds LoginByPhoneActivity's six view fields and sends clicks on five views to its onClick,
 * which branches on the view id. send_code, login_bt and clear_phone are both fields and click
 * targets. close_page and skip_step are click targets only, and the two inputs and the agreement
 * text are fields only. The click views are kept so unbind can remove their listeners.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LoginByPhoneActivity_ViewBinding implements Unbinder {
  private LoginByPhoneActivity target;

  private View sendCodeView;

  private View loginBtView;

  private View clearPhoneView;

  private View closePageView;

  private View skipStepView;

  public LoginByPhoneActivity_ViewBinding(final LoginByPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast from itself for the field; the description names both
    // uses, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.findRequiredViewAsType(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click, so a quick double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Field-only bindings have no listener and need no stored view for unbind.
    target.inputPhonenNumber = Utils.findRequiredViewAsType(source, R.id.input_phoneNumber, "field 'inputPhonenNumber'", AutoCompleteTextView.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_bt, "field 'loginBt' and method 'onClick'");
    target.loginBt = Utils.findRequiredViewAsType(view, R.id.login_bt, "field 'loginBt'", TextView.class);
    loginBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_phone, "field 'clearPhone' and method 'onClick'");
    target.clearPhone = Utils.findRequiredViewAsType(view, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
    clearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.registerXieyi = Utils.findRequiredViewAsType(source, R.id.register_xieyi, "field 'registerXieyi'", TextView.class);
    // close_page and skip_step run the same onClick branch.
    view = Utils.findRequiredView(source, R.id.close_page, "method 'onClick'");
    closePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_step, "method 'onClick'");
    skipStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginByPhoneActivity target = this.target;
    // A second unbind throws rather than acting on views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped so the activity stops holding these views.
    target.sendCode = null;
    target.inputPhonenNumber = null;
    target.inputCode = null;
    target.loginBt = null;
    target.clearPhone = null;
    target.registerXieyi = null;

    // Each stored click view has its listener removed before the reference is dropped, so the
    // views no longer reach the target through those listeners.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    loginBtView.setOnClickListener(null);
    loginBtView = null;
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    closePageView.setOnClickListener(null);
    closePageView = null;
    skipStepView.setOnClickListener(null);
    skipStepView = null;
  }
}
