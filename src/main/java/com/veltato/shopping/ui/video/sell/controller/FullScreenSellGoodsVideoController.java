/*
 * Full-screen video controller that switches a thumbnail, a pause icon, a hidden progress bar and
 * a loading animation according to the play state. initView binds the views, sends touches on the
 * love layout both to that layout and to a GestureDetector, then enters state 0. A confirmed
 * single tap toggles play and pause, and a double tap goes to an optional listener. setPlayState
 * calls the base class first and then picks one show method, so the views must be bound before any
 * state change.
 */
package com.veltato.shopping.ui.video.sell.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.zhengshihui.videoplayer.controller.BaseVideoController;

import com.veltato.shopping.R;
import com.veltato.shopping.ui.video.sell.widget.AnimatorLove;
import com.veltato.shopping.widget.HorizontalLoadingView;

public class FullScreenSellGoodsVideoController extends BaseVideoController {
    private ImageView thumb, pauseIcon;
    private ProgressBar progressBar;
    private HorizontalLoadingView loadingView;
    private AnimatorLove loveLayout;

    /**
     * Null is accepted; onDoubleTap checks for it and then does nothing.
     */
    public void setDoubleClickListener(DoubleTapListener doubleTapListener) {
        this.doubleTapListener = doubleTapListener;
    }

    private DoubleTapListener doubleTapListener;

    public interface DoubleTapListener {

        public void onDoubleTap();
    }

    public FullScreenSellGoodsVideoController(Context context) {
        super(context);
    }

    public FullScreenSellGoodsVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenSellGoodsVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        thumb = (ImageView) controllerView.findViewById(R.id.iv_thumb);
        pauseIcon = (ImageView) controllerView.findViewById(R.id.iv_pause);
        progressBar = (ProgressBar) controllerView.findViewById(R.id.progress_bar);
        loadingView = (HorizontalLoadingView) controllerView.findViewById(R.id.loading_view);
        loveLayout = (AnimatorLove) controllerView.findViewById(R.id.love_layout);
        // The detector is created before the touch listener is attached, because handleTouch
        // passes every event to it.
        gestureDetector = new GestureDetector(getContext(), new DoubleTapGestureListener());
        loveLayout.setOnTouchListener(((v, event) ->  handleTouch(v, event)));
        // Runs last, once every view field is set, because showInitialState dereferences them.
        setPlayState(0);
    }

    private GestureDetector gestureDetector;

    /**
     * Each event reaches the love layout first and then the detector. Returning true claims the
     * whole gesture, so later move and up events keep arriving, and the detector needs those to
     * recognise single and double taps.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        loveLayout.onTapEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapListener != null) {
                doubleTapListener.onDoubleTap();
            }
            return false;
        }

        /**
         * The detector calls this only after the double-tap timeout passes with no second tap, so
         * a double tap never also toggles playback.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            togglePlayPause();
            return false;
        }
    }

    /**
     * Needs initView to have run, and the thumbnail's parent must supply MarginLayoutParams or the
     * cast throws.
     */
    public void setBottomMargin(int bottomMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) thumb.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        thumb.setLayoutParams(layoutParams);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // States without a branch, such as 2, leave the views as the previous state set them.
        // States -1 and 0 look the same because resetState reuses showInitialState.
        if (playState == 0) {
            showInitialState();
        } else if (playState == 1) {
            showLoading();
        } else if (playState == 3) {
            showPlaying();
        } else if (playState == 4) {
            showPaused();
        } else if (playState == 5) {
            showCompleted();
        } else if (playState == -1) {
            resetState();
        }
    }

    @Override
    public int updateProgress() {
        if (mediaPlayer == null) {
            return 0;
        }
        // The player's position is narrowed to int, so a value above Integer.MAX_VALUE would wrap.
        int position = (int) mediaPlayer.getCurrentPosition();
        return position;
    }

    public void showInitialState() {
        thumb.setVisibility(View.VISIBLE);
        pauseIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Resets the bar to a 0-to-100 range at 0, which matches the 100 that showCompleted
        // writes.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        loadingView.setVisibility(View.GONE);
        // stopLoading is called only while the animation runs, so entering this state twice does
        // not stop an idle animation.
        if (loadingView.isLoading()) {
            loadingView.stopLoading();
        }
    }

    public void showLoading() {
        thumb.setVisibility(View.VISIBLE);
        pauseIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    public void showPlaying() {
        thumb.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (loadingView.isLoading()) {
            loadingView.stopLoading();
        }
    }

    public void showPaused() {
        thumb.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (loadingView.isLoading()) {
            loadingView.stopLoading();
        }
    }

    public void showCompleted() {
        thumb.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Marks the hidden bar as full, and the pause icon shows as it does for a paused video.
        progressBar.setProgress(100);
        loadingView.setVisibility(View.GONE);
        if (loadingView.isLoading()) {
            loadingView.stopLoading();
        }
    }

    public void resetState() {
        showInitialState();
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override
    public int getLayoutId() {
        // The list controller returns this same layout, so both controllers bind the same view
        // ids.
        return R.layout.layout_full_screen_sell_goods_video_controller;
    }
}
