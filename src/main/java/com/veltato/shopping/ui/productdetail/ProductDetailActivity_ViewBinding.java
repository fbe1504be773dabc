/*
 * Finds the views of ProductDetailActivity by id and assigns them to its fields. Seven of them get
 * a DebouncingOnClickListener that forwards the click to the activity's one onClick(View) method.
 * Those seven views are also kept in this class's own fields, so unbind can still remove their
 * listeners after the activity's fields have been set to null. unbind may run only once; a second
 * call throws IllegalStateException.
 */
package com.veltato.shopping.ui.productdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.textbannerview.TextBannerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private ProductDetailActivity target;

  /**
   * This field and the six like it keep the clickable views, because the activity's fields are set
   * to null before the listeners are removed.
   */
  private View viewBuyCoupon;

  private View viewShihuiquanRl;

  private View viewLeftFinish;

  private View viewShareCircleTop;

  private View viewBuyNocouponFl;

  private View viewShareBottomTv;

  private View viewReturnTopBt;

  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView finds it, castView checks its type, and
    // then the listener is attached.
    View view;
    // Field names do not always match ids (llTitle is rl_top_bar), so trace by the id when
    // changing the layout.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'llTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.left_finish, "field 'leftFinish' and method 'onClick'");
    target.leftFinish = Utils.castView(view, R.id.left_finish, "field 'leftFinish'", ImageView.class);
    viewLeftFinish = view;
    // The debouncing listener ignores further clicks until a re-enable step posted to the main
    // thread has run, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven buttons call the same target.onClick, which must tell them apart by v's id.
        target.onClick(v);
      }
    });
    target.detailRootFl = Utils.findRequiredViewAsType(source, R.id.detail_root_fl, "field 'detailRootFl'", FrameLayout.class);
    // Bound to id buy_coupon although the field is called bottomRight.
    view = Utils.findRequiredView(source, R.id.buy_coupon, "field 'bottomRight' and method 'onClick'");
    target.bottomRight = Utils.castView(view, R.id.buy_coupon, "field 'bottomRight'", TextView.class);
    viewBuyCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImageWatcher = Utils.findRequiredViewAsType(source, R.id.image_watcher_detail, "field 'mImageWatcher'", ImageWatcher.class);
    view = Utils.findRequiredView(source, R.id.buy_nocoupon_fl, "field 'buyNoocouponFl' and method 'onClick'");
    target.buyNoocouponFl = Utils.castView(view, R.id.buy_nocoupon_fl, "field 'buyNoocouponFl'", FrameLayout.class);
    viewBuyNocouponFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound to buy_coupon_fl but typed LinearLayout; castView would fail if the layout used
    // another type for this id.
    target.buyCouponLL = Utils.findRequiredViewAsType(source, R.id.buy_coupon_fl, "field 'buyCouponLL'", LinearLayout.class);
    target.buyNoocoupon = Utils.findRequiredViewAsType(source, R.id.buy_nocoupon, "field 'buyNoocoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_bottom_tv, "field 'shareBottomTv' and method 'onClick'");
    target.shareBottomTv = Utils.castView(view, R.id.share_bottom_tv, "field 'shareBottomTv'", TextView.class);
    viewShareBottomTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareCircle_top, "field 'shareCircleTop' and method 'onClick'");
    target.shareCircleTop = Utils.castView(view, R.id.shareCircle_top, "field 'shareCircleTop'", ImageView.class);
    viewShareCircleTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.productDetailRefresh = Utils.findRequiredViewAsType(source, R.id.product_detail_refresh_page, "field 'productDetailRefresh'", SmartRefreshLayout.class);
    // The FloatingActionButton is cast like any other view; its click also goes to target.onClick.
    view = Utils.findRequiredView(source, R.id.return_top_bt, "field 'returnTop' and method 'onClick'");
    target.returnTop = Utils.castView(view, R.id.return_top_bt, "field 'returnTop'", FloatingActionButton.class);
    viewReturnTopBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound to guess_youlike_rv although the field is called productDetailRv.
    target.productDetailRv = Utils.findRequiredViewAsType(source, R.id.guess_youlike_rv, "field 'productDetailRv'", RecyclerView.class);
    target.textBannerView = Utils.findRequiredViewAsType(source, R.id.text_banner_view, "field 'textBannerView'", TextBannerView.class);
    view = Utils.findRequiredView(source, R.id.shihuiquan_rl, "field 'shihuiquanRl' and method 'onClick'");
    target.shihuiquanRl = Utils.castView(view, R.id.shihuiquan_rl, "field 'shihuiquanRl'", RelativeLayout.class);
    viewShihuiquanRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shihuiquanTv = Utils.findRequiredViewAsType(source, R.id.shihuiquan_tv, "field 'shihuiquanTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local, because the field is set to null before the activity's view
    // fields are cleared.
    ProductDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.llTitle = null;
    target.leftFinish = null;
    target.detailRootFl = null;
    target.bottomRight = null;
    target.mImageWatcher = null;
    target.buyNoocouponFl = null;
    target.buyCouponLL = null;
    target.buyNoocoupon = null;
    target.shareBottomTv = null;
    target.shareCircleTop = null;
    target.productDetailRefresh = null;
    target.returnTop = null;
    target.productDetailRv = null;
    target.textBannerView = null;
    target.shihuiquanRl = null;
    target.shihuiquanTv = null;

    // Uses the saved views here, since the activity fields set just above are already null.
    viewLeftFinish.setOnClickListener(null);
    viewLeftFinish = null;
    viewBuyCoupon.setOnClickListener(null);
    viewBuyCoupon = null;
    viewBuyNocouponFl.setOnClickListener(null);
    viewBuyNocouponFl = null;
    viewShareBottomTv.setOnClickListener(null);
    viewShareBottomTv = null;
    viewShareCircleTop.setOnClickListener(null);
    viewShareCircleTop = null;
    viewReturnTopBt.setOnClickListener(null);
    viewReturnTopBt = null;
    viewShihuiquanRl.setOnClickListener(null);
    viewShihuiquanRl = null;
  }
}
