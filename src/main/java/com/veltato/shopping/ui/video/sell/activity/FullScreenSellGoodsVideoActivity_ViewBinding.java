/*
 * Binds FullScreenSellGoodsVideoActivity's video list and back button from its root view and
 * routes back-button taps to the activity's back method. The constructor fills both fields and
 * sets the click listener. Required lookups throw if a view is missing or has the wrong type.
 * unbind clears the fields and removes the listener, and may run only once.
 */
package com.veltato.shopping.ui.video.sell.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FullScreenSellGoodsVideoActivity_ViewBinding implements Unbinder {
  private FullScreenSellGoodsVideoActivity target;

  private View clickView;

  public FullScreenSellGoodsVideoActivity_ViewBinding(final FullScreenSellGoodsVideoActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    // One lookup serves both the field and the click method, so its description names both for the
    // failure message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    clickView = view;
    // The debouncing listener ignores taps that follow one already being handled, so a double tap
    // does not send two back presses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
  }

  @Override
  public void unbind() {
    FullScreenSellGoodsVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideo = null;
    target.btnBack = null;

    // The listener holds the activity, so it is removed with the fields to drop that reference.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
