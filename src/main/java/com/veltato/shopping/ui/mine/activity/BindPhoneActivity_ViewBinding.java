/*
 * Butter Knife binding for BindPhoneActivity. The constructor looks up each view by id in the
 * given root, assigns the activity's fields and routes clicks on five views to the activity's
 * single onClick handler; unbind reverses all of this. Views that get a click listener are also
 * kept in private fields so that unbind can detach their listeners later.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, so it also serves as the marker for
   * whether bindings are still active.
   */
  private BindPhoneActivity target;

  private View sendCodeView;

  private View signInButtonView;

  private View clearPhoneView;

  private View bindQuestionView;

  private View closePageView;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    // DebouncingOnClickListener drops a click that comes in quick succession after another, so a
    // double tap on send or submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inputNumber = Utils.findRequiredViewAsType(source, R.id.email_number, "field 'inputNumber'", AutoCompleteTextView.class);
    target.passWord = Utils.findRequiredViewAsType(source, R.id.password, "field 'passWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'sign_inButton' and method 'onClick'");
    target.sign_inButton = Utils.castView(view, R.id.sign_in_button, "field 'sign_inButton'", Button.class);
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_phone, "field 'clearPhone' and method 'onClick'");
    target.clearPhone = Utils.castView(view, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
    clearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // countryNumber is bound only as a field and gets no listener.
    target.countryNumber = Utils.findRequiredViewAsType(source, R.id.country_number, "field 'countryNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_question, "field 'bindQuestion' and method 'onClick'");
    target.bindQuestion = Utils.castView(view, R.id.bind_question, "field 'bindQuestion'", TextView.class);
    bindQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // close_page has no field in the activity, only the click route, so only its view is kept
    // here.
    view = Utils.findRequiredView(source, R.id.close_page, "method 'onClick'");
    closePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind call fails at once instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendCode = null;
    target.inputNumber = null;
    target.passWord = null;
    target.sign_inButton = null;
    target.clearPhone = null;
    target.countryNumber = null;
    target.bindQuestion = null;

    // The listeners are removed so the kept views stop holding the anonymous listeners, which
    // reference the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    bindQuestionView.setOnClickListener(null);
    bindQuestionView = null;
    closePageView.setOnClickListener(null);
    closePageView = null;
  }
}
