/*
 * Connects AddAliPayActivity's two input fields, submit button and two labels to views found by id
 * under the given root view. unbind sets them back to null so the activity no longer holds the
 * views.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class AddAliPayActivity_ViewBinding implements Unbinder {
  private AddAliPayActivity target;

  public AddAliPayActivity_ViewBinding(AddAliPayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // field name appears in that error.
    target.inputAliName = Utils.findRequiredViewAsType(source, R.id.inputAliName, "field 'inputAliName'", EditText.class);
    target.inputRealname = Utils.findRequiredViewAsType(source, R.id.input_realname, "field 'inputRealname'", EditText.class);
    target.addAliButton = Utils.findRequiredViewAsType(source, R.id.add_ali_button, "field 'addAliButton'", Button.class);
    target.aliName = Utils.findRequiredViewAsType(source, R.id.ali_name, "field 'aliName'", TextView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
  }

  @Override
  public void unbind() {
    AddAliPayActivity target = this.target;
    // A second unbind call throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputAliName = null;
    target.inputRealname = null;
    target.addAliButton = null;
    target.aliName = null;
    target.realName = null;
  }
}
