/*
 * A RecyclerView that measures its height with an almost unbounded limit, so it grows to the full
 * height of its items instead of a limited viewport.
 */
package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 以几乎不受限的高度测量，使列表完整展开
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // MAX_VALUE >> 2 keeps the size within the bits that MeasureSpec reserves for size.
        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
