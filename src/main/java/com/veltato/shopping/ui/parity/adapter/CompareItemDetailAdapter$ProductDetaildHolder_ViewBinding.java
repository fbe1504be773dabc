/*
 * Finds each view that a ProductDetaildHolder needs inside the given item view and stores it in
 * the matching holder field, then sets those same fields back to null on unbind. The constructor
 * fills twenty-one fields by resource id through ButterKnife's Utils, checking the type of each
 * view. unbind clears exactly the fields the constructor set and may run only once per binding,
 * because the second call finds the holder reference already null and throws.
 */
package com.veltato.shopping.ui.parity.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.CustomeBanner;

import butterknife.internal.Utils;

/**
 * Returned as the Unbinder for a holder so that its view references can be released later.
 */
public class CompareItemDetailAdapter$ProductDetaildHolder_ViewBinding implements Unbinder {
  /**
   * Only used by unbind to know which holder to clear; null means the bindings are already
   * released.
   */
  private CompareItemDetailAdapter.ProductDetaildHolder holder;

  public CompareItemDetailAdapter$ProductDetaildHolder_ViewBinding(
      CompareItemDetailAdapter.ProductDetaildHolder holder, View view) {
    this.holder = holder;
    // findRequiredViewAsType fails if the id is absent from this view tree or the view is not of
    // the given class; the quoted field name is only used in that error message.
    holder.llOffset = Utils.findRequiredViewAsType(view, R.id.ll_offset, "field 'llOffset'", ConstraintLayout.class);
    holder.afterPayTv = Utils.findRequiredViewAsType(view, R.id.after_pay, "field 'afterPayTv'", TextView.class);
    holder.goodDetailBanner = Utils.findRequiredViewAsType(view, R.id.iv_good_detai_img, "field 'goodDetailBanner'", CustomeBanner.class);
    holder.goodsDescriptionLL = Utils.findRequiredViewAsType(view, R.id.goods_description_ll, "field 'goodsDescriptionLL'", LinearLayout.class);
    holder.realPrice = Utils.findRequiredViewAsType(view, R.id.real_price, "field 'realPrice'", TextView.class);
    holder.goodsName = Utils.findRequiredViewAsType(view, R.id.goods_name, "field 'goodsName'", EditText.class);
    holder.couponmoney = Utils.findRequiredViewAsType(view, R.id.coupon_money, "field 'couponmoney'", TextView.class);
    holder.shopName = Utils.findRequiredViewAsType(view, R.id.shop_name, "field 'shopName'", TextView.class);
    holder.shopDetailLl = Utils.findRequiredViewAsType(view, R.id.shop_detail_ll, "field 'shopDetailLl'", LinearLayout.class);
    holder.couponPeriodTv = Utils.findRequiredViewAsType(view, R.id.coupon_period, "field 'couponPeriodTv'", TextView.class);
    holder.expertReturnTv = Utils.findRequiredViewAsType(view, R.id.return_price, "field 'expertReturnTv'", TextView.class);
    holder.sales30Days = Utils.findRequiredViewAsType(view, R.id.product_sales_30days, "field 'sales30Days'", TextView.class);
    holder.originalPrice = Utils.findRequiredViewAsType(view, R.id.original_price, "field 'originalPrice'", TextView.class);
    holder.coupinGetImme = Utils.findRequiredViewAsType(view, R.id.coupon_get_imme, "field 'coupinGetImme'", TextView.class);
    holder.howReturn = Utils.findRequiredViewAsType(view, R.id.how_return, "field 'howReturn'", TextView.class);
    // lineVertical is declared as a plain View, so it is looked up without a type check or cast.
    holder.lineVertical = Utils.findRequiredView(view, R.id.line_vertical, "field 'lineVertical'");
    holder.commentTagRv = Utils.findRequiredViewAsType(view, R.id.commentTags_rv, "field 'commentTagRv'", RecyclerView.class);
    holder.couponGetOver = Utils.findRequiredViewAsType(view, R.id.coupon_get_over, "field 'couponGetOver'", TextView.class);
    holder.applyDetalCompare = Utils.findRequiredViewAsType(view, R.id.apply_detail_compare, "field 'applyDetalCompare'", TextView.class);
    holder.returnAfterTv = Utils.findRequiredViewAsType(view, R.id.return_after_tv, "field 'returnAfterTv'", TextView.class);
    holder.compareShopInfo = Utils.findRequiredViewAsType(view, R.id.compare_shop_info, "field 'compareShopInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the holder into a local and nulls the field before clearing, so a repeated unbind hits
    // the exception instead of clearing twice.
    CompareItemDetailAdapter.ProductDetaildHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;
    // Every field assigned in the constructor is nulled here; a field added to one list must be
    // added to the other too.
    holder.llOffset = null;
    holder.afterPayTv = null;
    holder.goodDetailBanner = null;
    holder.goodsDescriptionLL = null;
    holder.realPrice = null;
    holder.goodsName = null;
    holder.couponmoney = null;
    holder.shopName = null;
    holder.shopDetailLl = null;
    holder.couponPeriodTv = null;
    holder.expertReturnTv = null;
    holder.sales30Days = null;
    holder.originalPrice = null;
    holder.coupinGetImme = null;
    holder.howReturn = null;
    holder.lineVertical = null;
    holder.commentTagRv = null;
    holder.couponGetOver = null;
    holder.applyDetalCompare = null;
    holder.returnAfterTv = null;
    holder.compareShopInfo = null;
  }
}
