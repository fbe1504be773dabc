/*
 * A RelativeLayout overlay that spawns a floating heart when taps come close together. The host
 * must pass touch events to onTapEvent, which keeps the uptimes of the last two ACTION_DOWN
 * events; when the older one is within 500 ms of now, it adds an ImageView showing the like
 * drawable near the touch point. One AnimatorSet then pops, tilts, fades, raises and enlarges that
 * view, and the view is removed when the set ends. The static factory methods build the linear
 * ObjectAnimators the set combines.
 */
package com.veltato.shopping.ui.video.sell.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltato.shopping.R;

import java.util.Random;

public class AnimatorLove extends RelativeLayout {

    private Context context;
    private Drawable likeDrawable;
    /**
     * Tilt in degrees, one picked at random for each heart.
     */
    float[] rotationAngles = {-30, -20, 0, 20, 30};
    /**
     * Uptimes of the latest two ACTION_DOWN events, oldest first; both 0 before any tap.
     */
    long[] tapTimes = new long[2];

    public AnimatorLove(Context context) {
        super(context);
        init(context);
    }

    public AnimatorLove(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimatorLove(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        likeDrawable = getResources().getDrawable(R.drawable.ic_video_liked);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void onTapEvent(final MotionEvent e) {
        // Only down events count as taps; moves and ups are ignored.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {

            // tap event
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);  //点击后左移 一。
            tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();   //最后一次点击 为当前开机到现在毫秒数

            // Example: downs at 1000 ms and 1300 ms give {1000, 1300}; 1000 > 1300 - 500, so a
            // heart appears. A third down at 1500 compares 1300 against 1000, so fast tapping
            // keeps spawning hearts.
            if (tapTimes[0] > SystemClock.uptimeMillis() - 500) {   //  最开始的一次点击 如果在500毫秒内则属于双击。
                final ImageView heart = new ImageView(context);
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                );
                // 设置坐标
                params.leftMargin = (int) e.getX() - likeDrawable.getMinimumWidth();
                params.topMargin = (int) e.getY() - likeDrawable.getIntrinsicHeight();
                heart.setImageDrawable(likeDrawable);
                heart.setLayoutParams(params);
                //  添加新对象到父布局
                addView(heart);

                // animator
                AnimatorSet as = new AnimatorSet();
                // Timeline in ms: 0 to 100 scale from 2 to 0.9 and fade in; the rotation jumps to
                // the chosen angle with zero duration; 150 to 200 scale to 1; 400 to 700 fade out;
                // 400 to 1100 scale to 3; 400 to 1200 rise 600 px.
                as.play(createPropertyAnimator(heart, "scaleX", 2f, 0.9f, 100, 0))
                        .with(createPropertyAnimator(heart, "scaleY", 2f, 0.9f, 100, 0))
                        .with(createRotationAnimator(heart, 0, 0, rotationAngles[new Random().nextInt(rotationAngles.length)]))
                        .with(createAlphaAnimator(heart, 0.0f, 1f, 100, 0))
                        .with(createPropertyAnimator(heart, "scaleX", 0.9f, 1f, 50, 150))
                        .with(createPropertyAnimator(heart, "scaleY", 0.9f, 1f, 50, 150))
                        .with(createTranslationYAnimator(heart, 0, -600, 800, 400))
                        .with(createAlphaAnimator(heart, 1f, 0.0f, 300, 400))
                        .with(createPropertyAnimator(heart, "scaleX", 1f, 3f, 700, 400))
                        .with(createPropertyAnimator(heart, "scaleY", 1f, 3f, 700, 400))
                ;
                as.start();
                as.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Runs after the last animator, the rise ending at 1200 ms;
                        // removeViewInLayout does not request a new layout pass.
                        removeViewInLayout(heart);
                    }
                });
            }
        }
    }

    /**
     * property must name a float setter on the view, such as "scaleX"; the value changes linearly
     * once the delay has passed.
     */
    public static ObjectAnimator createPropertyAnimator(View view, String property, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createTranslationYAnimator(View view, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createAlphaAnimator(View view, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * With a single value the animator starts from the view's current rotation; returning the
     * input unchanged gives linear timing.
     */
    public static ObjectAnimator createRotationAnimator(View view, long duration, long delay, float... value) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", value);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return animator;
    }
}
