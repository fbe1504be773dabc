/*
 * Binds the views of the compare-all layout into the fields of CompareAllActivity, and clears
 * those fields again on unbind. The constructor looks up each view by its resource id in the given
 * source view, with its expected type. findRequiredViewAsType throws if a view is absent, so the
 * layout must contain all seven ids. unbind may run only once per binding, after which the
 * activity holds no view references.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.noober.background.view.BLFrameLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.CustomeBanner;

import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class CompareAllActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here means the bindings were already cleared.
   */
  private CompareAllActivity target;

  public CompareAllActivity_ViewBinding(CompareAllActivity target, View source) {
    this.target = target;

    target.compareAllBanner = Utils.findRequiredViewAsType(source, R.id.compare_all_banner, "field 'compareAllBanner'", CustomeBanner.class);
    target.compareAllTab = Utils.findRequiredViewAsType(source, R.id.compare_all_tab, "field 'compareAllTab'", MagicIndicator.class);
    target.compareAllVp = Utils.findRequiredViewAsType(source, R.id.compare_all_vp, "field 'compareAllVp'", ViewPager.class);
    target.compareBack = Utils.findRequiredViewAsType(source, R.id.compare_back, "field 'compareBack'", ImageView.class);
    target.compareSearchFr = Utils.findRequiredViewAsType(source, R.id.compare_search_fr, "field 'compareSearchFr'", BLFrameLayout.class);
    target.comparetopLl = Utils.findRequiredViewAsType(source, R.id.comparetop_ll, "field 'comparetopLl'", LinearLayout.class);
    // The resource id compareall_constra does not follow the field name, so a rename in the layout
    // must use this id.
    target.compareAllCons = Utils.findRequiredViewAsType(source, R.id.compareall_constra, "field 'compareAllCons'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    CompareAllActivity target = this.target;
    // A second unbind throws rather than silently nulling fields on an activity that may have been
    // rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.compareAllBanner = null;
    target.compareAllTab = null;
    target.compareAllVp = null;
    target.compareBack = null;
    target.compareSearchFr = null;
    target.comparetopLl = null;
    target.compareAllCons = null;
  }
}
