/*
 * Binds the views of a shop product screen into fields of a ShopProductActivity and releases them
 * again. The constructor looks up each view by id inside the given root view and assigns it, so it
 * must run after that layout is inflated; unbind later nulls the same fields and may be called
 * only once.
 */
package com.veltato.shopping.ui.productdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.EmptyView;
import com.veltato.shopping.widget.customview.SortTabView;
import com.veltato.shopping.widget.toolbar.ToolBar;

import butterknife.internal.Utils;

public class ShopProductActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private ShopProductActivity target;

  public ShopProductActivity_ViewBinding(ShopProductActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent under source or the
    // view has another type, so a layout missing any of these ids cannot be bound.
    target.hotRecommendRv = Utils.findRequiredViewAsType(source,
        R.id.hot_recommend_rv, "field 'hotRecommendRv'", RecyclerView.class);
    target.categorylistRefresh = Utils.findRequiredViewAsType(source,
        R.id.categorylist_refresh, "field 'categorylistRefresh'", SmartRefreshLayout.class);
    target.hotRecommendTab = Utils.findRequiredViewAsType(source,
        R.id.hot_recommend_tab, "field 'hotRecommendTab'", SortTabView.class);
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    // The field itenScore is filled from R.id.item_score, so the field and id spellings differ
    // here.
    target.itenScore = Utils.findRequiredViewAsType(source, R.id.item_score, "field 'itenScore'", TextView.class);
    target.serviceScore = Utils.findRequiredViewAsType(source, R.id.services_score, "field 'serviceScore'", TextView.class);
    target.delieverScore = Utils.findRequiredViewAsType(source, R.id.deliever_score, "field 'delieverScore'", TextView.class);
    target.categoryListEmpty = Utils.findRequiredViewAsType(source,
        R.id.category_list_empty, "field 'categoryListEmpty'", EmptyView.class);
    target.shopDetailLl = Utils.findRequiredViewAsType(source,
        R.id.shop_detail_ll, "field 'shopDetailLl'", LinearLayout.class);
    target.toolBarlayout = Utils.findRequiredViewAsType(source,
        R.id.hotwords_toolbar, "field 'toolBarlayout'", ToolBar.class);
  }

  @Override
  public void unbind() {
    ShopProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before nulling the fields makes any later unbind call fail at the check
    // above instead of running again.
    this.target = null;

    target.hotRecommendRv = null;
    target.categorylistRefresh = null;
    target.hotRecommendTab = null;
    target.shopIcon = null;
    target.shopName = null;
    target.itenScore = null;
    target.serviceScore = null;
    target.delieverScore = null;
    target.categoryListEmpty = null;
    target.shopDetailLl = null;
    target.toolBarlayout = null;
  }
}
