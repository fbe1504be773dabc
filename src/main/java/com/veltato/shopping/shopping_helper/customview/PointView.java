/*
 * Draws a vertical column of six dots and animates a highlight down it. A looping linear animator
 * sweeps a value from 0 to count; each update splits it into the active dot index and a 0 to 1
 * progress, and onDraw grows and recolors that dot while the one above shrinks back. Animation
 * starts when the view attaches to a window and is cancelled and reset on detach.
 */
package com.veltato.shopping.shopping_helper.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class PointView extends View {
    private int color = Color.parseColor("#4EB6DF");
    private final int[] colors = new int[]{color, color, color, color, color, color};
    private final int[] activeColors = new int[]{-1, -1, -1, -1, -1, -1};
    private final long duration = 2000;
    private ValueAnimator animator;
    private float dotRadius = dpToPx(3f);//小点半径,默认3dip
    private float halfWidth = dpToPx(4.2f);//View宽度的1/2, 默认4.2dip
    private float gap = dpToPx(5f);//两个小点之间的间距, 默认5dip
    private int count = 6;//小点的个数
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int activeIndex = -1; //当前帧对应的索引
    private float progress = -1;   //当前帧的进度

    public PointView(Context context) {
        super(context);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = halfWidth * 2;
        // Dots stack with gaps between them, each 2 * halfWidth tall: in dp, roughly 6 * 8.4 + 5 *
        // 5 = 75.4 before pixel conversion.
        float height = count * width + (count - 1) * gap;
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int index = 0; index < count; index++) {
            if (index == activeIndex) {
                drawCurrent(canvas, index);
            } else if (index == activeIndex - 1) {
                drawPrevious(canvas, index);
            } else {
                drawDot(canvas, index);
            }
        }
    }

    //画默认状态下的点
    private void drawDot(Canvas canvas, int index) {
        paint.setColor(colors[index]);
        float centerX = halfWidth;
        float centerY = halfWidth + index * (halfWidth * 2 + gap);
        canvas.drawCircle(centerX, centerY, dotRadius, paint);
    }

    //画当前的点
    private void drawCurrent(Canvas canvas, int index) {
        paint.setColor(activeColors[index]);
        float centerX = halfWidth;
        float centerY = halfWidth + index * (halfWidth * 2 + gap);
        // Grows from dotRadius to halfWidth with progress: progress 0.4 with 3 and 4.2 dp gives
        // about 3.48 dp.
        float radius = dotRadius + (halfWidth - dotRadius) * progress;
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setColor(colors[index]);
        // setColor also sets alpha from the color, so alpha must follow it; the base color drawn
        // on top fades as progress rises, revealing activeColors beneath.
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    //画上一个状态的点
    private void drawPrevious(Canvas canvas, int index) {
        paint.setColor(colors[index]);
        float centerX = halfWidth;
        float centerY = halfWidth + index * (halfWidth * 2 + gap);
        // Mirrors drawCurrent: shrinks from halfWidth back to dotRadius while activeColors fades
        // out over the base color.
        float radius = halfWidth - (halfWidth - dotRadius) * progress;
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setColor(activeColors[index]);
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    //创建动画帧序列
    private void createAnimator() {
        // One unit of value per dot, so over 2000 ms each dot is active for about 333 ms.
        animator = ValueAnimator.ofFloat(0, count);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animator.getAnimatedValue() == null) {
                    return;
                }
                float value = (float) animator.getAnimatedValue();
                // The value can reach count exactly at a cycle's end, which would index past the
                // color arrays; that frame is skipped.
                if (value >= count) {
                    return;
                }
                // Integer part picks the dot and the fraction is its progress: 2.4 gives
                // activeIndex 2 and progress 0.4.
                activeIndex = (int) value;
                progress = value - activeIndex;
                postInvalidate();
            }
        });
    }

    public void start() {
        createAnimator();
        animator.start();
    }

    public void stop() {
        // -1 matches no dot in onDraw, so after stopping every dot draws in its default state.
        activeIndex = -1;
        progress = -1;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private Float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

}
