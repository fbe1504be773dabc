/*
 * Connects MyCashCardActivity's @BindView fields and its @OnClick handler to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id and type, failing at
 * bind time if one is missing, and routes clicks on mycash_card_tv through a debouncing listener
 * to Onclick. unbind nulls the same fields and the listener, and can run only once.
 */
package com.veltato.shopping.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.toolbar.ToolBar;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MyCashCardActivity_ViewBinding implements Unbinder {
  private MyCashCardActivity target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View myCashCardView;

  public MyCashCardActivity_ViewBinding(final MyCashCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.withdrawCardBc = Utils.findRequiredViewAsType(source, R.id.withdraw_card_bc, "field 'withdrawCardBc'", ImageView.class);
    target.withdrawCardMoney = Utils.findRequiredViewAsType(source, R.id.withdraw_card_money, "field 'withdrawCardMoney'", TextView.class);
    target.cashcardLimit = Utils.findRequiredViewAsType(source, R.id.cashcard_limit, "field 'cashcardLimit'", TextView.class);
    target.withdrawCardRl = Utils.findRequiredViewAsType(source, R.id.withdraw_card_rl, "field 'withdrawCardRl'", RelativeLayout.class);
    target.cashCardBtn = Utils.findRequiredViewAsType(source, R.id.cash_card_btn, "field 'cashCardBtn'", Button.class);
    target.cashcardRl = Utils.findRequiredViewAsType(source, R.id.cashcard_rl, "field 'cashcardRl'", LinearLayout.class);
    target.cashToolBar = Utils.findRequiredViewAsType(source, R.id.cashToolBar, "field 'cashToolBar'", ToolBar.class);
    // The click view is looked up once, then cast, stored and given the listener.
    View view = Utils.findRequiredView(source, R.id.mycash_card_tv, "field 'myCashCard' and method 'Onclick'");
    target.myCashCard = Utils.castView(view, R.id.mycash_card_tv, "field 'myCashCard'", TextView.class);
    myCashCardView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession before
    // passing one on to Onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyCashCardActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawCardBc = null;
    target.withdrawCardMoney = null;
    target.cashcardLimit = null;
    target.withdrawCardRl = null;
    target.cashCardBtn = null;
    target.cashcardRl = null;
    target.cashToolBar = null;
    target.myCashCard = null;

    // Removing the listener releases the anonymous class's reference to the activity.
    myCashCardView.setOnClickListener(null);
    myCashCardView = null;
  }
}
