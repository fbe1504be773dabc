/*
 * Lays out a RecyclerView in one row or column, attaches a PageSnapHelper when attached to a
 * window so scrolling settles on whole pages, and reports pages to a PageChangeListener. A page is
 * selected on one of two paths: the initial position's item first attaches while nothing is
 * selected, or scrolling goes idle on a snapped view whose position differs from the current one.
 * Each child that detaches with a position is reported as released. currentPosition is the shared
 * state: -1 means nothing is selected yet, and once it is set the attach path no longer fires.
 */
package com.veltato.shopping.ui.video.sell.layoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.PageSnapHelper;

/**
 * 自定义LayoutManager
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Position reported as selected when its item first attaches; stays 0 when the reverseLayout
     * constructor is used alone.
     */
    private int initialPosition;//初始默认第一条为开始的播放位置
    private PageSnapHelper snapHelper;
    /**
     * Stays -1 until the first selection; comparing against it stops repeated callbacks for the
     * same page.
     */
    private int currentPosition = -1;//当前选中的position
    private PageChangeListener listener;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Created here but only attached to the RecyclerView in onAttachedToWindow.
        snapHelper = new PageSnapHelper(Gravity.TOP, true);
    }

    /**
     * Always lays out in normal, non-reversed order.
     */
    public ViewPagerLayoutManager(Context context, int orientation, int initialPos) {
        this(context, orientation, false);
        initialPosition = initialPos;
    }

    /**
     * 设置page change listener
     *
     * @param pageChangeListener 回调
     */
    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    @Override
    public void onScrollStateChanged(int state) {

        // Only the idle state is handled, so a page is selected after the snap has finished, not
        // while dragging or settling.
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                //滑动停止
                View startSnapView = snapHelper.findSnapView(this);
                if (startSnapView != null) {
                    int instance = getPosition(startSnapView);
                    // -1 means the view has no position; a page settling again on itself does not
                    // re-fire the callback.
                    if (instance != -1 && instance != currentPosition) {
                        currentPosition = instance; //获取当前的position
                        //滑动停止，回调当前选中的页
                        if (listener != null) {
                            listener.onPageSelected(startSnapView, currentPosition);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Attach the snap helper so that the RecyclerView scrolls page by page like a ViewPager.
        super.onAttachedToWindow(view);
        if(snapHelper == null){
            snapHelper = new PageSnapHelper(Gravity.TOP, true);
        }

        try {
            // Attaching only when no fling listener is set keeps an existing one in place; an
            // IllegalStateException from attaching is printed and swallowed so the child listener
            // below is still registered.
            if (view.getOnFlingListener() == null) {
                snapHelper.attachToRecyclerView(view);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        // This listener drives the initial-selection and release callbacks; onDetachedFromWindow
        // removes it again.
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (view != null) {
            view.removeOnChildAttachStateChangeListener(this);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        //初始位置的条目第一次出现时回调选中
        final int instance = getPosition(view);
        // Fires at most once. With initialPosition 3, items 0 to 2 attaching do nothing; item 3
        // attaching sets currentPosition to 3 and notifies.
        if (instance == initialPosition && currentPosition == -1) {
            currentPosition = initialPosition;
            if (listener != null) {
                listener.onPageSelected(view, currentPosition);
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        //条目移出时回调释放
        if (getPosition(view) != -1) {
            if (listener != null) {
                listener.onPageReleased(view, getPosition(view));
            }
        }
    }

    /**
     * Pixels to scroll along the list's axis from where it stands to the start of the page at
     * position (each page is as large as the list).
     */
    public int getScrollDistance(int position) {
        // One page is the list's full size along the scroll axis.
        int page = getOrientation() == VERTICAL ? getHeight() : getWidth();
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        // Decorated start edge of the first visible view, zero or negative when it is partly
        // scrolled off.
        int offset = firstView == null ? 0 : (getOrientation() == VERTICAL ? getDecoratedTop(firstView) : getDecoratedLeft(firstView));
        // Example: height 1000, first visible item 2 with its top at -300, target 4: (4 - 2) *
        // 1000 - 300 = 1700 pixels.
        return (position - first) * page + offset;
    }

    //自定义的接口
    public interface PageChangeListener {
        /**
         * Receives the page view and its adapter position each time a page becomes selected.
         */
        void onPageSelected(View itemView, int position);

        /**
         * Called for every child leaving the window, not only for the selected page.
         */
        void onPageReleased(View itemView, int position);
    }
}
