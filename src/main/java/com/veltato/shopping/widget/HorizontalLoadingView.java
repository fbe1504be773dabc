/*
 * Draws a thin loading bar: the background colour fills the view, and while running, a highlight
 * band grows outward from the centre and fades, then restarts. startLoading posts work that
 * replaces any animator with an endlessly repeating ValueAnimator from 0 to sweepStart; each
 * update sets sweepOffset and progress and invalidates, and onDraw derives the band's bounds and
 * alpha from them. stopLoading posts a reset. Detaching cancels the animator but leaves running
 * set, so reattaching starts the sweep again.
 */
package com.veltato.shopping.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.veltato.shopping.R;

public class HorizontalLoadingView extends View {
    /**
     * Default size of 100 x 2 dp, used by onMeasure when the parent does not fix the size;
     * getContext() works here because field initializers run after the View constructor.
     */
    private final int defaultWidth = (int) dp2px(getContext(), 100.0f);//默認寬
    private final int defaultHeight = (int) dp2px(getContext(), 2.0f);//默認高
    /**
     * Length of one sweep in ms; the duration attribute can override it.
     */
    private int duration = 500;
    private int highlightColor = 0xAAFFFFFF;//高亮顏色
    private int backgroundColor = 0x88C2C2C2;//背景顏色
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//畫筆
    private ValueAnimator animator;//動畫
    private float progress;//進度
    private Rect clipRect = new Rect();//clip範圍
    /**
     * Pixels the band extends past sweepStart and sweepEnd on each side, from 0 up to sweepStart.
     */
    private int sweepOffset;//滑動偏移量
    private int sweepStart;//滑動開始位置
    private int sweepEnd;//滑動結束位置
    private boolean running = false;

    public HorizontalLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Values set in XML replace the field defaults; recycle() hands the TypedArray back.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalLoadingView);
        highlightColor = ta.getColor(R.styleable.HorizontalLoadingView_highLightColor, highlightColor);
        backgroundColor = ta.getColor(R.styleable.HorizontalLoadingView_backgroundColor, backgroundColor);
        duration = ta.getInt(R.styleable.HorizontalLoadingView_duration, duration);
        ta.recycle();
        initPaint();
    }

    public HorizontalLoadingView(Context context) {
        this(context, null);
    }

    public HorizontalLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(highlightColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //定義開始點與結束點
        sweepStart = (int) (0.5f * getWidth() - 0.2f * getWidth());
        sweepEnd = (int) (0.5f * getWidth() + 0.2f * getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //確定大小
        int width = resolveSize(defaultWidth, widthMeasureSpec);
        // resolveSize keeps the default unless the spec is exact, or AT_MOST with a smaller limit.
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a sweep after reattach, since detaching cleared animator but left running true.
        if (running && animator == null) {
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops update callbacks and redraws for a view that is no longer shown.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted every frame, so a stopped bar shows only the background.
        canvas.drawColor(backgroundColor);
        if (running) {
            //創建bounds
            int startColor = blendColor(progress, highlightColor);
            // With width 300, sweepStart is 90: offset 45 gives a band from 45 to 255, and offset
            // 90 fills 0 to 300.
            int start = sweepStart - sweepOffset;
            int end = sweepEnd + sweepOffset;

            // draw highlight
            paint.setColor(startColor);
            clipRect.left = start;
            clipRect.top = 0;
            clipRect.right = end;
            clipRect.bottom = getHeight();
            canvas.drawRect(clipRect, paint);
        }
    }

    //根據進度生成顏色
    private int blendColor(float progress, int bgc) {
        // Alpha runs from 1.2x down to 0.2x of the highlight alpha, capped at 255. With 0xAA (170),
        // that is 204 at progress 0 and 34 at progress 1.
        int a = Math.min(255, (int) (Color.alpha(bgc) * (1.2f - progress)));
        int r = Color.red(bgc);
        int g = Color.green(bgc);
        int b = Color.blue(bgc);
        return Color.argb(a, r, g, b);
    }

    //開始屏幕加載
    public void startLoading() {
        //加入消息队列
        post(new Runnable() {
            @Override
            public void run() {
                //如果動畫不為Null，停止動畫
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                //開始運行
                running = true;
                //設定Animator
                final int start = sweepStart;
                // The range uses sweepStart as read here; a later size change does not alter this
                // animator.
                animator = ValueAnimator.ofInt(0, start);
                animator.setDuration(duration);
                // With endless repeats, RESTART makes the offset jump back to 0 after each cycle.
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        sweepOffset = (int) animation.getAnimatedValue();
                        // Offset as a fraction of sweepStart, from 0 to 1; e.g. 45 of 90 gives
                        // 0.5.
                        progress = sweepOffset / (start * 1.0f);
                        invalidate();
                    }
                });
                animator.start();
            }
        });
    }

    //停止屏幕加載
    public void stopLoading() {
        // Posted like startLoading, so calls run in the order they were made.
        post(new Runnable() {
            @Override
            public void run() {
                running = false;
                //如果動畫非空，停止動畫
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }

                // Cleared so the next start begins with a narrow, bright band.
                sweepOffset = 0;
                progress = 0f;
                invalidate();
            }
        });
    }

    //判斷是否在加載
    public boolean isLoading() {
        // True only while an animator exists and has started; a start still waiting in the queue
        // reads false.
        return animator != null && animator.isStarted();
    }

    //DP converted to PX
    public static float dp2px(Context context, float value) {
        // For example, 2 dp at density 3 gives 6 px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                context.getResources().getDisplayMetrics()
        );
    }
}
