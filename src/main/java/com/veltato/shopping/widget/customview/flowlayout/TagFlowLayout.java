package com.veltato.shopping.widget.customview.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StringTagAdapter;

/**
 * A FlowLayout filled from a StringTagAdapter, one view a tag; a tap on a tag is reported with
 * its position.
 */
public class TagFlowLayout extends FlowLayout {
    private StringTagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StringTagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this::fillTags);
        fillTags();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    private void fillTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }
}
