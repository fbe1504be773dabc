/*
 * Shows the detail page for one price-compared product, identified by the bj_id extra. initViews
 * wraps the root in a Gloading status layout, wires up the list, the scroll listener and the image
 * viewer, and then calls loadDetail. When that request succeeds, the response is stored in
 * productDetail and its data is passed to showBuyButton. productDetail is the shared state that
 * both the buy button path in handleClick and the compare-shop callback read through jumpToBuy,
 * which opens WebViewActivity or shows a toast and logs an analytics event in either case. Clicks
 * are throttled in onClick, and the scroll listener reports recommend-list exposure and toggles
 * the return-to-top button.
 */
package com.veltato.shopping.ui.parity.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ielse.imagewatcher.ImageWatcher;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.parity.adapter.CompareItemDetailAdapter;
import com.veltato.shopping.ui.productdetail.ProductDetailAdapter;
import com.veltato.shopping.widget.customview.DetailTopTablaView;
import com.veltato.shopping.widget.customview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsUtil;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.CommonUtil;
import unnamed.DrawableWatcherTarget;
import unnamed.LoadingDialog;
import unnamed.PlatformInfo;
import com.billy.android.loading.Gloading;
import unnamed.StatusAdapter;
import unnamed.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 同款商品
 */
public class CompareItemDetailActivity extends BaseActivity implements ImageWatcher.Loader {
    @BindView(R.id.left_finish)
    ImageView leftFinish;
    @BindView(R.id.detail_tabla)
    DetailTopTablaView detailTablaTop;
    @BindView(R.id.shareCircle_top)
    ImageView shareCircleTop;
    @BindView(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @BindView(R.id.buy_nocoupon_fl)
    FrameLayout buyNocouponFl;
    @BindView(R.id.buy_coupon)
    TextView buyCoupon;
    @BindView(R.id.buy_coupon_fl)
    LinearLayout buyCouponFl;
    @BindView(R.id.image_watcher_detail)
    ImageWatcher mImageWatcher;
    @BindView(R.id.return_top_bt)
    FloatingActionButton returnTopBt;
    @BindView(R.id.compare_detail_root_fl)
    FrameLayout compareDetailRootFl;
    @BindView(R.id.compare_detail_rv)
    RecyclerView compareDetailRv;
    @BindView(R.id.shihuiquan_rl)
    RelativeLayout shihuiquanRl;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.share_bottom_tv)
    TextView shareBottomRv;


    /**
     * Product key read from the bj_id extra; it is the argument of the detail request and the
     * bj_id value in buy-jump analytics.
     */
    private String bjId;
    /**
     * Read from the listId extra and sent only as pid in the recommend exposure event.
     */
    private String listId;

    /**
     * Wraps compareDetailRootFl to switch between the loading, success and failure views; its
     * retry action runs loadDetail again.
     */
    private Gloading.Holder statusLayout;

    /**
     * Set only when a detail response returns code 0, and left as it was otherwise; the buy button
     * path checks it for null before use.
     */
    private ProductDetail productDetail;
    private CompareItemDetailAdapter adapter;
    private LoadingDialog helper;

    /**
     * These same list instances are handed to the adapter in initViews, and headerList.size() also
     * offsets the recommend position computed in the scroll listener.
     */
    private List<ProductListBean.ProductBean> productBeans;
    private List<String> headerList;
    /**
     * 点击事件标记时间，防止多次点击
     */
    private long   lastClickTime = 0;


    /**
     * 商品详情
     *
     * @param bjId        同款商品指纹
     * @param listId      详情页列表id
     */
    public static void start(Context context, String bjId
            , String listId,Map<String, ?> dotParams) {
        // The page-view event is logged with dotParams before the activity is launched. dotParams
        // must be a Serializable map such as HashMap, because the cast below throws a
        // ClassCastException otherwise.
        AnalyticsUtil.onEventWithParams(context, "EVENT_COMPARE_PRICE_DETAIL_PV", dotParams);

        context.startActivity(new Intent(context, CompareItemDetailActivity.class)
                .putExtra("bj_id", bjId)
                .putExtra("listId", listId)
                .putExtra("dotParams", (Serializable) dotParams));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_compare_item_detail;
    }

    @Override
    public void initViews() {
        //状态页管理类
        statusLayout = Gloading.getDefault().wrap(compareDetailRootFl)
                .withRetry(() -> loadDetail());
        // Loading is shown first and is replaced only by success in onResult or by the failure
        // view in onError.
        statusLayout.showLoading();
        ImmersionBar.with(this).transparentStatusBar().init();
        // bjId must be set before loadDetail below, which sends it as the request argument; the
        // retry lambda reads the field when it runs, so it sees the same value.
        bjId = getIntent().getStringExtra("bj_id");
        listId = getIntent().getStringExtra("listId");

        helper = LoadingDialog.create(this);
        // Configures the failure view that showLoadFailed displays, with the network error image
        // and text.
        StatusAdapter.config(statusLayout).setErrorInfo(R.drawable.net_work_error, getString(R.string.network_error));
        shareCircleTop.setVisibility(View.GONE);
        shareBottomRv.setVisibility(View.GONE);
        shihuiquanRl.setVisibility(View.GONE);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        compareDetailRv.setRecycledViewPool(pool);

        compareDetailRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only once scrolling settles, not on every frame. The index
                // is the last visible position minus the headers and two more leading rows. For
                // example, 3 headers with last visible 7 give index 2, while last visible 4 gives
                // -1 and nothing is reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动时，上报推荐列表曝光
                    int firstItem = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findLastVisibleItemPosition();
                    //减去头部条目，得到在推荐列表中的位置
                    if (firstItem - headerList.size() - 2 >= 0) {
                        reportRecommendScan(firstItem - headerList.size() - 2);
                    }
                }
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // With no children attached there are no positions to inspect, so the button state
                // is left unchanged.
                if (layoutManager.getChildCount() == 0) {
                    return;
                }
                if (layoutManager instanceof LinearLayoutManager) {
                    // The button appears once the first visible position is 6 or more, and hides
                    // again at 5 or less.
                    if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > 5) {
                        returnTopBt.setVisibility(View.VISIBLE);
                    } else {
                        returnTopBt.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Gives the image viewer the status bar height from getStatusBarHeight, which is -1 when
        // that lookup fails.
        mImageWatcher.setTranslucentStatus(CompareItemDetailActivity.getStatusBarHeight(this));
        mImageWatcher.setErrorImageRes(R.drawable.default_iv);
        // The activity itself loads full-size images for the viewer through load() below.
        mImageWatcher.setLoader(this);
        productBeans = new ArrayList<>();
        headerList = new ArrayList<>();
        adapter = new CompareItemDetailAdapter(this, productBeans, headerList);
        compareDetailRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        compareDetailRv.setAdapter(adapter);
        // Only the banner and compare-shop callbacks act here: the banner opens the image viewer,
        // and a compare shop goes to jumpToBuy. The other callbacks are empty.
        adapter.setOnDetailClickListener(new ProductDetailAdapter.OnDetailClickListener() {
            @Override
            public void onShopDetailClick(View v) {

            }

            @Override
            public void onBannerClick(ImageView imageView, SparseArray<ImageView> imageSparseArray, List<Uri> largeList) {
                mImageWatcher.show(imageView, imageSparseArray, largeList);
            }

            @Override
            public void onCountdownEnd() {

            }

            @Override
            public void onRecommendClick(ProductListBean.ProductBean productBean, int position) {

            }

            @Override
            public void onLookMoreClick() {

            }

            @Override
            public void onCompareShopClick(ProductDetail.CompareBean compareBean) {
                // The shop's own out_url decides in jumpToBuy whether a page opens, while
                // productDetail still supplies the item id and source for the event.
                jumpToBuy(compareBean.getOut_url(), compareBean.getEplatform() + "");
            }

            @Override
            public void onGoodsClick(View clickView) {

            }
        });


        loadDetail();

        initExtras();
    }

    /**
     * 上报推荐列表浏览
     */
    private void reportRecommendScan(int pos) {
        // Nothing is sent while the list is empty. pos can still exceed the list size; the
        // exception from get is then caught and the event is dropped.
        if (productBeans != null && productBeans.size() > 0) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("itemid", productBeans.get(pos).getId());
                map.put("pid", listId);
                map.put("position", "" + pos);
                AnalyticsUtil.onEventWithParams(this, "RECOMMEND_PAGE_SCAN_POINT", map);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Switches the bottom bar to a single buy button once detail data exists; a null argument
     * leaves the layout as it was.
     */
    private void showBuyButton(ProductDetail.DataBean goodsDetailFromNet) {
        if (goodsDetailFromNet == null) {
            return;
        }
        detailTablaTop.setVisibility(View.VISIBLE);
        // The adapter gets the whole productDetail field, not just the data passed in, so this
        // must run after onResult stores the response.
        adapter.setProductDetail(productDetail);
        // 隐藏无券布局，显示购买按钮布局
        buyNocouponFl.setVisibility(View.GONE);
        buyCouponFl.setVisibility(View.VISIBLE);
        buyCoupon.setText("去购买");
        buyCouponFl.setBackgroundResource(R.drawable.coupon_buy_selector2);
        // The cast requires buyCouponFl to sit inside a LinearLayout; the 20 dp margins are
        // converted to pixels for the current screen density.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                buyCouponFl.getLayoutParams();
        layoutParams.leftMargin = CommonUtil.dip2px(this, 20.0);
        layoutParams.rightMargin = CommonUtil.dip2px(this, 20.0);
        buyCouponFl.setLayoutParams(layoutParams);
        detailTablaTop.setVisibility(View.GONE);
    }

    @OnClick({R.id.left_finish, R.id.shareCircle_top, R.id.buy_nocoupon_fl, R.id.buy_coupon, R.id.return_top_bt})
    public void onClick(View view) {
        // A click is accepted only when more than 2000 ms have passed since the last accepted one.
        // For example, with clicks at 0, 1500 and 2100 ms, the one at 1500 is dropped and does not
        // move the mark, so 2100 passes. The first click always passes because lastClickTime
        // starts at 0.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 2000) {
            lastClickTime = currentTime;
            handleClick(view);
        }
    }

    @SuppressLint("RestrictedApi")
    private void handleClick(View view) {
        Intent intent = new Intent();
        // Clicks on shareCircle_top and buy_nocoupon_fl reach here but have no case, so they do
        // nothing.
        switch (view.getId()) {
            case R.id.left_finish:
                finish();
                break;
            case R.id.return_top_bt:
                // The smooth scroll is followed at once by a direct jump that puts item 0 at the
                // very top with no offset, when a layout manager is set.
                compareDetailRv.smoothScrollToPosition(0);
                if (compareDetailRv.getLayoutManager() != null) {
                    ((LinearLayoutManager) compareDetailRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                break;
            case R.id.buy_coupon:

                // Without a loaded detail or a buy link, the tap does nothing: no toast and no
                // event. An empty but non-null link still reaches jumpToBuy, which answers it with
                // a toast.
                if (productDetail == null || productDetail.getData() == null || productDetail.getData().getOut_url() == null) {//没有购买链接
                    return;
                }
                jumpToBuy(productDetail.getData().getOut_url(), productDetail.getData().getEplatform());
                break;

        }
    }

    /**
     * Requires productDetail with data and compare info, which are read without null checks.
     * Whether to jump is decided by jumpUrl, which is also the page that
     * opens.
     */
    private void jumpToBuy(String jumpUrl, String eplatform) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        Map<String, Object> map = new HashMap<>();
        map.put("bj_id", bjId);
        // Appending to an empty string stores these values in the event map as text.
        map.put("itemid", productDetail.getData().getId() + "");
        map.put("source", productDetail.getCompareInfo().getSource() + "");

        // An empty or null jumpUrl counts as no link: a toast is shown in place of the page, and
        // the failure event is logged with the same map.
        if (!TextUtils.isEmpty(jumpUrl)) {
            WebViewActivity.start(this, jumpUrl, PlatformInfo.getPlatformName(eplatform), eplatform);

            AnalyticsUtil.onEventWithParams(this, "JUMP_BIJIA_BUY_PAGE", map);
        } else {
            ToastUtils.showCenterToast(this, getString(R.string.not_jump_shop));
            AnalyticsUtil.onEventWithParams(this, "JUMP_BIJIA_BUY_PAGE_FAILED", map);
        }


    }

    /**
     * 返回按钮处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the image viewer is visible, every key press is consumed here, not only back, and
        // goes to mImageWatcher.handleBackPressed() instead of the activity.
        if (mImageWatcher.getVisibility() == View.VISIBLE) {
            mImageWatcher.handleBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从网络获取商品详情的数据
     */
    private void loadDetail() {
        ApiService service = ApiClient.createService(ApiService.class);
        // The request runs on an IO thread, results arrive on the main thread, and the
        // subscription is disposed at ON_DESTROY, so no callback touches views after the activity
        // is destroyed.
        service.getProductDetail(bjId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {//请求预开始
                    }

                    @Override
                    public void onNext(Object o) {//结果
                        // The raw Observer hands over an untyped value, which is cast here to
                        // ProductDetail.
                        onResult((ProductDetail) o);
                    }

                    public void onResult(ProductDetail output) {
                        // The status layout shows success for any response that arrives, including
                        // one with a non-zero code; the outcome is then shown through emptyView
                        // instead.
                        statusLayout.showLoadSuccess();
                        // Code 0 is the success case: the response becomes productDetail before
                        // showBuyButton runs, because that method reads the field.
                        if (output.getMessageheader().getCode() == 0) {
                            productDetail = output;
                            emptyView.setErrorType(4);
                            showBuyButton(productDetail.getData());
                        } else {
                            emptyView.setErrorType(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//加载出错
                        // Errors from the request land here and show the network error view, whose
                        // retry calls loadDetail again.
                        statusLayout.showLoadFailed();
                    }

                    @Override
                    public void onComplete() {//完成
                    }
                });
    }


    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        try {
            // Reads the platform's internal dimen resource id for status_bar_height by reflection,
            // then resolves it to pixels through the app's resources; any exception is printed and
            // leaves the result at -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void load(Context context, Uri uri, ImageWatcher.LoadCallback finishListener) {
        // Glide is bound to this activity rather than to the passed context, and the loaded image
        // goes into a DrawableWatcherTarget that holds finishListener.
        Glide.with(this)
                .load(uri)
                .into(new DrawableWatcherTarget(finishListener));
    }

    private void initExtras() {

    }
}
