/*
 * A ViewPager that can page vertically. With vertical set, touch events have X and Y swapped in
 * proportion to the view's size before the stock horizontal logic sees them, and a page
 * transformer cancels the horizontal slide and moves pages along Y instead. setVertical installs
 * the transformer and turns off overscroll on every call. In horizontal mode the same transformer
 * fades and shrinks the page coming in from the right.
 */
package com.veltato.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    /**
     * Read by the transformer and the touch handlers on every call.
     */
    private boolean vertical = false;

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupPageTransformer() {
        // true draws pages in reverse order.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        setupPageTransformer();
    }


    class VerticalPageTransformer implements ViewPager.PageTransformer {
        private VerticalPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
            if (vertical) {
                //上下方向切换时
                if (position < -1) {
                    view.setAlpha(0);
                } else if (position <= 1) {
                    view.setAlpha(1);

                    // Cancels the pager's own horizontal shift: at position 1 with width 400 the
                    // page moves -400, back to x 0, then down by one height.
                    view.setTranslationX(view.getWidth() * -position);

                    float yPosition = position * view.getHeight();
                    view.setTranslationY(yPosition);

                } else {
                    view.setAlpha(0);
                }
            } else {
                //左右切换时
                int pageWidth = view.getWidth();
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);

                } else if (position <= 0) { // [-1,0]

                    view.setAlpha(1);
                    // The page at or left of centre keeps its full size and position.
                    view.setTranslationX(0);
                    view.setScaleX(1);
                    view.setScaleY(1);

                } else if (position <= 1) { // (0,1]

                    // Fade the page out.
                    view.setAlpha(1 - position);

                    // Counteract the default slide transition
                    view.setTranslationX(pageWidth * -position);
                    view.setTranslationY(0);

                    // Scale the page down (between 0.75 and 1)
                    float scaleFactor = 0.75f + (1 - 0.75f) * (1 - Math.abs(position));
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                } else {
                    view.setAlpha(0);
                }
            }
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Maps points proportionally: on a 400 x 800 view, (100, 600) becomes (300, 200), so a
        // downward swipe reads as a rightward one.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        // setLocation changes the event passed in, so the same object is returned.
        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (vertical) {
            boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
            // A second swap restores the original coordinates, because the event still goes on to
            // child views.
            swapXY(ev);
            return intercepted;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (vertical) {
            // Touch handling here sees only the swapped coordinates.
            return super.onTouchEvent(swapXY(ev));
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
