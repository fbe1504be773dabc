package com.veltato.shopping.widget.textbannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.TextUtils;
import android.widget.ViewFlipper;

import com.veltato.shopping.R;

import java.util.List;

/**
 * One line at a time in a ViewFlipper, turned to the next line every tbv_interval ms while the
 * view is attached, with the in and out animations of tbv_animationType (bottom-in / top-out by
 * default). A tap reports the line on screen.
 */
abstract class FlipTextBanner extends RelativeLayout {

    protected final ViewFlipper flipper;
    private int interval = 3000;
    private int animDuration = 500;
    private int inAnimRes = R.anim.text_banner_anim_bottom_in;
    private int outAnimRes = R.anim.text_banner_anim_top_out;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private boolean running;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            flipper.showNext();
            postDelayed(this, interval + animDuration);
        }
    };

    FlipTextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextBannerViewStyle);
        interval = a.getInteger(R.styleable.TextBannerViewStyle_tbv_interval, interval);
        animDuration = a.getInt(R.styleable.TextBannerViewStyle_tbv_animDuration, animDuration);
        switch (a.getInt(R.styleable.TextBannerViewStyle_tbv_gravity, 0)) {
            case 1: gravity = Gravity.CENTER; break;
            case 2: gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; break;
            default: break;
        }
        switch (a.getInt(R.styleable.TextBannerViewStyle_tbv_animationType, 0)) {
            case 1: inAnimRes = R.anim.text_banner_anim_top_in; outAnimRes = R.anim.text_banner_anim_bottom_out; break;
            case 2: inAnimRes = R.anim.text_banner_anim_right_in; outAnimRes = R.anim.text_banner_anim_left_out; break;
            case 3: inAnimRes = R.anim.text_banner_anim_left_in; outAnimRes = R.anim.text_banner_anim_right_out; break;
            case 4: inAnimRes = R.anim.text_banner_fade_in; outAnimRes = R.anim.text_banner_fade_out; break;
            default: break;
        }
        a.recycle();
        flipper = new ViewFlipper(context);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Animation in = AnimationUtils.loadAnimation(context, inAnimRes);
        in.setDuration(animDuration);
        flipper.setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(context, outAnimRes);
        out.setDuration(animDuration);
        flipper.setOutAnimation(out);
        flipper.setOnClickListener(v -> {
            if (flipper.getChildCount() > 0) {
                onLineClick(flipper.getDisplayedChild());
            }
        });
    }

    /** Replaces the lines and starts over from the first one. */
    protected void setLines(List<View> lines) {
        stop();
        flipper.removeAllViews();
        for (View line : lines) {
            flipper.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        start();
    }

    protected TextView createText(CharSequence text, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(gravity);
        return textView;
    }

    protected void onLineClick(int position) {
    }

    private void start() {
        if (!running && flipper.getChildCount() > 1 && isAttachedToWindow()) {
            running = true;
            postDelayed(flipTask, interval);
        }
    }

    private void stop() {
        running = false;
        removeCallbacks(flipTask);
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
}
