/*
 * Attaches SplashActivity's views by id and routes taps on the ad image and the skip view to
 * SplashActivity.onClick. The taps pass through DebouncingOnClickListener, which drops a click
 * arriving in quick succession. The two clickable views are kept in fields so unbind can detach
 * their listeners. unbind nulls every bound field, removes both listeners and throws if the
 * bindings were already cleared.
 */
package com.veltato.shopping.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View adImgView;

  private View skipView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ad_img, "field 'mAdimg' and method 'onClick'");
    target.mAdimg = Utils.castView(view, R.id.ad_img, "field 'mAdimg'", ImageView.class);
    adImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mAdvertising = Utils.findRequiredView(source, R.id.advertising, "field 'mAdvertising'");
    view = Utils.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'onClick'");
    target.mSkip = view;
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdimg = null;
    target.mLogo = null;
    target.mAdvertising = null;
    target.mSkip = null;

    // Detaching the listeners stops the views from holding the activity after unbinding.
    adImgView.setOnClickListener(null);
    adImgView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
