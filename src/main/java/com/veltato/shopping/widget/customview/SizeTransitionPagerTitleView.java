/*
 * Pager title that keeps the superclass colour behaviour and also switches text size: 15 when
 * selected, 14 when deselected, both in sp as setTextSize(float) uses.
 */
package com.veltato.shopping.widget.customview;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class SizeTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public SizeTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(15);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(14);
    }
}
