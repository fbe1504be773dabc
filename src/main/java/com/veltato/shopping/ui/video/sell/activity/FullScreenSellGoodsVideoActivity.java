/*
 * Full-screen, vertically paged video feed where each page plays a product video and later reveals
 * a product card. The caller passes the list, start position, tracking map and list id as extras.
 * initViews reuses one video view, moving it into each page as it is selected. Scrolling near the
 * end requests further pages of 20 from the server, and the page counter tracks what has been
 * loaded. Back returns the current position and the possibly longer list to the caller. Buy,
 * detail and share callbacks come from the card adapter.
 */
package com.veltato.shopping.ui.video.sell.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zhengshihui.videoplayer.player.CacheVideoView;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.ShareH5Bean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.ui.video.sell.bean.SellGoodsVideo;
import com.veltato.shopping.ui.video.sell.bean.http.HttpSellGoodsVideo;
import com.veltato.shopping.ui.video.sell.controller.FullScreenSellGoodsVideoController;
import com.veltato.shopping.ui.video.sell.layoutmanager.ViewPagerLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AnalyticsUtil;
import com.gyf.immersionbar.ImmersionBar;
import unnamed.CommonUtil;
import io.reactivex.disposables.Disposable;
import unnamed.ImageDispatcher;
import unnamed.ImageLoadConfig;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import unnamed.LoadingDialog;
import unnamed.ProductJumpHelper;
import unnamed.ProductNavigator;
import unnamed.SellGoodsCardAdapter;
import unnamed.ScreenUtil;
import unnamed.ShareHelper;
import unnamed.ToastUtils;

/**
 * 介绍：视频流播放
 */
public class FullScreenSellGoodsVideoActivity extends BaseActivity implements SellGoodsCardAdapter.OnGoodsCardClickListener {

    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @OnClick({R.id.btn_back})
    public void back(View view) {
        onBackPressed();
    }


    //返回键
    @BindView(R.id.btn_back)
    ImageView btnBack;

    private int currentPosition;//当前位置
    private SellGoodsCardAdapter adapter;//适配器
    private ArrayList<SellGoodsVideo> videoList;//基础数据
    private CacheVideoView videoView;

    /**
     * Overlay controller that shows the first-frame thumbnail and reports double taps.
     */
    private FullScreenSellGoodsVideoController videoController;
    /**
     * Passed to tracking and product pages; generated in initViews when the caller gives none.
     */
    private String listId;
    private long pageStartTime;
    //打点
    private Map<String, Object> dotParams;

    /**
     * Created on the main thread, so delayed card tasks run there; one handler serves every page.
     */
    private Handler goodsCardHandler = new Handler();
    private GoodsCardTask goodsCardTask;
    private ObjectAnimator animator;

    /**
     * Number of 20-item pages already loaded; loadNextPage increments it before requesting.
     */
    private int page = 1;

    //进入当前页面的工作
    public static void start(FragmentActivity context, ArrayList<SellGoodsVideo> videoList, int position, int requestCode, Map<String, Object> dotParams, String listId) {
        // The tracking map is cast to Serializable, so a map type that is not serializable throws
        // here; a HashMap works. The list travels as Parcelable items.
        context.startActivityForResult(new Intent(context, FullScreenSellGoodsVideoActivity.class)
                .putExtra("position", position)
                .putExtra("dotParams", (Serializable) dotParams)
                .putExtra("listId", listId)
                .putExtra("list", videoList), requestCode);
    }

    // From a fragment, so that the result comes back to the fragment's onActivityResult.
    public static void start(Fragment fragment, ArrayList<SellGoodsVideo> videoList, int position, int requestCode, Map<String, Object> dotParams, String listId) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), FullScreenSellGoodsVideoActivity.class)
                .putExtra("position", position)
                .putExtra("dotParams", (Serializable) dotParams)
                .putExtra("listId", listId)
                .putExtra("list", videoList), requestCode);
    }

    @Override
    public void initViews() {
        // Without a list id a new one is hashed from the current time plus a suffix, so each visit
        // gets its own id.
        listId = getIntent().getStringExtra("listId");
        if (TextUtils.isEmpty(listId)) {
            listId = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.hashKey) + "VIDEOLIST";
        }
        // Stays null when the caller passed no map; onGoodsClick creates one in that case.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        // Screen offset applied below as the controller's bottom margin and the video margin.
        int i = CommonUtil.getActivityScreenOffset(this);
        //状态栏高度，用做返回键的 margin top
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);


        int width = ScreenUtil.getScreenWidth(this, false);
        int height = ScreenUtil.getScreenHeight(this, false);
        float h = 1.0f;
        // Width over height. A 1080x2340 screen gives 0.46 and takes the black status bar; a
        // 1080x1920 screen gives exactly 0.5625 and takes the transparent one.
        float v = width * 1.0f / height * 1.0f;
        h = h * v;
        if (h < 0.5625f) {
            //非全面屏
            ImmersionBar.with(this)
                    .statusBarColor(R.color.black)
                    .fitsSystemWindows(false)//非沉浸式下，可以设置true，沉浸式下，必须设置为false
                    .statusBarDarkFont(true)// true表示深色状态栏字体、图标
                    .init();

        } else {
            //全面屏幕
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .fitsSystemWindows(false)//非沉浸式下，可以设置true，沉浸式下，必须设置为false
                    .init();
            // With a transparent status bar the content starts under it, so the back button is
            // pushed down by the bar height.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnBack.getLayoutParams();   //取返回键当前的布局参数
            layoutParams.topMargin += statusBarHeight;
            btnBack.setLayoutParams(layoutParams);  //将设置好的布局参数应用到控件中
        }
        // A single player for the whole feed; it is detached and reattached on every page change
        // instead of one player per item.
        videoView = new CacheVideoView(this);
        videoView.setBackgroundResource(R.color.black);
        videoView.setLooping(true);
        videoController = new FullScreenSellGoodsVideoController(this);
        videoController.setDoubleClickListener(() -> { likeCurrentVideo(); });
        videoView.setVideoController(videoController);
        videoController.setBottomMargin(i);
        videoView.setVideoMargin(i);

        int startPosition = getIntent().getIntExtra("position", 0);
        videoList = getIntent().getParcelableArrayListExtra("list");
        // Derives how many pages the passed list already holds, e.g. 45 items gives ceil(2.25) =
        // 3, so the next request asks for page 4. An empty list gives 0, so the first request asks
        // for page 1, which replaces the list.
        page = (int)Math.ceil(videoList.size() / 20.0f);
        rvVideo.setHasFixedSize(true);
        adapter = new SellGoodsCardAdapter(this, statusBarHeight, videoList);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Lets the load-more callback fire while a few items remain, so the next page arrives
        // before the user reaches the end.
        adapter.getLoadMoreModule().setPreLoadNumber(4);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            loadNextPage();
        });
        adapter.setOnGoodsCardClickListener(this);

        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this,
                StaggeredGridLayoutManager.VERTICAL,startPosition);
        rvVideo.setLayoutManager(viewPagerLayoutManager);
        rvVideo.setAdapter(adapter);

        viewPagerLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.PageChangeListener() {
            @Override
            public void onPageSelected(View view, int position) {
                // Start of the dwell time reported in onPageReleased.
                pageStartTime = System.currentTimeMillis();
                currentPosition = position;
                ConstraintLayout clVideo = view.findViewById(R.id.cl_video);
                // A view may have only one parent, so the shared player is removed from the
                // previous page before being added here; it is only ever added to a
                // ConstraintLayout.
                if (videoView.getParent() != null) {
                    ((ConstraintLayout) videoView.getParent()).removeView(videoView);
                }

                SellGoodsVideo video = videoList.get(position);
                clVideo.addView(videoView);
                // The first frame fills the controller's thumbnail so something shows before
                // playback starts.
                ImageDispatcher.load(FullScreenSellGoodsVideoActivity.this,
                        new ImageLoadConfig.Builder()
                                .setUrl(video.getFirst_frame())
                                .setImageView(videoController.getThumb())
                                .setPlaceholderResId(R.color.black)
                                .build()
                );
                videoView.startPlay(video.getDy_video_url());

                // Each selection replaces the task; onPageReleased cancels the previous one, so
                // only the visible page's card appears.
                goodsCardTask = new GoodsCardTask(video, view.findViewById(R.id.cl_goods));
                // The card slides in 3 seconds after the page is selected, if the user stays that
                // long.
                goodsCardHandler.postDelayed(goodsCardTask, 3000);

                //预加载后面两个视频的首帧
                for (int i = position + 1; i < videoList.size() && i <= position + 2; i++) {
                    SellGoodsVideo sellGoodsVideo = videoList.get(i);
                    ImageDispatcher.load(FullScreenSellGoodsVideoActivity.this, new ImageLoadConfig.Builder()
                            .setUrl(sellGoodsVideo.getFirst_frame())
                            .setOnlyPreload(true)
                            .build());
                }
            }

            @Override
            public void onPageReleased(View view, int position) {
                // Leaving a page pauses playback, cancels its pending card, and reports the time
                // spent with the item id.
                videoView.pause();
                if (goodsCardTask != null) {
                    goodsCardHandler.removeCallbacks(goodsCardTask);
                }

                Map<String, Object> params = new HashMap<>();
                params.put("time", System.currentTimeMillis() - pageStartTime);
                params.put("itemid", videoList.get(position).getId() + "");
                AnalyticsUtil.onEventWithParams(view.getContext(), "VIDEO_SCAN_TIME", params);
            }
        });

        // The layout manager already received startPosition; this scroll moves the view there when
        // it is not the first item.
        if (startPosition != 0) {
            viewPagerLayoutManager.scrollToPosition(startPosition);
        }
    }

    //快速双击点赞
    private void likeCurrentVideo() {
        // A like happens only once per video: a second double tap on a liked video does nothing.
        // The count goes up by one and the whole adapter redraws.
        SellGoodsVideo video = videoList.get(currentPosition);
        if (!video.isVideoLike()) {
            video.setVideoLike(true);
            video.setDy_video_like_count(video.getDy_video_like_count() + 1);
            onLikeChanged(video.getItem_id(), true);
            adapter.notifyDataSetChanged();
        }
    }

    //加载下一页
    private void loadNextPage() {
        // Incremented before the request; the failure paths in requestVideoList decrement it
        // again.
        page ++;
        requestVideoList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null)
            videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null)
            videoView.resume();
    }

    @Override
    public void onDestroy() {
        if (videoView != null)
            videoView.release();
        // Drops any pending card task so it cannot animate views after the activity is gone.
        goodsCardHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    @Override
    public void onBuyClick(SellGoodsVideo.GoodsInfo goodsInfo, String couponAmount) {
        // A local map that shadows the field, so buy tracking does not change the map used by
        // onGoodsClick.
        Map<String, Object> dotParams = new HashMap<>();
        dotParams.put("from", ProductDetailModuleName.videolist.getName());
        dotParams.put("itemid", goodsInfo.getId());
        dotParams.put("pid", listId);
        ProductJumpHelper productJumpHelper = new ProductJumpHelper(FullScreenSellGoodsVideoActivity.this, goodsInfo.getId(), listId, goodsInfo.getEplatform() + "", null, goodsInfo.getShort_title() + "", goodsInfo.getReturn_cash(), dotParams);
        // parseDouble throws on null or non-numeric text. An amount of "0" shows the buy channels;
        // "5" shows the coupon channels.
        if (Double.parseDouble(couponAmount) <= 0) {
            productJumpHelper.showBuyChannels();
        } else {
            productJumpHelper.showCouponChannels();
        }
    }

    @Override
    public void onGoodsClick(String productId) {
        // The caller may not pass a map, so one is created here and then kept in the field.
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        dotParams.put("from", ProductDetailModuleName.videolist.getName());
        dotParams.put("pid", listId + "");
        dotParams.put("itemid", productId + "");
        ProductNavigator.startProductDetail((Context) this, productId, "", dotParams, listId);
    }

    @Override
    public void onShareClick(String productId, String productImg) {
        shareGoods(productId, productImg);
    }

    @Override
    public void onLikeChanged(String productId, boolean like) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_screen_sell_goods_video;
    }

    private void requestVideoList() {
        // Fetches page number page with 20 items, on the io scheduler with results delivered on
        // the main thread. The subscription is disposed automatically at ON_DESTROY, so no
        // callback runs after the activity is destroyed.
        ApiClient.createService(ApiService.class)
                .getSellGoodsVideoList(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(FullScreenSellGoodsVideoActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object t) {
                        handleVideoList((HttpSellGoodsVideo) t);
                    }

                    public void handleVideoList(HttpSellGoodsVideo t) {
                        // Success needs both result code 0 and a non-null list; anything else goes
                        // to the failure branch.
                        if (t.getMessageHeader().getCode() == 0 && t.getVideoList() != null) {
                            List<SellGoodsVideo> newVideos = t.getVideoList();
                            // Page 1 replaces the whole list; later pages are appended and the
                            // load-more spinner is finished.
                            if (page == 1) {
                                videoList.clear();
                                videoList.addAll(newVideos);
                            } else {
                                videoList.addAll(newVideos);
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            adapter.notifyDataSetChanged();
                            // A page shorter than 20 is taken as the last one: 13 items disables
                            // load-more, 20 keeps it on.
                            if (newVideos.size() < 20) {
                                adapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                adapter.getLoadMoreModule().setEnableLoadMore(true);
                            }
                        } else {
                            // On failure the counter steps back so the same page is requested
                            // again, and the footer shows the failure state; page 1 is left
                            // unchanged.
                            if (page != 1) {
                                page --;
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error steps the counter back on every page and ends the
                        // spinner as complete.
                        page --;
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 分享
     *
     * @param productId
     */
    private void shareGoods(String productId, String productImg) {
        // The loading dialog stays up until the share response or an error arrives, and is
        // dismissed in both paths.
        LoadingDialog dialog = LoadingDialog.create(this);
        dialog.show();
        ApiClient.createService(ApiService.class)
                .getShareH5(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object t) {
                        handleShareInfo((ShareH5Bean) t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        ToastUtils.showCenterToast(FullScreenSellGoodsVideoActivity.this, "分享失败，请重试");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleShareInfo(ShareH5Bean shareBean) {
                        dialog.dismiss();
                        // On code 0 the product image is added to the share data before the dialog
                        // opens; otherwise the server's message is shown.
                        if (shareBean.getMessageHeader().getCode() == 0) {
                            shareBean.setProductImg(productImg);
                            ShareHelper.showShareDialog(FullScreenSellGoodsVideoActivity.this, shareBean);
                        } else {
                            ToastUtils.showCenterToast(FullScreenSellGoodsVideoActivity.this, shareBean.getMessageHeader().getMessage());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Both the back button and the system back key end here, returning the position and the
        // possibly extended list in the result intent.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("position", currentPosition);
        returnIntent.putExtra("list", videoList);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Delayed task that reveals one page's product card with a slide-in, then records on the video
     * that the card has been shown. A card that is already visible is left as it is.
     */
    public class GoodsCardTask implements Runnable {

        private SellGoodsVideo video;
        private View goodsView;

        public GoodsCardTask(SellGoodsVideo video, View goodsView) {
            this.video = video;
            this.goodsView = goodsView;
        }

        @Override
        public void run() {
            if (goodsView.getVisibility() == View.GONE) {
                goodsView.setVisibility(View.VISIBLE);
                // measure(0, 0) asks for the natural size, so the width is known before layout and
                // the slide can start fully off the left edge.
                goodsView.measure(0, 0);
                video.setShowGoodsCard(true);
                //从左向右滑入
                animator = ObjectAnimator.ofFloat(goodsView,"translationX",-goodsView.getMeasuredWidth(), 0);
                animator.setDuration(400);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
            }
        }
    }
}
