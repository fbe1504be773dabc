/*
 * Binds LowPriceActivity's five view fields from the inflated layout and clears them again. The
 * constructor looks up each view by id in source and fails if it is missing or of another type;
 * unbind sets every field to null and drops the target.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.toolbar.ToolBar;

import butterknife.internal.Utils;

public class LowPriceActivity_ViewBinding implements Unbinder {
  private LowPriceActivity target;

  public LowPriceActivity_ViewBinding(LowPriceActivity target, View source) {
    this.target = target;

    target.lowpriceRv = Utils.findRequiredViewAsType(source, R.id.lowprice_rv, "field 'lowpriceRv'", RecyclerView.class);
    target.lowPriceToorBar = Utils.findRequiredViewAsType(source, R.id.lowprice_toorbar, "field 'lowPriceToorBar'", ToolBar.class);
    target.lowPriceLl = Utils.findRequiredViewAsType(source, R.id.lowprice_ll, "field 'lowPriceLl'", LinearLayout.class);
    target.lowPricebc = Utils.findRequiredViewAsType(source, R.id.lowprice_bc, "field 'lowPricebc'", ImageView.class);
    target.lowPriceRefresh = Utils.findRequiredViewAsType(source, R.id.lowprice_refresh, "field 'lowPriceRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LowPriceActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lowpriceRv = null;
    target.lowPriceToorBar = null;
    target.lowPriceLl = null;
    target.lowPricebc = null;
    target.lowPriceRefresh = null;
  }
}
