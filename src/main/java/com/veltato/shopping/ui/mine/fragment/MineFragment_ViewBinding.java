/*
 * Binds the views of the mine screen layout onto a MineFragment, wires twenty clickable views to
 * its single onClick method, and undoes both in unbind. The constructor looks up each id in the
 * given root view. It casts the views the fragment keeps as fields and stores every clickable view
 * in a private field of this class. unbind can run once: it nulls the fragment's view fields,
 * detaches each stored listener and drops the stored views, so the fragment no longer reaches the
 * old layout.
 */
package com.veltato.shopping.ui.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.view.TextMarqueeView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the binding has already been
   * released.
   */
  private MineFragment target;

  /**
   * Each view* field keeps a clickable view only so unbind can remove its listener. The anonymous
   * listeners capture the fragment, so a listener left attached would keep the fragment reachable
   * from the layout.
   */
  private View viewHeadImage;

  private View viewNikeName;

  private View viewWeixinReject;

  private View viewCoupon;

  private View viewOrder;

  private View viewShareOrder;

  private View viewRedWallet;

  private View viewWithdraw;

  private View viewSetting;

  private View viewXieyi;

  private View viewLookSaveMoneyDetail;

  private View viewSaveMoneyOnline;

  private View viewSaveMoneyAll;

  private View viewCallServices;

  private View viewShoppingHelper;

  private View viewHistoryBrowse;

  private View viewMyCashCard;

  private View viewSaveMoneyDetail;

  private View viewInviteFriend;

  private View viewOrderDetailContainer;

  /**
   * Every lookup uses findRequiredView or findRequiredViewAsType, which throw if the id is absent
   * from source, so the layout must contain all 27 ids. The quoted text only names the field or
   * method in that error message.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup. Its value is copied into the matching view* field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.head_image, "field 'headImage' and method 'onClick'");
    // The first three ids are both a typed field and a click target. Each is found once as a plain
    // View and then cast, instead of being looked up twice.
    target.headImage = Utils.castView(view, R.id.head_image, "field 'headImage'", ImageView.class);
    viewHeadImage = view;
    // Every listener forwards to the same target.onClick, so that method has to tell the twenty
    // sources apart by the view it receives. The ButterKnife debouncing base class drops further
    // clicks until the click already being handled has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nike_name, "field 'nikeName' and method 'onClick'");
    target.nikeName = Utils.castView(view, R.id.nike_name, "field 'nikeName'", TextView.class);
    viewNikeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These seven views are only displayed, never clicked, so they go straight onto the fragment
    // and keep no field here.
    target.closemoneyTv = Utils.findRequiredViewAsType(source, R.id.close_money, "field 'closemoneyTv'", TextView.class);
    target.notCloseMoneyTv = Utils.findRequiredViewAsType(source, R.id.unclose_money, "field 'notCloseMoneyTv'", TextView.class);
    target.cashMoney = Utils.findRequiredViewAsType(source, R.id.cash_money, "field 'cashMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weixin_reject, "field 'weixinReject' and method 'onClick'");
    target.weixinReject = Utils.castView(view, R.id.weixin_reject, "field 'weixinReject'", RelativeLayout.class);
    viewWeixinReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.weixinRejectTv = Utils.findRequiredViewAsType(source, R.id.weixin_reject_tv, "field 'weixinRejectTv'", TextView.class);
    target.mineRefresh = Utils.findRequiredViewAsType(source, R.id.mine_smartrefresh, "field 'mineRefresh'", SmartRefreshLayout.class);
    target.textBannerView = Utils.findRequiredViewAsType(source, R.id.text_banner_view, "field 'textBannerView'", TextMarqueeView.class);
    target.saveMoneyTotal = Utils.findRequiredViewAsType(source, R.id.save_money_total, "field 'saveMoneyTotal'", TextView.class);
    // From here on the views only receive clicks. The fragment holds no field for them, so the
    // view* field is the only reference used to unbind them.
    view = Utils.findRequiredView(source, R.id.coupon_fl, "method 'onClick'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderder_fl, "method 'onClick'");
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_order_l, "method 'onClick'");
    viewShareOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_wallet_fl, "method 'onClick'");
    viewRedWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_imme, "method 'onClick'");
    viewWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl, "method 'onClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_rl, "method 'onClick'");
    viewXieyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_savamoney_detail, "method 'onClick'");
    viewLookSaveMoneyDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_money_online, "method 'onClick'");
    viewSaveMoneyOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_money_all, "method 'onClick'");
    viewSaveMoneyAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_services_rl, "method 'onClick'");
    viewCallServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopping_helper, "method 'onClick'");
    viewShoppingHelper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_browse_fl, "method 'onClick'");
    viewHistoryBrowse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_cash_card_fl, "method 'onClick'");
    viewMyCashCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_money_detail_fl, "method 'onClick'");
    viewSaveMoneyDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friend__fl, "method 'onClick'");
    viewInviteFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last binding. A new clickable id needs a lookup here, a view* field and a matching cleanup
    // in unbind, or its listener is never detached.
    view = Utils.findRequiredView(source, R.id.order_detail_container, "method 'onClick'");
    viewOrderDetailContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target once into a local, so the guard and the clearing below use the same
    // reference.
    MineFragment target = this.target;
    // A second unbind throws here; without the guard it would fail on the fields the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the ten fields the constructor assigned on the fragment are cleared; the click-only
    // views were never stored on it.
    target.headImage = null;
    target.nikeName = null;
    target.closemoneyTv = null;
    target.notCloseMoneyTv = null;
    target.cashMoney = null;
    target.weixinReject = null;
    target.weixinRejectTv = null;
    target.mineRefresh = null;
    target.textBannerView = null;
    target.saveMoneyTotal = null;

    // Removing each listener releases the fragment captured by the anonymous listener, and then
    // the stored view is dropped as well.
    viewHeadImage.setOnClickListener(null);
    viewHeadImage = null;
    viewNikeName.setOnClickListener(null);
    viewNikeName = null;
    viewWeixinReject.setOnClickListener(null);
    viewWeixinReject = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewShareOrder.setOnClickListener(null);
    viewShareOrder = null;
    viewRedWallet.setOnClickListener(null);
    viewRedWallet = null;
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewXieyi.setOnClickListener(null);
    viewXieyi = null;
    viewLookSaveMoneyDetail.setOnClickListener(null);
    viewLookSaveMoneyDetail = null;
    viewSaveMoneyOnline.setOnClickListener(null);
    viewSaveMoneyOnline = null;
    viewSaveMoneyAll.setOnClickListener(null);
    viewSaveMoneyAll = null;
    viewCallServices.setOnClickListener(null);
    viewCallServices = null;
    viewShoppingHelper.setOnClickListener(null);
    viewShoppingHelper = null;
    viewHistoryBrowse.setOnClickListener(null);
    viewHistoryBrowse = null;
    viewMyCashCard.setOnClickListener(null);
    viewMyCashCard = null;
    viewSaveMoneyDetail.setOnClickListener(null);
    viewSaveMoneyDetail = null;
    viewInviteFriend.setOnClickListener(null);
    viewInviteFriend = null;
    viewOrderDetailContainer.setOnClickListener(null);
    viewOrderDetailContainer = null;
  }
}
