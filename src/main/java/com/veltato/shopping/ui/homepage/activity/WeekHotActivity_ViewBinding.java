/*
 * Binds the views of a WeekHotActivity. The constructor looks up five required views by resource
 * id inside the given source view, casts each one to the field's declared type and stores it on
 * the target. unbind() clears those fields and the target reference. unbind() may run only once
 * per binding: a second call throws IllegalStateException because target is already null.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.toolbar.ToolBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

public class WeekHotActivity_ViewBinding implements Unbinder {
    private WeekHotActivity target;

    /**
     * Each lookup passes a description naming the field, so the error that ButterKnife raises for
     * a missing or wrongly typed view says which field failed.
     */
    public WeekHotActivity_ViewBinding(WeekHotActivity target, View source) {
        this.target = target;

        target.weekhotTab =  Utils.findRequiredViewAsType(source, R.id.weekhot_tab, "field 'weekhotTab'", MagicIndicator.class);
        target.weekhotVp = Utils.findRequiredViewAsType(source, R.id.weekhot_vp, "field 'weekhotVp'", ViewPager.class);
        target.weekHotToolBar = Utils.findRequiredViewAsType(source, R.id.weekhot_toolbar, "field 'weekHotToolBar'", ToolBar.class);
        target.weekhotCoordinatorLayout = Utils.findRequiredViewAsType(source,R.id.weekhot_coordinatorLayout,"field 'weekhotCoordinatorLayout'", CoordinatorLayout.class);
        target.weekhotAppbarlayout =  Utils.findRequiredViewAsType(source,R.id.weekhot_appbarlayout,"field 'weekhotAppbarlayout'", AppBarLayout.class);

    }

    @Override
    public void unbind() {
        WeekHotActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Target is cleared before the fields, so any later unbind() hits the null check
            // above.
            this.target = null;
            t.weekhotTab = null;
            t.weekhotVp = null;
            t.weekHotToolBar = null;
            t.weekhotCoordinatorLayout = null;
            t.weekhotAppbarlayout = null;
        }
    }
}
