/*
 * Ties the activity's bound fields and click methods to views found under a given root view. The
 * constructor looks up each required view by id, casts it and stores it in the activity. For the
 * eight clickable views it also keeps the view and sets a debouncing listener that calls back or
 * buttonClicked. unbind undoes this: it clears the activity's fields and the listeners, and a
 * second call throws.
 */
package com.veltato.shopping.ui.video.sell.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.veltato.shopping.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SingleFullScreenSellGoodsVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private SingleFullScreenSellGoodsVideoActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners.
   */
  private View btnBackView;

  private View btnItemShortTitleView;

  private View btnCloseGoodsCardView;

  private View btnBuyView;

  private View clGoodsView;

  private View btnCircleGoodsView;

  private View btnLikeView;

  private View btnShareView;

  /**
   * A missing id or a view of the wrong type fails here, with an error that quotes the field and
   * method text given.
   */
  public SingleFullScreenSellGoodsVideoActivity_ViewBinding(
      final SingleFullScreenSellGoodsVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it forwards the view to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    // Views with no click handler are found and cast in one step and are not kept here.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.clVideo = Utils.findRequiredViewAsType(source, R.id.cl_video, "field 'clVideo'", ConstraintLayout.class);
    // Every clickable view except the back button forwards to buttonClicked, which picks the
    // action by view id.
    view = Utils.findRequiredView(source, R.id.btn_item_short_title, "field 'btnItemShortTitle' and method 'buttonClicked'");
    target.btnItemShortTitle = Utils.castView(view, R.id.btn_item_short_title, "field 'btnItemShortTitle'", BLTextView.class);
    btnItemShortTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", BLTextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_num, "field 'tvBuyNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close_goods_card, "field 'btnCloseGoodsCard' and method 'buttonClicked'");
    target.btnCloseGoodsCard = Utils.castView(view, R.id.btn_close_goods_card, "field 'btnCloseGoodsCard'", ImageView.class);
    btnCloseGoodsCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tvGoodsTitle'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvReturnPrice = Utils.findRequiredViewAsType(source, R.id.tv_return_price, "field 'tvReturnPrice'", BLTextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'buttonClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", BLTextView.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    // The card container is itself clickable, so a tap on its body opens the product detail page.
    view = Utils.findRequiredView(source, R.id.cl_goods, "field 'clGoods' and method 'buttonClicked'");
    target.clGoods = Utils.castView(view, R.id.cl_goods, "field 'clGoods'", BLConstraintLayout.class);
    clGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_circle_goods, "field 'btnCircleGoods' and method 'buttonClicked'");
    target.btnCircleGoods = Utils.castView(view, R.id.btn_circle_goods, "field 'btnCircleGoods'", BLLinearLayout.class);
    btnCircleGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'buttonClicked'");
    target.btnLike = Utils.castView(view, R.id.btn_like, "field 'btnLike'", TextView.class);
    btnLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'buttonClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", TextView.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SingleFullScreenSellGoodsVideoActivity target = this.target;
    // Fails on a second call, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views so they can be collected.
    target.btnBack = null;
    target.thumb = null;
    target.clVideo = null;
    target.btnItemShortTitle = null;
    target.tvVideoTitle = null;
    target.tvTip = null;
    target.tvBuyNum = null;
    target.btnCloseGoodsCard = null;
    target.ivGoods = null;
    target.tvGoodsTitle = null;
    target.tvCouponPrice = null;
    target.tvReturnPrice = null;
    target.tvPayPrice = null;
    target.tvOriginalPrice = null;
    target.btnBuy = null;
    target.clGoods = null;
    target.btnCircleGoods = null;
    target.btnLike = null;
    target.btnShare = null;

    // Detaching the listeners removes the views' hold on the listener objects, and so on the
    // activity they call.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnItemShortTitleView.setOnClickListener(null);
    btnItemShortTitleView = null;
    btnCloseGoodsCardView.setOnClickListener(null);
    btnCloseGoodsCardView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    clGoodsView.setOnClickListener(null);
    clGoodsView = null;
    btnCircleGoodsView.setOnClickListener(null);
    btnCircleGoodsView = null;
    btnLikeView.setOnClickListener(null);
    btnLikeView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
