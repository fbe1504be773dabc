/*
 * Binds ActivitiDetailActivity's view fields to layout views and sends clicks on the back arrow
 * and the look-other text to its onClick. The constructor looks up each required view in source
 * and keeps the two clickable views, so unbind can detach their listeners. unbind clears the
 * fields and may be called only once.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ActivitiDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses it to detect a second call.
     */
    private ActivitiDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View imgLeft1View;
    private View lookOtherView;

    public ActivitiDetailActivity_ViewBinding(final ActivitiDetailActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw when the id is absent or the view has another type; the
        // message names the field.
        target.activitiRv = Utils.findRequiredViewAsType(source, R.id.activiti_rv, "field 'activitiRv'", RecyclerView.class);
        target.activitirefresh = Utils.findRequiredViewAsType(source, R.id.activiti_refresh, "field 'activitirefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.img_left1, "field 'imgLeft1' and method 'onClick'");
        target.imgLeft1 = Utils.castView(view, R.id.img_left1, "field 'imgLeft1'", ImageView.class);
        imgLeft1View = view;
        // Debounced so rapid repeated taps are not all delivered to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvCenter1 = Utils.findRequiredViewAsType(source, R.id.tv_center1, "field 'tvCenter1'", TextView.class);
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.look_other_tv, "field 'lookOther' and method 'onClick'");
        target.lookOther = Utils.castView(view, R.id.look_other_tv, "field 'lookOther'", TextView.class);
        lookOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.lookOtherLl = Utils.findRequiredViewAsType(source, R.id.look_other_Ll, "field 'lookOtherLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivitiDetailActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.activitiRv = null;
        target.activitirefresh = null;
        target.imgLeft1 = null;
        target.tvCenter1 = null;
        target.rlTopBar = null;
        target.lookOther = null;
        target.lookOtherLl = null;
        // Removing the listeners stops the views from calling back into the released activity.
        imgLeft1View.setOnClickListener(null);
        imgLeft1View = null;
        lookOtherView.setOnClickListener(null);
        lookOtherView = null;
    }
}
