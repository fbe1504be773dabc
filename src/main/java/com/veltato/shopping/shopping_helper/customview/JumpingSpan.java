/*
 * Makes text bob up and down by driving its baseline shift with a repeating ValueAnimator, created
 * lazily on the first measure or draw. Each update stores a new offset and invalidates the
 * TextView, whose redraw calls the paint hooks that apply it, so one span per character with
 * rising indexWithinSpan forms a travelling wave.
 */
package com.veltato.shopping.shopping_helper.customview;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class JumpingSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<TextView> viewRef;
    private final int startDelay;
    private final int duration;
    private final float amplitude;

    private ValueAnimator animator;
    private int offset;

    public JumpingSpan(TextView textView, int duration, int waveLength, int indexWithinSpan, float amplitude) {
        viewRef = new WeakReference<>(textView);
        // Delay grows with position: waveLength 100 and indexWithinSpan 3 give 300 ms, so later
        // characters start jumping later.
        startDelay = waveLength * indexWithinSpan;
        this.duration = duration;
        this.amplitude = amplitude;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        startAnimation(tp.ascent());
        // Assignment replaces, rather than adds to, the shift the superscript parent just set, so
        // only the animated offset applies.
        tp.baselineShift = offset;
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        super.updateMeasureState(tp);
        startAnimation(tp.ascent());
        tp.baselineShift = offset;
    }

    private void startAnimation(float ascent) {
        if (animator != null) {
            return;
        }
        offset = 0;
        // The cast binds before the division, and ascent is negative: ascent -30.7 becomes -30,
        // giving a range of 0 to -15 pixels, fixed from the first paint seen.
        animator = ValueAnimator.ofInt(0, (int) ascent / 2);
        animator.setDuration(duration).setStartDelay(startDelay);
        animator.setInterpolator(new SineInterpolator(amplitude));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView textView = viewRef.get();
        if (textView != null) {
            updateOffset(animation, textView);
        }
    }

    private void updateOffset(ValueAnimator animation, TextView textView) {
        // While detached, updates are skipped, leaving offset unchanged and requesting no redraw.
        if (isViewAttached(textView)) {
            offset = (int) animation.getAnimatedValue();
            textView.invalidate();
        }
    }

    private static boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }
        return view.getParent() != null;
    }

    static class SineInterpolator implements TimeInterpolator {
        private final float span;

        public SineInterpolator(float totalRadian) {
            span = Math.abs(totalRadian);
        }

        @Override
        public float getInterpolation(float input) {
            // Input is the cycle fraction; the sine hump fills the first span of it and stays 0
            // afterwards. With span 0.5, input 0.25 gives sin(pi/2) = 1, the full offset, and 0.5
            // to 1 rests at 0.
            if (input > span) {
                return 0;
            }
            double radian = Math.PI * (input / span);
            return (float) Math.sin(radian);
        }
    }

}
