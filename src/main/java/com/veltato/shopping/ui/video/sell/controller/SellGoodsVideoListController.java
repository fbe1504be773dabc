/*
 * Video controller for list items with only two looks: the cover image, or the bare video in state
 * 3. It inflates the same layout and looks up the same ids as the full-screen controller, but it
 * attaches no touch or gesture handling. updateProgress also calls replay(true) near position 1000
 * and past 2000, so playback keeps restarting within that range.
 */
package com.veltato.shopping.ui.video.sell.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.zhengshihui.videoplayer.controller.BaseVideoController;

import com.veltato.shopping.R;
import com.veltato.shopping.ui.video.sell.widget.AnimatorLove;
import com.veltato.shopping.widget.HorizontalLoadingView;

public class SellGoodsVideoListController extends BaseVideoController {
    private ImageView cover, pauseIcon;
    private ProgressBar progressBar;
    private HorizontalLoadingView loadingView;
    private AnimatorLove loveLayout;
    private String title;

    public SellGoodsVideoListController(Context context) {
        super(context);
    }

    public SellGoodsVideoListController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellGoodsVideoListController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        cover = (ImageView) controllerView.findViewById(R.id.iv_thumb);
        pauseIcon = (ImageView) controllerView.findViewById(R.id.iv_pause);
        progressBar = (ProgressBar) controllerView.findViewById(R.id.progress_bar);
        loadingView = (HorizontalLoadingView) controllerView.findViewById(R.id.loading_view);
        loveLayout = (AnimatorLove) controllerView.findViewById(R.id.love_layout);
        // Called only after every view is bound, because showInitialState uses them.
        setPlayState(0);
    }

    @Override
    public void setPlayState(int playState) {
        // Every handled state except 3 falls back to showInitialState, so states 0, 1, 4, 5 and -1
        // all show the cover with no spinner or pause icon. Unhandled states leave the views
        // unchanged.
        super.setPlayState(playState);
        if (playState == 0) {
            showInitialState();
        } else if (playState == 1) {
            showInitialState();
        } else if (playState == 3) {
            showPlaying();
        } else if (playState == 4) {
            showInitialState();
        } else if (playState == 5) {
            showInitialState();
        } else if (playState == -1) {
            showInitialState();
        }
    }

    public void showInitialState() {
        cover.setVisibility(View.VISIBLE);
        pauseIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        loadingView.setVisibility(View.GONE);
        if (loadingView.isLoading()) {
            loadingView.stopLoading();
        }
    }

    public void showPlaying() {
        cover.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (loadingView.isLoading()) {
            loadingView.stopLoading();
        }
    }

    @Override
    public int updateProgress() {
        if (mediaPlayer == null) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        Log.d("dasdsadadas", position + ":::::" + title);
        // The check is strict, so positions 971 to 1029 restart: 1010 gives |10| < 30 and
        // restarts, while 1500 is returned as is. Each restart reports 0 instead of the old
        // position.
        if (Math.abs(position - 1000) < 30 ) {
            mediaPlayer.replay(true);
            return 0;
        }
        // Any position from 2001 upward also restarts and reports 0.
        if (position > 2000) {
            mediaPlayer.replay(true);
            return 0;
        }

        return position;
    }

    public ImageView getIvCover() {
        return cover;
    }

    /**
     * The title is only read by the debug log line in updateProgress.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_full_screen_sell_goods_video_controller;
    }
}
