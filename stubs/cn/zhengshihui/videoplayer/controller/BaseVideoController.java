/*
 * Stand-in for the cn.zhengshihui.videoplayer player library (not served by any registry here):
 * the base of the views laid over a CacheVideoView. It inflates getLayoutId() into controllerView,
 * receives the player's states and, while playing, asks updateProgress() three times a second.
 */
package cn.zhengshihui.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.zhengshihui.videoplayer.player.CacheVideoView;

public abstract class BaseVideoController extends FrameLayout {
    private static final long PROGRESS_INTERVAL = 300;

    protected View controllerView;
    protected CacheVideoView mediaPlayer;
    protected int playState;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playState == CacheVideoView.STATE_PLAYING) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        controllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(controllerView);
    }

    public abstract int getLayoutId();

    public void setMediaPlayer(CacheVideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        removeCallbacks(progressTask);
        if (playState == CacheVideoView.STATE_PLAYING) {
            post(progressTask);
        }
    }

    /** Called while playing; returns the position shown, in milliseconds. */
    public int updateProgress() {
        return 0;
    }

    protected void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.resume();
        }
    }
}
