/*
 * Binds each view field of a ProductDetailAdapter.ProductDetaildHolder to its view in the inflated
 * row, and clears those fields again on request. The constructor looks up every field by resource
 * id in source and checks its type. unbind reverses this one field at a time and drops the stored
 * holder. That stored reference is the only state shared between the two methods. unbind therefore
 * works once per binding and needs the constructor to have finished first.
 */
package com.veltato.shopping.ui.productdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.countdownview.CountdownView;
import com.veltato.shopping.widget.customview.CustomeBanner;

import butterknife.internal.Utils;

/**
 * Holds the holder whose fields were filled, so that unbind can null them later; null here means
 * unbind already ran.
 */
public class ProductDetailAdapter$ProductDetaildHolder_ViewBinding implements Unbinder {
  private ProductDetailAdapter.ProductDetaildHolder holder;

  /**
   * Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which throws if the id is
   * absent from source or the view is not of the given class; the quoted field text names the
   * field in that error. The binding therefore fails at once when the layout lacks any of these
   * views, rather than leaving a null field. The view classes given here must match the declared
   * field types, for example CustomeBanner for goodDetailBanner.
   */
  public ProductDetailAdapter$ProductDetaildHolder_ViewBinding(ProductDetailAdapter.ProductDetaildHolder holder,
      View source) {
    this.holder = holder;

    holder.llOffset = Utils.findRequiredViewAsType(source, R.id.ll_offset, "field 'llOffset'", LinearLayout.class);
    holder.goodDetailBanner = Utils.findRequiredViewAsType(source, R.id.iv_good_detai_img, "field 'goodDetailBanner'", CustomeBanner.class);
    holder.goodsDescriptionLL = Utils.findRequiredViewAsType(source, R.id.goods_description_ll, "field 'goodsDescriptionLL'", LinearLayout.class);
    holder.couponReturnll = Utils.findRequiredViewAsType(source, R.id.coupon_return_ll, "field 'couponReturnll'", LinearLayout.class);
    holder.returnmoneyLl = Utils.findRequiredViewAsType(source, R.id.returnmoney_ll, "field 'returnmoneyLl'", LinearLayout.class);
    holder.returnMoneyTv2 = Utils.findRequiredViewAsType(source, R.id.return_monty_tv2, "field 'returnMoneyTv2'", TextView.class);
    holder.get_return_montyRl = Utils.findRequiredViewAsType(source, R.id.get_return_monty_rl, "field 'get_return_montyRl'", RelativeLayout.class);
    holder.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", EditText.class);
    holder.commentTagRv = Utils.findRequiredViewAsType(source, R.id.commentTags_rv, "field 'commentTagRv'", RecyclerView.class);
    holder.couponmoney = Utils.findRequiredViewAsType(source, R.id.coupon_money, "field 'couponmoney'", TextView.class);
    holder.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", ImageView.class);
    holder.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    holder.shopDetailLl = Utils.findRequiredViewAsType(source, R.id.shop_detail_ll, "field 'shopDetailLl'", LinearLayout.class);
    holder.couponPeriodTv = Utils.findRequiredViewAsType(source, R.id.coupon_period, "field 'couponPeriodTv'", TextView.class);
    holder.compareShopInfo = Utils.findRequiredViewAsType(source, R.id.compare_shop_info, "field 'compareShopInfo'", LinearLayout.class);
    holder.coupinGetImme = Utils.findRequiredViewAsType(source, R.id.coupon_get_imme, "field 'coupinGetImme'", TextView.class);
    holder.couponGetOver = Utils.findRequiredViewAsType(source, R.id.coupon_get_over, "field 'couponGetOver'", TextView.class);
    holder.returnMoneyTv = Utils.findRequiredViewAsType(source, R.id.return_monty_tv, "field 'returnMoneyTv'", TextView.class);
    holder.realPrice = Utils.findRequiredViewAsType(source, R.id.real_price, "field 'realPrice'", TextView.class);
    holder.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    holder.expertReturnTv = Utils.findRequiredViewAsType(source, R.id.return_price, "field 'expertReturnTv'", TextView.class);
    holder.productDetailDiscount = Utils.findRequiredViewAsType(source, R.id.productdetail_discount, "field 'productDetailDiscount'", TextView.class);
    holder.sales30Days = Utils.findRequiredViewAsType(source, R.id.product_sales_30days, "field 'sales30Days'", TextView.class);
    holder.realPrice2 = Utils.findRequiredViewAsType(source, R.id.real_price2, "field 'realPrice2'", TextView.class);
    holder.originalPrice2 = Utils.findRequiredViewAsType(source, R.id.original_price2, "field 'originalPrice2'", TextView.class);
    holder.productdetailDiscount2 = Utils.findRequiredViewAsType(source, R.id.productdetail_discount2, "field 'productdetailDiscount2'", TextView.class);
    holder.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
    holder.detail_bottomLl = Utils.findRequiredViewAsType(source, R.id.detail_bottom_ll, "field 'detail_bottomLl'", LinearLayout.class);
    holder.doubleImageIv = Utils.findRequiredViewAsType(source, R.id.double_image2_iv, "field 'doubleImageIv'", ImageView.class);
    holder.double11Introduce = Utils.findRequiredViewAsType(source, R.id.double11_introduce, "field 'double11Introduce'", TextView.class);
    holder.detail_bottomLl2 = Utils.findRequiredViewAsType(source, R.id.detail_bottom_ll2, "field 'detail_bottomLl2'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ProductDetailAdapter.ProductDetaildHolder holder = this.holder;
    // A second call to unbind finds the field already null and throws, so each binding can be
    // released only once.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    // The stored reference is cleared before the fields, so the state reads as cleared from this
    // point even though the field-by-field nulling follows.
    this.holder = null;
    holder.llOffset = null;
    holder.goodDetailBanner = null;
    holder.goodsDescriptionLL = null;
    holder.couponReturnll = null;
    holder.returnmoneyLl = null;
    holder.returnMoneyTv2 = null;
    holder.get_return_montyRl = null;
    holder.goodsName = null;
    holder.commentTagRv = null;
    holder.couponmoney = null;
    holder.shopIcon = null;
    holder.shopName = null;
    holder.shopDetailLl = null;
    holder.couponPeriodTv = null;
    holder.compareShopInfo = null;
    holder.coupinGetImme = null;
    holder.couponGetOver = null;
    holder.returnMoneyTv = null;
    holder.realPrice = null;
    holder.originalPrice = null;
    holder.expertReturnTv = null;
    holder.productDetailDiscount = null;
    holder.sales30Days = null;
    holder.realPrice2 = null;
    holder.originalPrice2 = null;
    holder.productdetailDiscount2 = null;
    holder.countdownView = null;
    holder.detail_bottomLl = null;
    holder.doubleImageIv = null;
    holder.double11Introduce = null;
    holder.detail_bottomLl2 = null;
  }
}
