/*
 * Looks up the refresh layout and the recycler view by id in the source view and assigns them to
 * the activity's fields; unbind clears them again, and calling unbind a second time throws
 * IllegalStateException.
 */
package com.veltato.shopping.ui.productdetail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class BuyCompleteActivity_ViewBinding implements Unbinder {
  private BuyCompleteActivity target;

  public BuyCompleteActivity_ViewBinding(BuyCompleteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in that message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BuyCompleteActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
