/*
 * Connects ParityDetailActivity to its layout by looking up its four required views by id and
 * storing them in the activity's fields; unbind clears those fields once and throws if it is
 * called again.
 */
package com.veltato.shopping.ui.parity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.EmptyView;

import butterknife.internal.Utils;

public class ParityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private ParityDetailActivity target;

  public ParityDetailActivity_ViewBinding(ParityDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail here rather than later in the
    // activity.
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    target.rvPlatform = Utils.findRequiredViewAsType(source, R.id.rv_platform, "field 'rvPlatform'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    ParityDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentPrice = null;
    target.rvPlatform = null;
    target.rvGoods = null;
    target.emptyView = null;
  }
}
