package com.veltato.shopping.widget.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Counts down to zero and shows the time left as hours:minutes:seconds, once a second. On zero it
 * tells its OnCountdownEndListener. The count goes on while the view is detached.
 */
public class CountdownView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private long remainTime;
    private OnCountdownEndListener onCountdownEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            show(remainTime);
            if (remainTime <= 0) {
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            } else {
                handler.postDelayed(this, remainTime % 1000 == 0 ? 1000 : remainTime % 1000);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    /**
     * Starts counting down from millis, dropping any count already running. Nothing is counted,
     * and no end is reported, for millis of zero or less.
     */
    public void start(long millis) {
        handler.removeCallbacks(tick);
        remainTime = Math.max(0, millis);
        show(remainTime);
        if (millis > 0) {
            endTime = SystemClock.elapsedRealtime() + millis;
            handler.postDelayed(tick, millis % 1000 == 0 ? 1000 : millis % 1000);
        }
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private void show(long millis) {
        // Rounded up, so 1500 ms left shows 00:00:02 and only zero shows 00:00:00.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
