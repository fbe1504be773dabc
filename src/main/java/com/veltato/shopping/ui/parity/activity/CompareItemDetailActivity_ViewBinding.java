/*
 * Connects CompareItemDetailActivity to its layout. The constructor looks up each required view by
 * id and stores it in the activity's matching field. It also attaches click handlers to the five
 * tappable views, forwarding their taps to the activity's onClick. The binding keeps its own
 * references to those five views so that unbind can later remove their listeners. unbind clears
 * the activity's fields and listeners and refuses a second call.
 */
package com.veltato.shopping.ui.parity.activity;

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
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.DetailTopTablaView;
import com.veltato.shopping.widget.customview.EmptyView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompareItemDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private CompareItemDetailActivity target;

  /**
   * This field and the four like it below exist only so that unbind can detach the click listeners
   * set in the constructor.
   */
  private View leftFinishView;

  private View shareCircleTopView;

  private View buyNocouponFlView;

  private View returnTopBtView;

  private View buyCouponView;

  public CompareItemDetailActivity_ViewBinding(final CompareItemDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with an error naming the field and method in the description string when
    // the id is absent from the layout, and castView fails when the view has a different type.
    view = Utils.findRequiredView(source, R.id.left_finish, "field 'leftFinish' and method 'onClick'");
    target.leftFinish = Utils.castView(view, R.id.left_finish, "field 'leftFinish'", ImageView.class);
    leftFinishView = view;
    // Each tap is forwarded to the activity's onClick, which applies its own 2000 ms throttle on
    // top of this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click binding are looked up and cast in a single call.
    target.detailTablaTop = Utils.findRequiredViewAsType(source, R.id.detail_tabla, "field 'detailTablaTop'", DetailTopTablaView.class);
    view = Utils.findRequiredView(source, R.id.shareCircle_top, "field 'shareCircleTop' and method 'onClick'");
    target.shareCircleTop = Utils.castView(view, R.id.shareCircle_top, "field 'shareCircleTop'", ImageView.class);
    shareCircleTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_nocoupon_fl, "field 'buyNocouponFl' and method 'onClick'");
    target.buyNocouponFl = Utils.castView(view, R.id.buy_nocoupon_fl, "field 'buyNocouponFl'", FrameLayout.class);
    buyNocouponFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_coupon, "field 'buyCoupon' and method 'onClick'");
    target.buyCoupon = Utils.castView(view, R.id.buy_coupon, "field 'buyCoupon'", TextView.class);
    buyCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.buyCouponFl = Utils.findRequiredViewAsType(source, R.id.buy_coupon_fl, "field 'buyCouponFl'", LinearLayout.class);
    target.mImageWatcher = Utils.findRequiredViewAsType(source, R.id.image_watcher_detail, "field 'mImageWatcher'", ImageWatcher.class);
    view = Utils.findRequiredView(source, R.id.return_top_bt, "field 'returnTopBt' and method 'onClick'");
    target.returnTopBt = Utils.castView(view, R.id.return_top_bt, "field 'returnTopBt'", FloatingActionButton.class);
    returnTopBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.compareDetailRootFl = Utils.findRequiredViewAsType(source, R.id.compare_detail_root_fl, "field 'compareDetailRootFl'", FrameLayout.class);
    target.compareDetailRv = Utils.findRequiredViewAsType(source, R.id.compare_detail_rv, "field 'compareDetailRv'", RecyclerView.class);
    target.shihuiquanRl = Utils.findRequiredViewAsType(source, R.id.shihuiquan_rl, "field 'shihuiquanRl'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.shareBottomRv = Utils.findRequiredViewAsType(source, R.id.share_bottom_tv, "field 'shareBottomRv'", TextView.class);
  }

  @Override
  public void unbind() {
    CompareItemDetailActivity target = this.target;
    // A second unbind throws instead of running again, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views; any later use of them in
    // the activity meets null.
    target.leftFinish = null;
    target.detailTablaTop = null;
    target.shareCircleTop = null;
    target.rlTopBar = null;
    target.buyNocouponFl = null;
    target.buyCoupon = null;
    target.buyCouponFl = null;
    target.mImageWatcher = null;
    target.returnTopBt = null;
    target.compareDetailRootFl = null;
    target.compareDetailRv = null;
    target.shihuiquanRl = null;
    target.emptyView = null;
    target.shareBottomRv = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    leftFinishView.setOnClickListener(null);
    leftFinishView = null;
    shareCircleTopView.setOnClickListener(null);
    shareCircleTopView = null;
    buyNocouponFlView.setOnClickListener(null);
    buyNocouponFlView = null;
    buyCouponView.setOnClickListener(null);
    buyCouponView = null;
    returnTopBtView.setOnClickListener(null);
    returnTopBtView = null;
  }
}
