/*
 * Binds the fragment's two views. The constructor finds each view by id in source and assigns it
 * to the fragment's field, failing if the view is missing or is the wrong type. unbind nulls both
 * fields and its own target.
 */
package com.veltato.shopping.ui.video.sell.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class SellGoodsVideoListFragment_ViewBinding implements Unbinder {
   private SellGoodsVideoListFragment target;

   public SellGoodsVideoListFragment_ViewBinding(SellGoodsVideoListFragment target, View source) {
      this.target = target;

      target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
      target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
   }

   @Override
   public void unbind() {
      SellGoodsVideoListFragment target = this.target;
      // target is already null after a first unbind, so a repeated call throws instead of clearing
      // fields again.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;

         target.rvVideo = null;
         target.refreshLayout = null;
      }
   }
}
