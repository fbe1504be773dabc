package com.veltato.shopping.widget.textbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.HomeCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box's hint: the hint words (kw) one at a time. A tap hands the word on screen and its
 * index to the listener.
 */
public class SearchTextBannerView extends FlipTextBanner {

    private final List<String> words = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public SearchTextBannerView(Context context) {
        this(context, null);
    }

    public SearchTextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<HomeCategoryBean.ListBean.DataBean> data) {
        words.clear();
        List<View> lines = new ArrayList<>();
        for (HomeCategoryBean.ListBean.DataBean bean : data) {
            words.add(bean.getKw());
            lines.add(createText(bean.getKw(), ContextCompat.getColor(getContext(), R.color.gray)));
        }
        setLines(lines);
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onLineClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(words.get(position), position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String text, int position);
    }
}
