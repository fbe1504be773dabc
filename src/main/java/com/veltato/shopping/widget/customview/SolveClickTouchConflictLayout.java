/*
 * Lets children receive taps while turning drags into swipe callbacks: the intercept pass records
 * the down point and takes over the gesture once it moves past the system touch slop. onTouchEvent
 * then classifies the lift-off as a left, right, up or down swipe for the SlideListener.
 */
package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import unnamed.CommonUtil;

public class SolveClickTouchConflictLayout extends RelativeLayout {

    /**
     * Down point recorded in onInterceptTouchEvent, which sees each ACTION_DOWN before the
     * children; onTouchEvent measures the swipe from here.
     */
    private float downX;
    private float downY;
    private boolean intercepting;
    private SlideListener slideListener;
    float upX = 0, upY = 0;

    public SolveClickTouchConflictLayout(Context context) {
        this(context, null);
    }

    public SolveClickTouchConflictLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolveClickTouchConflictLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化
        init();
    }

    private void init() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false on down keeps taps with the children; a move of at least the touch slop
        // on either axis returns true, so the child gets cancelled and later events come to
        // onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(downX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop() || Math.abs(downY - ev.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    intercepting = true;
                } else {
                    intercepting = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
        }
        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN keeps the gesture here when no child consumes it, so the UP
                // still arrives.
                return true;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // Horizontal is tested before vertical, so a diagonal past the threshold both ways
                // counts as left or right; e.g. with a threshold of 80, down (300,300) to up
                // (100,150) gives dx 200 and reports left.
                if (downX - upX > CommonUtil.dip2px(getContext(), 40.0)) {
                    if (slideListener != null) {
                        slideListener.onSwipeLeft();
                    }
                    return false;
                } else if (downX - upX < -CommonUtil.dip2px(getContext(), 40.0)) {
                    if (slideListener != null) {
                        slideListener.onSwipeRight();
                    }
                    return false;
                } else if (downY - upY > CommonUtil.dip2px(getContext(), 40.0)) {
                    if (slideListener != null) {
                        slideListener.onSwipeUp();
                    }
                    return false;
                } else if (downY - upY < -CommonUtil.dip2px(getContext(), 40.0)) {
                    if (slideListener != null) {
                        slideListener.onSwipeDown();
                    }
                    return false;
                }
            // An UP under every threshold falls through to here and on to the superclass handler.
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    public SlideListener getOnSlideListener() {
        return slideListener;
    }

    public void setmSetOnSlideListener(SlideListener mSlideListener) {
        this.slideListener = mSlideListener;
    }

    public interface SlideListener {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeDown();

        void onSwipeUp();
    }
}
