package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * The handler is created with the constructing thread's Looper, so construct this on a thread that
 * has one. Ticks and onFinish run on that thread.
 */
public abstract class CountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(1);
    }

    public final synchronized CountDownTimer start() {
        this.cancelled = false;
        // A non-positive duration calls onFinish synchronously, with no ticks.
        if (this.millisInFuture <= 0L) {
            this.onFinish();
            return this;
        } else {
            this.stopTimeInFuture = SystemClock.elapsedRealtime() + this.millisInFuture;
            this.handler.sendMessage(this.handler.obtainMessage(1));
            return this;
        }
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized(CountDownTimer.this) {
                // This check drops a message that was already being dispatched when cancel ran.
                if (CountDownTimer.this.cancelled) {
                    return;
                }

                long millisLeft = CountDownTimer.this.stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0L) {
                    CountDownTimer.this.onFinish();
                } else if (millisLeft < CountDownTimer.this.countDownInterval) {
                    this.sendMessageDelayed(this.obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    CountDownTimer.this.onTick(millisLeft);
                    long delay;
                    // If onTick overran, whole intervals are added until the delay is
                    // non-negative. With a 1000 ms interval and a 2500 ms onTick: -1500, then
                    // -500, then 500.
                    for(delay = lastTickStart + CountDownTimer.this.countDownInterval - SystemClock.elapsedRealtime(); delay < 0L; delay += CountDownTimer.this.countDownInterval) {
                    }

                    this.sendMessageDelayed(this.obtainMessage(1), delay);
                }

            }
        }
    };
}
