/*
 * Shows one video full screen, looping, with a product card for the item it sells. initViews reads
 * the tracking params and builds a new page id for each visit. It also sets up the status bar and
 * back-button offset, builds the player and its controller, prepares the two like icons and then
 * calls loadVideo. loadVideo fetches the record for videoId; on success it is stored in
 * sellGoodsVideo and bindVideoData fills the texts, images and like state, starts playback and
 * posts ShowGoodsCardTask to slide the card in three seconds later. The click handlers and the
 * double-tap listener read and change that same sellGoodsVideo, which stays null until a load
 * succeeds. On failure the page shows a retry message, and runTask reruns loadVideo.
 */
package com.veltato.shopping.ui.video.sell.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zhengshihui.videoplayer.player.CacheVideoView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.ShareH5Bean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.ui.video.sell.bean.SellGoodsVideo;
import com.veltato.shopping.ui.video.sell.bean.http.SingleSellGoodsVideo;
import com.veltato.shopping.ui.video.sell.controller.FullScreenSellGoodsVideoController;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.AnalyticsUtil;
import unnamed.CommonUtil;
import unnamed.ImageDispatcher;
import unnamed.ImageLoadConfig;
import unnamed.LoadingDialog;
import unnamed.ProductNavigator;
import unnamed.ScreenUtil;
import unnamed.ShareHelper;
import unnamed.StatusAdapter;
import unnamed.ToastUtils;
import com.billy.android.loading.Gloading;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/baice100/singleVideo")
public class SingleFullScreenSellGoodsVideoActivity extends BaseActivity {

    /**
     * Filled by ARouter.inject in initViews, which runs before loadVideo sends it as the request
     * key.
     */
    @Autowired(name = "videoId")
    public String videoId;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.thumb)
    ImageView thumb;
    @BindView(R.id.cl_video)
    ConstraintLayout clVideo;
    @BindView(R.id.btn_item_short_title)
    BLTextView btnItemShortTitle;
    @BindView(R.id.tv_video_title)
    BLTextView tvVideoTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_buy_num)
    TextView tvBuyNum;
    @BindView(R.id.btn_close_goods_card)
    ImageView btnCloseGoodsCard;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_goods_title)
    TextView tvGoodsTitle;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_return_price)
    BLTextView tvReturnPrice;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.btn_buy)
    BLTextView btnBuy;
    @BindView(R.id.cl_goods)
    BLConstraintLayout clGoods;
    @BindView(R.id.btn_circle_goods)
    BLLinearLayout btnCircleGoods;
    @BindView(R.id.btn_like)
    TextView btnLike;
    @BindView(R.id.btn_share)
    TextView btnShare;

    private CacheVideoView videoView;
    private FullScreenSellGoodsVideoController videoController;
    /**
     * Both like icons get their bounds in initViews, because setCompoundDrawables draws a drawable
     * at the bounds it already has.
     */
    private Drawable likedDrawable;
    private Drawable unLikedDrawable;
    /**
     * The last card task posted to goodsCardHandler; onDestroy clears every pending post on that
     * handler.
     */
    private ShowGoodsCardTask goodsCardTask;
    /**
     * Replaced by ShowGoodsCardTask each time it actually shows the card.
     */
    private ObjectAnimator goodsCardAnimator;

    /**
     * Switches the wrapped page between loading, failed (with retry text) and success states.
     */
    private Gloading.Holder loadingController;

    /**
     * Dispatches every bound click except back by view id; each branch reads sellGoodsVideo.
     */
    @OnClick
    void buttonClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_like:
                // The like toggle changes only the in-memory record and the labels, and no request
                // is sent here. Example: liked with 5 likes, a tap sets unliked, 4, and the text
                // "4"; going from 1 to 0 shows the default label instead of a number.
                if (sellGoodsVideo.isVideoLike()) {
                    sellGoodsVideo.setVideoLike(false);
                    btnLike.setCompoundDrawables(null, unLikedDrawable, null, null);
                    sellGoodsVideo.setDy_video_like_count(sellGoodsVideo.getDy_video_like_count() - 1);
                    btnLike.setText(formatLikeCount(sellGoodsVideo.getDy_video_like_count(), "点赞"));
                } else {
                    sellGoodsVideo.setVideoLike(true);
                    btnLike.setCompoundDrawables(null, likedDrawable, null, null);
                    sellGoodsVideo.setDy_video_like_count(sellGoodsVideo.getDy_video_like_count() + 1);
                    btnLike.setText(formatLikeCount(sellGoodsVideo.getDy_video_like_count(), "点赞"));
                }
                break;
            case R.id.btn_share:
                share(sellGoodsVideo.getGoods_id(), sellGoodsVideo.getGoods_info().getImg());
                break;
            case R.id.btn_circle_goods:
            // Four views (circle button, short title, card body and buy button) all open the
            // product detail page, tagged with this page's module name and pageId.
            case R.id.btn_item_short_title:
            case R.id.cl_goods:
            case R.id.btn_buy:
                Map<String, Object> params = new HashMap<>();
                params.put("from", ProductDetailModuleName.singleVideo.getName());
                params.put("pid", pageId);
                ProductNavigator.startProductDetail((Context) this, sellGoodsVideo.getGoods_id(), "", params, pageId);
                break;
            case R.id.btn_close_goods_card:
                // Hiding with GONE means a still-pending ShowGoodsCardTask will make the card
                // visible again when it fires.
                clGoods.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Null until loadVideo gets a zero-code response with info; later steps read and change this
     * one object.
     */
    private SellGoodsVideo sellGoodsVideo;
    private Map<String, Object> dotParams;
    private String pageId;
    @Override
    public void initViews() {
        // Unchecked cast of the launch extra; a missing extra gives null, which is replaced with
        // an empty map below.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        // Hashes the current time with the app tag and adds a fixed suffix, so each opening of the
        // page gets its own id.
        pageId = CommonUtil.hashString("" + System.currentTimeMillis(), MyApplication.appTag) + "SINGLEVIDEO";
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        AnalyticsUtil.onEventWithParams(this, "SINGLEVIDEO_PAGE_ENTER_PV", dotParams);


        // Must run before loadVideo, since it fills videoId from the route arguments.
        ARouter.getInstance().inject(this);

        // Wrapping the activity lets the loading states cover its content; the activity itself is
        // given as the retry target.
        loadingController = Gloading.getDefault().wrap(this).withRetry(this);
        StatusAdapter.config(loadingController).setErrorText("视频加载出错了，点击重试");

        int screenWidth = ScreenUtil.getScreenWidth(this, false);
        int screenHeight = ScreenUtil.getScreenHeight(this, false);
        // Despite its name, navigationBarHeight holds the status bar height.
        int navigationBarHeight = ImmersionBar.getStatusBarHeight(this);
        int screenOffset = CommonUtil.getActivityScreenOffset(this);
        // Screens narrower than 9:16 keep a black bar; others shift the back button down
        if (1.0f * screenWidth / screenHeight * 1.0f < 9f / 16) {
            // Example: 1080x2340 gives about 0.46, below 0.5625, so the bar is opaque black and
            // fitsSystemWindows keeps content below it.
            ImmersionBar
                    .with(this)
                    .statusBarColor(R.color.black)
                    .statusBarDarkFont(false)
                    .fitsSystemWindows(true)
                    .init();

        } else {
            // Example: 1080x1920 is exactly 0.5625, not below it, so this branch draws content
            // under a transparent bar.
            ImmersionBar
                    .with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init();

            // Pushes the back button down by the status bar height so it is not hidden under the
            // transparent bar.
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) btnBack.getLayoutParams();
            margins.topMargin += navigationBarHeight;
            btnBack.setLayoutParams(margins);
        }

        // The player is built in code and added to clVideo; looping replays the clip without end.
        videoView = new CacheVideoView(this);
        videoView.setBackgroundResource(R.color.black);
        videoView.setLooping(true);
        videoController = new FullScreenSellGoodsVideoController(this);
        videoView.setVideoController(videoController);

        // The same screen offset goes to the controller's bottom margin and to the video margin so
        // they line up.
        videoController.setBottomMargin(screenOffset);
        videoView.setVideoMargin(screenOffset);

        clVideo.addView(videoView);

        unLikedDrawable = getResources().getDrawable(R.drawable.ic_video_un_like);
        likedDrawable = getResources().getDrawable(R.drawable.ic_video_liked);
        unLikedDrawable.setBounds(0, 0, unLikedDrawable.getMinimumWidth(), unLikedDrawable.getMinimumHeight());
        likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());

        loadVideo();
    }

    private void loadVideo() {
        // Shows the loading state before the request; each outcome below replaces it with success
        // or failed.
        loadingController.showLoading();
        ApiClient.createService(ApiService.class)
                .getSingleVideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<SingleSellGoodsVideo>() {
                    @Override
                    public void onNext(SingleSellGoodsVideo goodsVideo) {
                        // Success needs both a zero code and non-null info; any other response
                        // shows the retry page, as a network error does.
                        if (goodsVideo.getMessageHeader().getCode() == 0 && goodsVideo.getInfo() != null) {
                            sellGoodsVideo = goodsVideo.getInfo();
                            bindVideoData();
                        } else {
                            loadingController.showLoadFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingController.showLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void bindVideoData() {
        // Clears the loading state first; the rest assumes getGoods_info() returns a non-null
        // object.
        loadingController.showLoadSuccess();
        ImageDispatcher.load(this, new ImageLoadConfig.Builder()
                .url(sellGoodsVideo.getFirst_frame())
                .into(thumb)
                .placeholder(R.color.black)
                .build());

        tvVideoTitle.setText(sellGoodsVideo.getDy_video_title());
        btnItemShortTitle.setText(sellGoodsVideo.getGoods_info().getShort_title());
        btnLike.setText(formatLikeCount(sellGoodsVideo.getDy_video_like_count(), "点赞"));
        btnShare.setText(formatLikeCount(sellGoodsVideo.getDy_video_share_count(), "分享"));

        if (sellGoodsVideo.isVideoLike()) {
            btnLike.setCompoundDrawables(null, likedDrawable, null, null);
        } else {
            btnLike.setCompoundDrawables(null, unLikedDrawable, null, null);
        }

        ImageDispatcher.load(this, new ImageLoadConfig.Builder()
                .url(sellGoodsVideo.getGoods_info().getImg())
                .radius(CommonUtil.dip2px(this, 4.0))
                .into(ivGoods)
                .build());

        tvGoodsTitle.setText(sellGoodsVideo.getGoods_info().getLong_title());
        // An eplatform of 1 picks the first store label and any other value the second; the price
        // text is added as returned, e.g. 59.9 gives "¥59.9" after the label.
        tvOriginalPrice.setText(sellGoodsVideo.getGoods_info().getEplatform() == 1 ? ("淘宝¥" + sellGoodsVideo.getGoods_info().getZk_price()) : ("天猫¥" + sellGoodsVideo.getGoods_info().getZk_price()));
        tvBuyNum.setText(formatBuyerCount(sellGoodsVideo.getGoods_info().getVolumn30()));
        tvPayPrice.setText("到手¥" + sellGoodsVideo.getGoods_info().getNeed_price());
        tvCouponPrice.setText("券 " + sellGoodsVideo.getGoods_info().getCoupon_price() + "元");
        tvReturnPrice.setText("下单返" + sellGoodsVideo.getGoods_info().getReturn_cash() + "元");

        // The double tap can only like, never unlike; see onDoubleClickLike.
        videoController.setDoubleClickListener(() -> onDoubleClickLike());

        // The first frame also goes into the controller's own thumbnail, with a black placeholder
        // while it loads.
        ImageDispatcher.load(this, new ImageLoadConfig.Builder()
                .url(sellGoodsVideo.getFirst_frame())
                .into(videoController.getThumb())
                .placeholder(R.color.black)
                .build());

        videoView.startPlay(sellGoodsVideo.getDy_video_url());
        // Slide the goods card in after 3 seconds
        goodsCardTask = new ShowGoodsCardTask(sellGoodsVideo, clGoods);
        // The card appears 3000 ms after playback starts; onDestroy removes this post if it has
        // not yet run.
        goodsCardHandler.postDelayed(goodsCardTask, 3000);
    }

    /**
     * Does nothing when already liked, so repeated double taps add at most one like.
     */
    private void onDoubleClickLike() {
        if (!sellGoodsVideo.isVideoLike()) {
            sellGoodsVideo.setVideoLike(true);
            sellGoodsVideo.setDy_video_like_count(sellGoodsVideo.getDy_video_like_count() + 1);
            btnLike.setText(formatLikeCount(sellGoodsVideo.getDy_video_like_count(), "点赞"));
            btnLike.setCompoundDrawables(null, likedDrawable, null, null);
        }
    }

    private String formatBuyerCount(String buyerCount) {
        return buyerCount + "人已买";
    }

    /**
     * Above 10000 the count is shown in units of ten thousand with one decimal and a "w" suffix,
     * e.g. 12345 gives 1.2345, which prints as "1.2w". Exactly 10000 prints as "10000". Zero shows
     * defaultName instead of a number.
     */
    private String formatLikeCount(int like, String defaultName) {
        if (like > 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            float like10K = ((float) like) / 10000;
            return df.format(like10K) + "w";
        } else {
            if (like == 0) {
                return defaultName;
            } else {
                return like + "";
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that comes before initViews has created the player.
        if (videoView != null) videoView.pause();
    }

    @Override
    public void runTask() {
        // Reloads the video from the start, showing the loading state again.
        loadVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) videoView.resume();
    }

    @Override
    public void onDestroy() {
        // Removes the pending card task before the player is released, so the card never animates
        // on a destroyed page.
        goodsCardHandler.removeCallbacksAndMessages(null);
        if (videoView != null) videoView.release();
        super.onDestroy();
    }

    /**
     * A blocking dialog stays up until a response, an error or disposal; each of these paths
     * dismisses it.
     */
    private void share(String goodsId, String productImg) {
        LoadingDialog dialog = LoadingDialog.create(this);
        dialog.show();
        ApiClient.createService(ApiService.class)
                .getShareH5(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> dialog.dismiss())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<ShareH5Bean>() {
                    @Override
                    public void onNext(ShareH5Bean shareH5Bean) {
                        dialog.dismiss();
                        // On a zero code the product image is added to the share data before the
                        // share dialog opens; otherwise the server's message is shown as a toast.
                        if (shareH5Bean.getMessageHeader().getCode() == 0) {
                            shareH5Bean.setProductImg(productImg);
                            ShareHelper.showShareDialog(SingleFullScreenSellGoodsVideoActivity.this, shareH5Bean);
                        } else {
                            ToastUtils.showCenterToast(SingleFullScreenSellGoodsVideoActivity.this, shareH5Bean.getMessageHeader().getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        ToastUtils.showCenterToast(SingleFullScreenSellGoodsVideoActivity.this, "分享失败，请重试");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_full_screen_sell_goods_video;
    }

    /**
     * Created while the activity is constructed on the main thread, so posted tasks run on the
     * main looper.
     */
    private Handler goodsCardHandler = new Handler();

    /**
     * An inner class, so it can write the activity's goodsCardAnimator field.
     */
    public class ShowGoodsCardTask implements Runnable {
        private SellGoodsVideo sellGoodsVideo;
        private View goodsCardView;

        public ShowGoodsCardTask(SellGoodsVideo sellGoodsVideo, View goodsCardView) {
            this.sellGoodsVideo = sellGoodsVideo;
            this.goodsCardView = goodsCardView;
        }

        @Override
        public void run() {
            // Acts only when the card is GONE, so a card already on screen is never animated
            // again.
            if (goodsCardView.getVisibility() == View.GONE) {
                goodsCardView.setVisibility(View.VISIBLE);
                // Measuring with UNSPECIFIED gives a width before layout; a 600 px card starts at
                // translationX -600 and slides to 0 over 400 ms.
                goodsCardView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                sellGoodsVideo.setShowGoodsCard(true);
                goodsCardAnimator = ObjectAnimator.ofFloat(goodsCardView, "translationX", -goodsCardView.getMeasuredWidth(), 0f);
                goodsCardAnimator.setDuration(400);
                goodsCardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                goodsCardAnimator.start();
            }
        }
    }
}
