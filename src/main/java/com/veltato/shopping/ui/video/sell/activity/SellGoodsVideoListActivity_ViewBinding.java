/*
 * Binds the activity's two views. The constructor looks up each view by id in source and assigns
 * it to the activity's field, failing if the view is missing or is the wrong type. unbind nulls
 * both fields and the target.
 */
package com.veltato.shopping.ui.video.sell.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;

public class SellGoodsVideoListActivity_ViewBinding implements Unbinder {
    private SellGoodsVideoListActivity target;

    public SellGoodsVideoListActivity_ViewBinding(SellGoodsVideoListActivity target, View source) {
        this.target = target;

        target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SellGoodsVideoListActivity target = this.target;
        // target is set to null after the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvVideo = null;
        target.refreshLayout = null;
    }
}
