package com.veltato.shopping.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar whose children are AlphaTabView tabs, bound to a ViewPager: a tap on a tab shows
 * its page, a page change selects its tab, and the listener hears about each change.
 */
public class AlphaTabsIndicator extends LinearLayout {

    public interface OnTabChangedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);
    }

    private final List<AlphaTabView> tabViews = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabChangedListener listener;
    private int currentItem = -1;

    public AlphaTabsIndicator(Context context) {
        super(context);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AlphaTabView) {
                final int index = tabViews.size();
                tabViews.add((AlphaTabView) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTabCurrenItem(index);
                    }
                });
            }
        }
        select(0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setOnTabChangedListner(OnTabChangedListener listener) {
        this.listener = listener;
    }

    /** Selects the tab and shows its page. */
    public void setTabCurrenItem(int index) {
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        if (index == currentItem) {
            if (listener != null) {
                listener.onTabReselected(index);
            }
            return;
        }
        select(index);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public AlphaTabView getTabView(int index) {
        return tabViews.get(index);
    }

    private void select(int index) {
        if (index == currentItem || index < 0 || index >= tabViews.size()) {
            return;
        }
        int previous = currentItem;
        currentItem = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        if (listener != null) {
            if (previous >= 0) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(index);
        }
    }
}
