/*
 * Wires HomeFragment's bound views from its inflated layout: each field is looked up by id and
 * checked against its type, and the arrow also gets a click listener that forwards to
 * HomeFragment.onClick. unbind reverses this, nulling every field and the listener, and may be
 * called only once.
 */
package com.veltato.shopping.ui.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.veltato.shopping.R;
import com.veltato.shopping.widget.textbannerview.SearchTextBannerView;
import com.veltato.shopping.widget.textbannerview.TextBannerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can remove the click listener from the arrow.
   */
  private View viewMoreCategoryArrow;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw IllegalStateException when an id is missing from the
    // layout or the view has another type, naming the field in the message.
    target.searchTextHint = Utils.findRequiredViewAsType(source, R.id.search_show_view, "field 'searchTextHint'", SearchTextBannerView.class);
    target.categoryTablayoutNew = Utils.findRequiredViewAsType(source, R.id.category_tablayout_new, "field 'categoryTablayoutNew'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.more_category_arrow, "field 'moreCategoryArrow' and method 'onClick'");
    target.moreCategoryArrow = Utils.castView(view, R.id.more_category_arrow, "field 'moreCategoryArrow'", ImageView.class);
    viewMoreCategoryArrow = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.categoryVpNew = Utils.findRequiredViewAsType(source, R.id.category_vp_new, "field 'categoryVpNew'", ViewPager.class);
    target.top_searchCons = Utils.findRequiredViewAsType(source, R.id.top_search_cons, "field 'top_searchCons'", ConstraintLayout.class);
    target.homeRl = Utils.findRequiredViewAsType(source, R.id.home_rl, "field 'homeRl'", RelativeLayout.class);
    target.recordShowView = Utils.findRequiredViewAsType(source, R.id.record_show_view, "field 'recordShowView'", TextBannerView.class);
    target.homeBcRed = Utils.findRequiredViewAsType(source, R.id.home_bc_red, "field 'homeBcRed'", ImageView.class);
    target.double11Gif = Utils.findRequiredViewAsType(source, R.id.double11_gif_iv, "field 'double11Gif'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target null and throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTextHint = null;
    target.categoryTablayoutNew = null;
    target.moreCategoryArrow = null;
    target.categoryVpNew = null;
    target.top_searchCons = null;
    target.homeRl = null;
    target.recordShowView = null;
    target.homeBcRed = null;
    target.double11Gif = null;

    // Removing the listener means the arrow view no longer references the fragment.
    viewMoreCategoryArrow.setOnClickListener(null);
    viewMoreCategoryArrow = null;
  }
}
