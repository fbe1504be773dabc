/*
 * Stand-in for the cn.zhengshihui.videoplayer player library (not served by any registry here):
 * a FrameLayout that plays one url through Android's VideoView and reports its play state to the
 * BaseVideoController laid over it. Only the members the app calls.
 */
package cn.zhengshihui.videoplayer.player;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import cn.zhengshihui.videoplayer.controller.BaseVideoController;

public class CacheVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private final VideoView surface;
    private BaseVideoController controller;
    private boolean looping;
    private String url;
    private int playState = STATE_IDLE;

    public CacheVideoView(Context context) {
        super(context);
        surface = new VideoView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surface.setOnPreparedListener(mp -> setPlayState(STATE_PLAYING));
        surface.setOnCompletionListener(mp -> {
            if (looping) {
                surface.seekTo(0);
                surface.start();
            } else {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        surface.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoController(BaseVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(playState);
        }
    }

    /** Keeps the video surface this many pixels above the bottom edge. */
    public void setVideoMargin(int bottomMargin) {
        LayoutParams params = (LayoutParams) surface.getLayoutParams();
        params.bottomMargin = bottomMargin;
        surface.setLayoutParams(params);
    }

    /** Plays the url from its start, dropping whatever played before. */
    public void startPlay(String url) {
        this.url = url;
        surface.stopPlayback();
        setPlayState(STATE_PREPARING);
        surface.setVideoPath(url);
        surface.start();
    }

    public void pause() {
        if (playState == STATE_PLAYING || playState == STATE_PREPARING) {
            surface.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (url != null && playState == STATE_PAUSED) {
            surface.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        surface.stopPlayback();
        url = null;
        setPlayState(STATE_IDLE);
    }

    /** Starts the current video again, from the beginning when resetPosition is set. */
    public void replay(boolean resetPosition) {
        if (url == null) {
            return;
        }
        if (resetPosition) {
            surface.seekTo(0);
        }
        surface.start();
        setPlayState(STATE_PLAYING);
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public long getCurrentPosition() {
        return surface.getCurrentPosition();
    }

    public String getUrl() {
        return url;
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }
}
