/*
 * Binds six view fields of CategoryFirstFragment to views looked up by id under a source view, and
 * sets them back to null on unbind. The constructor must run before the fragment uses those
 * fields, and unbind may be called only once.
 */
package com.veltato.shopping.ui.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.HomeTopView;

import butterknife.internal.Utils;

public class CategoryFirstFragment_ViewBinding implements Unbinder {
    private CategoryFirstFragment target;

    public CategoryFirstFragment_ViewBinding(CategoryFirstFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is of another type, and the quoted
        // field name appears in that failure message, so a layout change surfaces here rather than
        // later in the fragment.
        target.categoryRv = Utils.findRequiredViewAsType(source, R.id.category_rv, "field 'categoryRv'", RecyclerView.class);
        target.homeTopView = Utils.findRequiredViewAsType(source, R.id.home_topView, "field 'homeTopView'", HomeTopView.class);
        target.guessYouLikeIv = Utils.findRequiredViewAsType(source, R.id.guessyoulike_iv, "field 'guessYouLikeIv'", ImageView.class);
        target.categoryRefresh = Utils.findRequiredViewAsType(source, R.id.category_refresh, "field 'categoryRefresh'", SmartRefreshLayout.class);
        target.appbarlayoutCategory = Utils.findRequiredViewAsType(source, R.id.appbarlayout_category, "field 'appbarlayoutCategory'", AppBarLayout.class);
        target.category_rvLl = Utils.findRequiredViewAsType(source, R.id.category_rv_ll, "field 'category_rvLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CategoryFirstFragment target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind call reaches the check above
        // instead of touching the fragment again.
        this.target = null;

        target.categoryRv = null;
        target.homeTopView = null;
        target.guessYouLikeIv = null;
        target.categoryRefresh = null;
        target.appbarlayoutCategory = null;
        target.category_rvLl = null;
    }
}
