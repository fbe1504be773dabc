/*
 * Binds four view fields of CategoryOtherFragment to views found by id under a source view, and
 * sets them back to null on unbind. The fragment's initView uses these fields, so this binding
 * must run first.
 */
package com.veltato.shopping.ui.homepage.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.HomeTopView;

import butterknife.internal.Utils;

public class CategoryOtherFragment_ViewBinding implements Unbinder {
    private CategoryOtherFragment target;

    public CategoryOtherFragment_ViewBinding(CategoryOtherFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup fail, and the quoted field name
        // is used in the failure message.
        target.categoryRv = Utils.findRequiredViewAsType(source, R.id.category_rv, "field 'categoryRv'", RecyclerView.class);
        target.homeTopView = Utils.findRequiredViewAsType(source, R.id.home_topView, "field 'homeTopView'", HomeTopView.class);
        target.guessYouLikeiv = Utils.findRequiredViewAsType(source, R.id.guessyoulike_iv, "field 'guessYouLikeiv'", ImageView.class);
        target.categoryRefresh = Utils.findRequiredViewAsType(source, R.id.category_refresh, "field 'categoryRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CategoryOtherFragment target = this.target;
        // unbind may run only once. The second call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's bound fields are null until it is bound to a view again.
        target.categoryRv = null;
        target.homeTopView = null;
        target.guessYouLikeiv = null;
        target.categoryRefresh = null;
    }
}
