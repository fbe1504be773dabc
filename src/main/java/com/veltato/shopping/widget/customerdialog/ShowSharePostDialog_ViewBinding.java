/*
 * Binds the ten view fields of a ShowSharePostDialog to views found by id under a source view, and
 * clears them again. The constructor looks up and type-checks each view in turn. unbind clears the
 * stored target first, so calling it a second time throws IllegalStateException rather than
 * nulling fields again.
 */
package com.veltato.shopping.widget.customerdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.RImageView;

import butterknife.internal.Utils;

public class ShowSharePostDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; its being null is the sign that bindings were
   * already removed.
   */
  private ShowSharePostDialog target;

  public ShowSharePostDialog_ViewBinding(ShowSharePostDialog target, View source) {
    this.target = target;

    // A missing id or a view of another class makes findRequiredViewAsType throw
    // IllegalStateException naming the quoted field.
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", RImageView.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitle'", TextView.class);
    target.shareProductCoupon = Utils.findRequiredViewAsType(source, R.id.share_product_coupon, "field 'shareProductCoupon'", TextView.class);
    target.shareProductSale = Utils.findRequiredViewAsType(source, R.id.share_product_sale, "field 'shareProductSale'", TextView.class);
    target.shareProductAfterMoney = Utils.findRequiredViewAsType(source, R.id.share_product_aftermoney, "field 'shareProductAfterMoney'", TextView.class);
    target.shareProductBeforeMoney = Utils.findRequiredViewAsType(source, R.id.share_product_beforemoney, "field 'shareProductBeforeMoney'", TextView.class);
    target.qrcodeImage = Utils.findRequiredViewAsType(source, R.id.qrcode_image, "field 'qrcodeImage'", ImageView.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'shareView'", LinearLayout.class);
    target.shareRvDialog = Utils.findRequiredViewAsType(source, R.id.share_rv_dialog, "field 'shareRvDialog'", RecyclerView.class);
    target.shareCloseDialog = Utils.findRequiredViewAsType(source, R.id.share_close_dialog, "field 'shareCloseDialog'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowSharePostDialog target = this.target;
    // The local copy keeps the dialog reachable for the nulling below after the field has been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the dialog's references to its views.
    target.productImg = null;
    target.productTitle = null;
    target.shareProductCoupon = null;
    target.shareProductSale = null;
    target.shareProductAfterMoney = null;
    target.shareProductBeforeMoney = null;
    target.qrcodeImage = null;
    target.shareView = null;
    target.shareRvDialog = null;
    target.shareCloseDialog = null;
  }
}
