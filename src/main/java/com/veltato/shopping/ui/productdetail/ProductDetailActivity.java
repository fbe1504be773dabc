/*
 * Shows one product's detail page, drives its buy and share actions, and fills a recommendation
 * strip below it. The detail request is sent with the held itemId and listId. A successful reply
 * is stored in productDetail, rendered by renderProductData, and then triggers loadRecommendList,
 * so the recommendation query can see the item's isNew flag. Clicks from the bottom bar and from
 * the adapter go through one 2-second throttle into handleClick, which routes to the purchase flow
 * (goToBuy, openOrderPage) or the share flow (fetchShareH5, showSharePanel, shareToPlatform).
 * WeChat binding replies arrive through EventBus, so the chosen share channel is kept in a field
 * between steps. Network calls are tied to ON_DESTROY through AutoDispose.
 */
package com.veltato.shopping.ui.productdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.PlatFormBean;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.bean.RefreshBean;
import com.veltato.shopping.bean.ShareDetailBean;
import com.veltato.shopping.bean.ShareH5Bean;
import com.veltato.shopping.bean.UserWithDrawRecord;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.widget.customerdialog.ShowSharePostDialog;
import com.veltato.shopping.widget.textbannerview.TextBannerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import com.gyf.immersionbar.ImmersionBar;
import unnamed.ClipboardUtil;
import unnamed.CommonUtil;
import unnamed.CouponSelectDialog;
import unnamed.DrawableWatcherTarget;
import org.greenrobot.eventbus.EventBus;
import unnamed.FreeBuyNoticeDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.uber.autodispose.AutoDispose;
import unnamed.LoadingDialog;
import unnamed.NoticeDialog;
import unnamed.PlatformInfo;
import unnamed.ProductJumpHelper;
import unnamed.ProductNavigator;
import unnamed.RecommendDialog;
import unnamed.SharePlatformAdapter;
import unnamed.ShareDialog;
import com.billy.android.loading.Gloading;
import com.uber.autodispose.ObservableSubscribeProxy;
import unnamed.ToastUtils;
import unnamed.ZeroBuyDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情界面
 */
@Route(path = "/baice100/productdetail")
public class ProductDetailActivity extends BaseActivity implements ImageWatcher.Loader {

    @BindView(R.id.product_detail_rv)
    RecyclerView productDetailRv;

    @BindView(R.id.bottom_right)
    TextView bottomRight;

    @BindView(R.id.share_bottom_tv)
    TextView shareBottomTv;

    /**
     * Bottom frame that is turned into the gray "商品已下架" bar when cash back is zero or less and the
     * item is invalid; when cash back is positive, setReturnCashText writes the cash-back amount
     * into its text view buyNoocoupon.
     */
    @BindView(R.id.buy_nocoupon_fl)
    FrameLayout buyNoocouponFl;

    @BindView(R.id.buy_nocoupon)
    TextView buyNoocoupon;

    /**
     * Bound to returnmoney_ll, which is also one of the handleClick buy targets; its label lives
     * in bottomRight and is set to a buy, coupon-buy or zero-buy text by renderProductData.
     */
    @BindView(R.id.returnmoney_ll)
    LinearLayout buyCouponLL;

    /**
     * Scrolling banner fed only by loadWithdrawRecords; it is hidden when the record list is null
     * or empty, when the request fails, or when the item is invalid or in an activity.
     */
    @BindView(R.id.text_banner_view)
    TextBannerView textBannerView;

    @BindView(R.id.left_finish)
    ImageView leftFinish;

    /**
     * Made visible only once the first visible list position is 6 or more; clicking it jumps back
     * to position 0.
     */
    @BindView(R.id.return_top_bt)
    FloatingActionButton returnTop;

    /**
     * Full-screen image viewer opened from banner clicks; this activity is its Loader, and
     * onKeyDown hands the back key to it while it is visible.
     */
    @BindView(R.id.mImageWatcher)
    ImageWatcher mImageWatcher;

    @BindView(R.id.product_detail_refresh)
    SmartRefreshLayout productDetailRefresh;

    @BindView(R.id.ll_title)
    RelativeLayout llTitle;

    @BindView(R.id.shareCircle_top)
    ImageView shareCircleTop;

    @BindView(R.id.detail_root_fl)
    FrameLayout detailRootFl;

    /**
     * Row showing the chosen cash coupon; tapping it opens showCashCouponDialog, and it is hidden
     * when there are no coupons or when the item is invalid with no coupon price and no cash back.
     */
    @BindView(R.id.shihuiquan_rl)
    RelativeLayout shihuiquanRl;

    @BindView(R.id.shihuiquan_tv)
    TextView shihuiquanTv;

    /**
     * Built once on the first showSharePanel call and reused, so its platform list reflects the
     * product loaded at that moment.
     */
    private ShareDialog sharePanelDialog;

    private ProductDetailAdapter adapter;
    private LoadingDialog loadingDialog;

    /**
     * Passed by reference to the adapter; loadRecommendList clears and refills this same list in
     * place, so the adapter sees the change without a new list.
     */
    private List<ProductListBean.ProductBean> recommendList;

    /**
     * Share channel picked in the panel (0 friend, 1 moments, 2 poster). It stays in a field
     * because, for users without WeChat bound, the share only resumes later in bindWechatAccount,
     * after the authorization reply comes back through EventBus. Position 3 does not update it.
     */
    private int shareChannel = 0;

    /**
     * Forwarded to ProductJumpHelper in openOrderPage; the helpers created in onActivityResult
     * pass null instead.
     */
    private String shareUserId;

    /**
     * Created on the first look-more click and shown again on later clicks, so its isNew flag and
     * itemId come from the first creation.
     */
    private RecommendDialog lookMoreDialog;

    /**
     * Filled by ARouter injection when the page is opened by route; initViews falls back to the
     * plain intent extra when injection leaves it empty.
     */
    @Autowired(name = "itemId")
    public String itemId;

    /**
     * Sent with the detail request and forwarded to later pages as their pid; it is never empty
     * after initViews.
     */
    private String listId;

    /**
     * Null until the first successful detail load, and replaced on every reload. Many paths read
     * it without a null check: renderProductData, setReturnCashText, the shop_detail_ll and
     * shihuiquan_rl clicks, and onActivityResult.
     */
    private ProductDetail productDetail;

    /**
     * Set only when getShareH5 succeeds; shareWebPage reads its H5 url, title and description, so
     * a WeChat share assumes fetchShareH5 has succeeded first.
     */
    private ShareH5Bean shareH5Bean;
    private String shareUrl;
    /**
     * Coupon whose earnings are shown and sent to the order page. Null means "no coupon", either
     * because none was chosen or because the placeholder with status "20" was picked.
     */
    private ProductDetail.CashCouponBean selectedCashCoupon;
    /**
     * Shared by reference with the adapter and refilled from each detail load.
     */
    private List<String> detailImages;

    private Gloading.Holder statusView;

    /**
     * Rebuilt from a hashed timestamp on every recommendation load. It is sent with the request
     * and reused as the pid for recommendation clicks, so a click is tied to the latest load.
     */
    private String recommendCacheKey;

    private String dotSeg;

    /**
     * One mutable map that is reused for every navigation and purchase from this page. Each path
     * overwrites only its own keys, so a key set earlier, such as "position" or "clickType", is
     * still present on later calls.
     */
    private HashMap<String, Object> dotParams = new HashMap<>();

    /**
     * Shared by onClick and the adapter's goods and shop callbacks, so one click in any of them
     * blocks all of them for 2 seconds.
     */
    private long lastClickTime = 0L;

    @Override
    public void initViews() {
        // Wraps the root frame in a loading, failed and success state holder; the load callbacks
        // switch it with showLoading, showLoadSuccess and showLoadFailed.
        statusView = Gloading.getDefault().wrap(detailRootFl).withRetry(this);
        // Must run before the itemId check below, because injection is what fills the @Autowired
        // field.
        ARouter.getInstance().inject(this);
        listId = getIntent().getStringExtra("listId");
        // With no listId from the caller, one is derived by hashing the current millisecond time
        // with the app tag, so every detail request carries a non-empty list id.
        if (TextUtils.isEmpty(listId)) {
            listId = CommonUtil.hashString("" + System.currentTimeMillis(), MyApplication.appTag);
        }
        dotSeg = getIntent().getStringExtra("dotSeg");
        // The serializable extra is cast unchecked to a HashMap; when it is absent, an empty map
        // replaces it so later put calls never see null.
        dotParams = (HashMap<String, Object>) getIntent().getSerializableExtra("dotParams");
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        shareUserId = getIntent().getStringExtra("shareUserId");
        if (TextUtils.isEmpty(itemId)) {
            itemId = getIntent().getStringExtra("itemId");
        }

        // Registered here and unregistered in onDestroy; onMessageEvent receives WeChat bind codes
        // (type 12) and reload requests (type 1).
        EventBus.getDefault().register(this);

        loadingDialog = LoadingDialog.create(this);
        // Transparent status bar with dark icons; the status bar height is also handed to the
        // image viewer in initListeners.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        initListeners();

    }

    @Override
    public void runTask() {
        super.runTask();
        // Shows the loading state and starts a fresh detail request; initListeners already did the
        // same once during initViews.
        statusView.showLoading();
        loadProductDetail();
    }

    /**
     * 在这里实现View以及View响应事件的初始化
     */
    private void initListeners() {
        // Load-more is turned off because the recommendation list is capped at six items;
        // pull-to-refresh reloads only the recommendations, not the detail.
        productDetailRefresh.setEnableLoadMore(false);
        productDetailRefresh.setEnableAutoLoadMore(false);
        productDetailRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadRecommendList();
                Map<String, Object> params = new HashMap<>();
                params.put("from", "detail");
                AnalyticsUtil.onEventWithParams(ProductDetailActivity.this, "PULL_REFRESH_EVENT", params);
            }
        });
        // Gives the list its own recycled view pool instead of the default one.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        productDetailRv.setRecycledViewPool(pool);
        productDetailRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager.getChildCount() == 0) {
                    return;
                }
                if (manager instanceof LinearLayoutManager) {
                    int firstChild = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    // Positions 0 to 5 keep the button hidden; for example, scrolling so that
                    // position 6 is first shows it.
                    if (firstChild <= 5) {
                        returnTop.setVisibility(View.GONE);
                    } else {
                        returnTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Offsets the viewer by the status bar height because the status bar was made transparent
        // in initViews.
        mImageWatcher.setTranslucentStatus(ImmersionBar.getStatusBarHeight(this));
        mImageWatcher.setErrorImageRes(R.drawable.default_iv);
        mImageWatcher.setLoader(this);

        recommendList = new ArrayList<>();
        detailImages = new ArrayList<>();
        // The adapter holds the same two lists this activity later clears and refills, and the
        // layout manager must be linear for the scroll listener and the back-to-top jump to work.
        adapter = new ProductDetailAdapter(this, recommendList, detailImages);
        productDetailRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        productDetailRv.setAdapter(adapter);
        adapter.setOnDetailClickListener(new ProductDetailAdapter.OnDetailClickListener() {
            @Override
            public void onGoodsClick(View view) {
                // Two-second throttle: with lastClickTime at 1000 ms, a tap at 2500 ms (difference
                // 1500) is dropped, and a tap at 3100 ms (difference 2100) is handled and becomes
                // the new lastClickTime.
                long nowTime = Calendar.getInstance().getTimeInMillis();
                if (nowTime - lastClickTime > 2000L) {
                    lastClickTime = nowTime;
                    handleClick(view);
                }
            }

            @Override
            public void onShopDetailClick(View view) {
                long nowTime = Calendar.getInstance().getTimeInMillis();
                if (nowTime - lastClickTime > 2000L) {
                    lastClickTime = nowTime;
                    handleClick(view);
                }
            }

            @Override
            public void onBannerClick(ImageView image, SparseArray<ImageView> views, List<Uri> positions) {
                // Opens the full-screen viewer from the tapped banner image, using the views and
                // URIs supplied by the adapter.
                mImageWatcher.show(image, views, positions);
            }

            @Override
            public void onLookMoreClick() {
                // Reuses the dialog after the first creation, so it is not rebuilt with new data
                // on later opens.
                if (lookMoreDialog != null) {
                    lookMoreDialog.show();
                } else {
                    showLookMoreDialog();
                }
            }

            @Override
            public void onCompareShopClick(ProductDetail.CompareBean compareBean) {
                if (dotParams == null) {
                    dotParams = new HashMap<>();
                }
                // Records the click source, target item and this page's listId as pid in the
                // shared tracking map before opening the compared item.
                dotParams.put("from", ProductDetailModuleName.detailRecommend.getName());
                dotParams.put("itemid", compareBean.getItemId());
                dotParams.put("pid", listId);
                ProductNavigator.startProductDetail(ProductDetailActivity.this, compareBean.getItemId(), null, dotParams, listId);
            }

            @Override
            public void onRecommendClick(ProductListBean.ProductBean productBean, int position) {
                if (dotParams == null) {
                    dotParams = new HashMap<>();
                }
                dotParams.put("from", ProductDetailModuleName.detailRecommend.getName());
                dotParams.put("itemid", productBean.getId());
                dotParams.put("position", "" + position);
                dotParams.put("eplatform", productBean.getEplatform());
                // The recommendation cache key is used as pid here and as the list id of the next
                // page; it is turned into a string, so a null key becomes "null".
                dotParams.put("pid", "" + recommendCacheKey);
                ProductNavigator.startProductDetail(ProductDetailActivity.this, productBean.getId(), null, dotParams, "" + recommendCacheKey);
            }

            @Override
            public void onCountdownEnd() {
                // When the adapter's countdown ends, this page closes with RESULT_OK, as the left
                // back button does.
                setResult(RESULT_OK);
                finish();
            }
        });


        statusView.showLoading();
        loadProductDetail();
    }

    private void showLookMoreDialog() {
        // Reads productDetail.getIsNew(), so this path expects the detail to be loaded before the
        // look-more item is clicked.
        lookMoreDialog = new RecommendDialog(this, productDetail.getIsNew() == 1, itemId);
        lookMoreDialog.setOnLookMoreRecommendListener((productBean, position) -> openRecommendProduct(productBean, position));
        lookMoreDialog.show();

    }

    /**
     * Same navigation as onRecommendClick, but without writing a "position" key, so a position
     * left by an earlier recommendation click stays in the map.
     */
    private void openRecommendProduct(ProductListBean.ProductBean productBean, int position) {
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        dotParams.put("from", ProductDetailModuleName.detailRecommend.getName());
        dotParams.put("itemid", productBean.getId());
        dotParams.put("pid", "" + recommendCacheKey);
        ProductNavigator.startProductDetail(ProductDetailActivity.this, productBean.getId(), null, dotParams, "" + recommendCacheKey);
    }

    private void loadWithdrawRecords() {

        // Fetches withdrawal records for the scrolling banner. It is only called from
        // renderProductData, for items that are valid and have no zero-buy activity flag.
        ApiClient
                .createService(ApiService.class)
                .getWithdrawRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        showRecords((UserWithDrawRecord) o);
                    }

                    public void showRecords(UserWithDrawRecord userWithDrawRecord) {
                        // A null response, null records or an empty list hides the banner; the
                        // inner check repeats the same test on the same getter.
                        if (userWithDrawRecord == null || userWithDrawRecord.getRecords() == null || userWithDrawRecord.getRecords().size() <= 0) {
                            textBannerView.setVisibility(View.GONE);
                        } else {
                            List<UserWithDrawRecord.RecordsBean> list = userWithDrawRecord.getRecords();
                            if (list == null || list.size() <= 0) {
                                textBannerView.setVisibility(View.GONE);
                            } else {
                                //设置轮播要显示的数据
                                textBannerView.setData(userWithDrawRecord.getRecords());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 获取失败隐藏
                        textBannerView.setVisibility(View.GONE);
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
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews so the destroyed page no longer receives bind or
        // reload events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 获取推荐列表
     */
    private void loadRecommendList() {
        // A new key is made on every call, including pull-to-refresh, so clicks always report the
        // key of the list currently shown.
        recommendCacheKey = CommonUtil.hashString("" + System.currentTimeMillis(), MyApplication.appTag) + "DETAILS_RECOMMEND_LIST";
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "1");
        // Asks for 8 items, but the callback shows at most 6.
        params.put("pageSize", "8");
        Observable observable;
        // New-user items (isNew == 1) ask for the "new" topic list, while all others ask for
        // recommendations for itemId. This is why the call is made only after productDetail is
        // set; before that the topic branch can never be taken.
        if (productDetail != null && productDetail.getIsNew() == 1) {
            params.put("topic", "new");
            observable = ApiClient.createService(ApiService.class)
                    .getTopicProductList(params, recommendCacheKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            params.put("itemId", "" + itemId);
            observable = ApiClient.createService(ApiService.class)
                    .getItemRecommendList(params, recommendCacheKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        ((ObservableSubscribeProxy) observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        showRecommendList((ProductListBean) o);
                    }

                    public void showRecommendList(ProductListBean listBean) {
                        if (productDetailRefresh != null) {
                            // The refresh spinner is stopped on both success and error, so a
                            // pull-to-refresh never stays spinning.
                            productDetailRefresh.finishRefresh();
                        }
                        // An empty or null reply keeps the list already shown; only a non-empty
                        // reply clears and replaces it.
                        if (listBean.getProductList() != null && listBean.getProductList().size() > 0) {
                            recommendList.clear();
                            List<ProductListBean.ProductBean> productList = listBean.getProductList();
                            List<ProductListBean.ProductBean> list = productList;
                            // 判断大小分别进行切片
                            if (productList.size() >= 6) {
                                list = productList.subList(0, 6);
                            }
                            recommendList.addAll(list);
                            // Refreshes only adapter position 3, not the whole list.
                            adapter.refreshItem(3);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (productDetailRefresh != null) {
                            productDetailRefresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * 加载商品详情
     */
    private void loadProductDetail() {

        // Loads the detail for itemId and listId. It is called on first show, on EventBus type 1,
        // when a coupon is selected and the page restarts, and on request 1006 returning OK.
        ApiClient.createService(ApiService.class)
                .getProductDetail(itemId, listId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        showProductDetail((ProductDetail) o);
                    }

                    public void showProductDetail(ProductDetail productDetail) {
                        // A reply code of 0 is the only success; any other code shows the failed
                        // state and leaves the previous productDetail unchanged.
                        if (productDetail.getMessageheader().getCode() == 0) {
                            statusView.showLoadSuccess();
                            // The outer field must be set before rendering, because
                            // renderProductData and setReturnCashText read productDetail, not the
                            // parameter.
                            ProductDetailActivity.this.productDetail = productDetail;
                            renderProductData(ProductDetailActivity.this.productDetail.getData());
                            loadRecommendList(); // after the detail: a new-user item (isNew) recommends the new-user topic
                        } else {
                            statusView.showLoadFailed();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network or parse error shows the failed state; no retry is scheduled
                        // here.
                        statusView.showLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }

    private void renderProductData(ProductDetail.DataBean data) {
        // A null data block skips all rendering, leaving the bottom bar and coupon row as they
        // were.
        if (data == null) {
            return;
        }
        detailImages.clear();
        // Refills the shared image list, then passes the same list and the whole detail to the
        // adapter.
        detailImages.addAll(data.getDetailImageList());
        adapter.setData(data.getDetailImageList(), productDetail);
        // Both prices are parsed from strings here, so a non-numeric value throws; the branches
        // below are chosen from these two values and the invalid flag.
        double couponPrice = Double.parseDouble(data.getCoupon_price());
        double returnMoney = Double.parseDouble(data.getReturn_cash());
        // No cash back: an invalid item gets the gray off-shelf bar; otherwise the label says
        // "领券购买" when the coupon price is above 0 and just "购买" when it is not.
        if (returnMoney <= 0) {
            if (data.getInvalid() == 1) {
                buyNoocouponFl.setVisibility(View.VISIBLE);
                buyCouponLL.setVisibility(View.GONE);
                buyNoocouponFl.setBackgroundResource(R.drawable.shape_gray_22radius);
                shareBottomTv.setVisibility(View.GONE);

                // 设置底部商品失效时左右距离
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buyNoocouponFl.getLayoutParams();
                layoutParams.leftMargin = CommonUtil.dip2px(this, 20.0);
                layoutParams.rightMargin = CommonUtil.dip2px(this, 20.0);
                buyNoocouponFl.setLayoutParams(layoutParams);
                buyNoocoupon.setText("商品已下架");
            } else if (couponPrice > 0 && data.getInvalid() != 1) {
                shareBottomTv.setVisibility(View.VISIBLE);
                buyNoocouponFl.setVisibility(View.GONE);
                buyCouponLL.setVisibility(View.VISIBLE);
                buyCouponLL.setBackgroundResource(R.drawable.coupon_buy_selector2);
                bottomRight.setText("去" + PlatformInfo.getPlatformName(productDetail.getData().getEplatform()) + ",领券购买");

            } else {
                buyNoocouponFl.setVisibility(View.GONE);
                buyCouponLL.setVisibility(View.VISIBLE);
                shareBottomTv.setVisibility(View.VISIBLE);
                buyCouponLL.setBackgroundResource(R.drawable.coupon_buy_selector2);
                bottomRight.setText("去" + PlatformInfo.getPlatformName(productDetail.getData().getEplatform()) + "购买");
            }
        } else {
            // Positive cash back shows the share and coupon bars, and the label wording again
            // depends on the coupon price and the invalid flag. For example, a coupon price of 3
            // and invalid 0 gives "领券购买", while a coupon price of 0 gives "购买".
            shareBottomTv.setVisibility(View.VISIBLE);
            buyCouponLL.setVisibility(View.VISIBLE);
            buyNoocouponFl.setBackgroundResource(R.drawable.coupon_buy_selector3);
            buyCouponLL.setBackgroundResource(R.drawable.coupon_buy_selector);
            // This first call uses whatever coupon was selected before this load (null on the
            // first load). The call further down runs again after the best coupon has been picked.
            setReturnCashText(buyNoocoupon);
            if (couponPrice <= 0 || data.getInvalid() == 1) {
                bottomRight.setText("去" + PlatformInfo.getPlatformName(productDetail.getData().getEplatform()) + "购买");
            } else {
                bottomRight.setText("去" + PlatformInfo.getPlatformName(productDetail.getData().getEplatform()) + ",领券购买");
            }
        }

        //设置实惠券
        List<ProductDetail.CashCouponBean> cashCouponList = productDetail.getCashCoupon();
        double couponPrice2 = Double.parseDouble(data.getCoupon_price());
        // For an invalid item with no coupon price and no cash back, the coupon row is hidden and
        // the list's bottom margin is set to 50 dp.
        if (couponPrice2 <= 0 && data.getInvalid() == 1 && Double.parseDouble(data.getReturn_cash()) <= 0) {
            //设置矫正
            shihuiquanRl.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) productDetailRefresh.getLayoutParams();
            layoutParams.bottomMargin = CommonUtil.dip2px(this, 50.0);
            productDetailRefresh.setLayoutParams(layoutParams);
        } else {
            if (cashCouponList != null && cashCouponList.size() > 0) {
                // 自购佣金计算
                DecimalFormat df = new DecimalFormat("0.00");
                float returnMoney2 = Float.parseFloat(productDetail.getData().getReturn_cash());
                for (ProductDetail.CashCouponBean cashCouponBean : cashCouponList) {
                    switch (cashCouponBean.getType()) {
                        // For example, cash back 3.5 with num 5 gives "8.50"; with type "1" and
                        // num 2 it gives "7.00".
                        case "0":
                            // 直接加
                            cashCouponBean.setEarnMoney(df.format((cashCouponBean.getNum() + returnMoney2)));
                            break;
                        case "1":
                            // 乘以倍数
                            cashCouponBean.setEarnMoney(df.format((cashCouponBean.getNum() * returnMoney2)));
                            break;
                        default:
                            break;
                    }
                }
                // Sorted with the highest earnings first, so index 0 becomes the default
                // selection. For example, "8.50" comes before "7.00".
                Collections.sort(cashCouponList, (o1, o2) -> compareEarnMoney(o1, o2));
                selectedCashCoupon = cashCouponList.get(0);
                cashCouponList.get(0).setChoosed(true);
                // 添加一个不使用的假选项。
                ProductDetail.CashCouponBean couponBean = new ProductDetail.CashCouponBean();
                couponBean.setStatus("20");
                productDetail.getCashCoupon().add(couponBean);

                shihuiquanRl.setVisibility(View.VISIBLE);
                shihuiquanTv.setText(selectedCashCoupon.getName() + " : " + selectedCashCoupon.getCash());
                // The bottom text and adapter item 0 are only updated when cash back is positive,
                // because only then does the bar show an earnings figure.
                if (Double.parseDouble(data.getReturn_cash()) > 0) {
                    setReturnCashText(buyNoocoupon);
                    // 传入数据
                    adapter.setCashCoupon(selectedCashCoupon);
                    adapter.refreshItem(0);
                }
            } else {
                shihuiquanRl.setVisibility(View.GONE);
            }
        }

        // Zero-buy activity "2" overrides the label set above with the zero-buy notice and shows
        // the coupon bar.
        if (!TextUtils.isEmpty(data.getIs_zero_activity()) && "2".equals(data.getIs_zero_activity())) {
            buyNoocouponFl.setVisibility(View.GONE);
            buyCouponLL.setVisibility(View.VISIBLE);
            buyCouponLL.setBackgroundResource(R.drawable.coupon_buy_selector2);
            bottomRight.setText(getString(R.string.zero_buy_produc_notice));
        }

        // Withdrawal records are only loaded for valid items with no activity flag; in every other
        // case the banner is hidden.
        if (TextUtils.isEmpty(data.getIs_zero_activity()) && data.getInvalid() != 1) {
            // 加载提现数据
            loadWithdrawRecords();
        } else {
            textBannerView.setVisibility(View.GONE);
        }
    }

    // 根据佣金排序
    private static int compareEarnMoney(ProductDetail.CashCouponBean o1, ProductDetail.CashCouponBean o2) {

        // The operands are swapped (o2 before o1), which makes the order descending.
        double earmoney1 = Double.parseDouble(o2.getEarnMoney());
        double earmoney2 = Double.parseDouble(o1.getEarnMoney());
        return Double.compare(earmoney1, earmoney2);
    }

    /**
     * 设置购买上半部分内容
     */
    private void setReturnCashText(TextView buyNoocoupon) {

        // The "#.0" format is used only for summed amounts, giving one decimal place; for example,
        // 7.00 + 1.5 shows as "8.5".
        DecimalFormat df = new DecimalFormat("#.0");
        String returnCashTxt = "";
        // With a coupon selected, its earnings are shown, plus zsh_coupon when that is present.
        // With no coupon, the item's raw return_cash string is used, plus zsh_coupon when present.
        if (selectedCashCoupon != null) {
            if (TextUtils.isEmpty(productDetail.getData().getZsh_coupon())) {
                returnCashTxt = "下单返 ¥" + selectedCashCoupon.getEarnMoney();
            } else {
                // 计算叠加金额。
                returnCashTxt = "下单返 ¥" + df.format(Double.parseDouble(selectedCashCoupon.getEarnMoney()) + Double.parseDouble(productDetail.getData().getZsh_coupon()));
            }
        } else {
            if (TextUtils.isEmpty(productDetail.getData().getZsh_coupon())) {
                // 返现
                returnCashTxt = "下单返 ¥" + productDetail.getData().getReturn_cash();
            } else {
                // 计算叠加金额。
                returnCashTxt = "下单返 ¥" + df.format(Double.parseDouble(productDetail.getData().getReturn_cash()) + Double.parseDouble(productDetail.getData().getZsh_coupon()));
            }
        }
        // Removes every ".00", so "下单返 ¥7.00" becomes "下单返 ¥7".
        if (returnCashTxt.contains(".00")) {
            // 替换掉双0
            returnCashTxt = returnCashTxt.replace(".00", "");
        }

        SpannableString spannable = new SpannableString(returnCashTxt);
        // The prefix "下单返 ¥" is five characters, so the 17 dp size applies only to the amount that
        // follows it.
        spannable.setSpan(new AbsoluteSizeSpan(17, true), 5, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyNoocoupon.setText(spannable);
    }

    /**
     * 领券购买提示弹窗
     *
     * @param buyType 点击类型
     */
    private void showCouponBuyDialog(String buyType) {
        // Without a logged-in user, this opens login and shows no dialog.
        if (MyApplication.getInstance().getUserInfo() == null) {
            startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
            return;
        }
        FreeBuyNoticeDialog dialog = new FreeBuyNoticeDialog(ProductDetailActivity.this, getString(R.string.freebuy_notice_text), "继续领券购买", true);
        dialog.setOnBuyClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The tracking map records which button led here ("1", "2" or "3"). The buy then
                // uses the coupon channels only when the coupon price is above 0.
                dotParams.put("clickType", buyType);
                if (Double.parseDouble(productDetail.getData().getCoupon_price()) <= 0) {
                    goToBuy(false);
                } else {
                    goToBuy(true);
                }
            }
        });
        dialog.show();
    }

    @OnClick({R.id.goods_description_ll, R.id.coupon_get_imme, R.id.returnmoney_ll,
             R.id.buy_coupon, R.id.shareCircle_top, R.id.left_finish, R.id.return_monty_tv,
            R.id.return_top_bt, R.id.share_bottom_tv, R.id.shihuiquan_rl, R.id.buy_nocoupon_fl,
            R.id.get_return_monty_rl})
    public void onClick(View view) {
        // Same 2-second throttle as the adapter callbacks, sharing lastClickTime with them.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (nowTime - lastClickTime > 2000L) {
            lastClickTime = nowTime;
            handleClick(view);
        }
    }

    @SuppressLint("RestrictedApi")
    private void handleClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.goods_description_ll:
            case R.id.coupon_get_imme:
                if (productDetail == null || productDetail.getData() == null) {
                    return;
                }
                // For an invalid item, the goods area returns when there is no cash back or when
                // the coupon price is positive.
                if (Double.parseDouble(productDetail.getData().getReturn_cash()) <= 0 && productDetail.getData().getInvalid() == 1) {

                    return;
                } else if (Double.parseDouble(productDetail.getData().getCoupon_price()) > 0 && productDetail.getData().getInvalid() == 1) {
                    return;
                }

                // The activity dialog is checked before the notice_0 dialog, so an item with both
                // flags only shows the activity dialog.
                if (!TextUtils.isEmpty(productDetail.getData().getIs_zero_activity()) && "1".equals(productDetail.getData().getIs_zero_activity())) {
                    // 领券购买
                    showCouponBuyDialog("1");
                    return;
                }
                if (!TextUtils.isEmpty(productDetail.getNotice_0()) && "1".equals(productDetail.getNotice_0())) {
                    showConfirmBuyDialog("1");
                    return;
                }
                dotParams.put("clickType", "1");
                goToBuy(true);
                break;
            // Opens the shop page with the seller id and name; platform "4" has no shop page and
            // returns.
            case R.id.shop_detail_ll:// 店铺界面
                if (productDetail == null || productDetail.getData().getShop_info() == null) {
                    return;
                }
                if ("4".equals(productDetail.getData().getEplatform())) {
                    return;
                }
                intent.setClass(this, ShopProductActivity.class);
                intent.putExtra("sellerId", productDetail.getData().getShop_info().getId());
                intent.putExtra("title", productDetail.getData().getShop_info().getName());
                startActivity(intent);
                break;
            case R.id.all_buy_ll:
            case R.id.returnmoney_ll:
            case R.id.buy_coupon:
            case R.id.return_monty_tv:// 返现金额点击
            case R.id.get_return_monty_rl: {
                if (productDetail == null || productDetail.getData() == null) {
                    return;
                }
                double couponPrice = Double.parseDouble(productDetail.getData().getCoupon_price());
                // Since && binds tighter than ||, the two coupon-price cases together cover any
                // non-NaN price. The test therefore returns when there is no cash back and the
                // item is invalid.
                if (Double.parseDouble(productDetail.getData().getReturn_cash()) <= 0
                        && (couponPrice <= 0 && productDetail.getData().getInvalid() == 1
                        || couponPrice > 0 && productDetail.getData().getInvalid() == 1)) {
                    return;
                }
                // Zero-buy "2" items ignore these buy buttons; the bottom label already shows the
                // zero-buy notice instead.
                if (!TextUtils.isEmpty(productDetail.getData().getIs_zero_activity()) && "2".equals(productDetail.getData().getIs_zero_activity())) {
                    return;
                }
                if (!TextUtils.isEmpty(productDetail.getData().getIs_zero_activity()) && "1".equals(productDetail.getData().getIs_zero_activity())) {
                    // 领券购买
                    showCouponBuyDialog("2");
                    return;
                }
                if (!TextUtils.isEmpty(productDetail.getNotice_0()) && "1".equals(productDetail.getNotice_0())) {
                    showConfirmBuyDialog("2");
                    return;
                }
                dotParams.put("clickType", "2");
                // Buttons in this group go to the plain buy channels when the coupon price is 0 or
                // less, and to the coupon channels otherwise.
                if (couponPrice <= 0) {
                    goToBuy(false);
                } else {
                    goToBuy(true);
                }
                break;
            }
            // The frame always calls goToBuy(true), whatever the coupon price, once the same
            // off-shelf and dialog checks pass.
            case R.id.buy_nocoupon_fl: { // 无优惠券
                if (productDetail == null || productDetail.getData() == null) {
                    return;
                }
                double couponPrice = Double.parseDouble(productDetail.getData().getCoupon_price());
                if (Double.parseDouble(productDetail.getData().getReturn_cash()) <= 0
                        && (couponPrice <= 0 && productDetail.getData().getInvalid() == 1
                        || couponPrice > 0 && productDetail.getData().getInvalid() == 1)) {
                    return;
                }
                if (!TextUtils.isEmpty(productDetail.getData().getIs_zero_activity()) && "1".equals(productDetail.getData().getIs_zero_activity())) {
                    // 领券购买
                    showCouponBuyDialog("3");
                    return;
                }
                if (!TextUtils.isEmpty(productDetail.getNotice_0()) && "1".equals(productDetail.getNotice_0())) {
                    showConfirmBuyDialog("3");
                    return;
                }
                dotParams.put("clickType", "3");
                goToBuy(true);
                break;
            }
            case R.id.shareCircle_top: //分享
            case R.id.share_bottom_tv:// 分享赚钱
                if (productDetail == null || productDetail.getData() == null) {
                    return;
                }
                // The loading dialog stays up until getShareH5 replies; the share panel only opens
                // after a successful reply.
                loadingDialog.show();
                fetchShareH5();

                break;
            case R.id.return_top_bt:// 返回顶部
                if (productDetailRv.getLayoutManager() != null) {
                    ((LinearLayoutManager) productDetailRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                break;
            case R.id.left_finish:
                // Closing returns RESULT_OK, so the caller can tell this page was left normally.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.shihuiquan_rl:// 实惠券
                // Opens the coupon picker with the coupon list, which includes the appended "不使用"
                // placeholder, and the item's cash back.
                if (productDetail.getCashCoupon() != null && productDetail.getCashCoupon().size() > 0) {
                    showCashCouponDialog(productDetail.getCashCoupon(), productDetail.getData().getReturn_cash());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same login check and coupon-price routing as showCouponBuyDialog, but shown with the
     * zero-buy dialog.
     */
    private void showConfirmBuyDialog(String buyType) {
        if (MyApplication.getInstance().getUserInfo() == null) {
            startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
            return;
        }
        ZeroBuyDialog zeroBuyDialog = new ZeroBuyDialog(ProductDetailActivity.this);
        zeroBuyDialog.setOnBuyClicklistener(v -> {
            zeroBuyDialog.dismiss();
            dotParams.put("clickType", buyType);
            if (Double.parseDouble(productDetail.getData().getCoupon_price()) <= 0) {
                goToBuy(false);
            } else {
                goToBuy(true);
            }
        });
        zeroBuyDialog.show();
    }

    private void showCashCouponDialog(List<ProductDetail.CashCouponBean> cashCouponBeans, String return_cash) {
        CouponSelectDialog couponSelectDialog = new CouponSelectDialog(this, cashCouponBeans, return_cash);
        // The picked bean goes to selectCashCoupon, which updates the row, the bottom text and
        // adapter item 0.
        couponSelectDialog.setOnNavClickListener(bean -> selectCashCoupon(bean));
        couponSelectDialog.show();
    }

    private void selectCashCoupon(ProductDetail.CashCouponBean cashCouponBean) {
        // Status "20" marks the placeholder appended in renderProductData; picking it clears the
        // selection, so earnings fall back to the item's cash back.
        if ("20".equals(cashCouponBean.getStatus())) {
            shihuiquanTv.setText("不使用优惠券");
            // 代表不使用优惠券
            selectedCashCoupon = null;
            // 处理底部文案
            if (Double.parseDouble(productDetail.getData().getReturn_cash()) > 0) {
                // With the coupon cleared, the bottom text shows return_cash (plus zsh_coupon when
                // present), and the adapter gets null.
                setReturnCashText(buyNoocoupon);
                // 传入数据
                adapter.setCashCoupon(selectedCashCoupon);
                adapter.refreshItem(0);
            }
        } else {
            // 按照优惠券使用
            shihuiquanTv.setText(cashCouponBean.getName() + " : " + cashCouponBean.getCash());
            // The picked coupon becomes the one sent to the order page, and onRestart will reload
            // the detail because a coupon is now selected.
            selectedCashCoupon = cashCouponBean;
            // 处理底部文案
            if (Double.parseDouble(productDetail.getData().getReturn_cash()) > 0) {
                setReturnCashText(buyNoocoupon);
                // 传入数据
                adapter.setCashCoupon(selectedCashCoupon);
                adapter.refreshItem(0);
            }
        }
    }

    /**
     * 设置分享弹窗
     */
    private void showSharePanel() {
        // The panel view is inflated and wired once; later calls only show it again.
        if (sharePanelDialog == null) {
            sharePanelDialog = new ShareDialog(this);
            View contentView = getLayoutInflater().inflate(R.layout.bottom_sheet_share_dialog, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.bottom_sheet_rv);
            TextView shareTitle = contentView.findViewById(R.id.share_earn_dialog_title);
            TextView shareCancel = contentView.findViewById(R.id.share_dialog_cance);
            List<PlatFormBean> platFormLists = new ArrayList<>();
            // 设置分享平台
            platFormLists.add(new PlatFormBean("微信好友", R.drawable.icon_wx));
            platFormLists.add(new PlatFormBean("朋友圈", R.drawable.icon_pyq));
            platFormLists.add(new PlatFormBean("生成海报", R.drawable.icon_poster));
            // 处理淘宝的生成淘口令的功能
            if ("1".equals(productDetail.getData().getEplatform())
                    || "2".equals(productDetail.getData().getEplatform())) {
                platFormLists.add(new PlatFormBean("生成淘口令", R.drawable.icon_tkl));
            }

            shareCancel.setOnClickListener(view -> onShareCancel(view));
            // 初始化adapter
            SharePlatformAdapter bottomSheetAdapter = new SharePlatformAdapter(this, platFormLists);
            // The options are laid out three per row, so a fourth option starts a second row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(bottomSheetAdapter);
            bottomSheetAdapter.setOnRecyclerViewItemClickListener((view, position) -> onSharePlatformClick(view, position));
            sharePanelDialog.setContentView(contentView);
            // The content parent is cast to ViewGroup and made transparent; any exception is
            // printed and the panel is still shown.
            try {
                ViewGroup parent = (ViewGroup) contentView.getParent();
                parent.setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sharePanelDialog.show();
    }

    // 取消按钮关闭对话框
    private void onShareCancel(View view) {
        sharePanelDialog.dismiss();
    }

    // 平台的切换
    private void onSharePlatformClick(View view, int position) {
        // The panel is closed first, so any login, authorization or loading UI that follows is not
        // hidden behind it.
        if (sharePanelDialog != null && sharePanelDialog.isShowing()) {
            sharePanelDialog.dismiss();
        }
        switch (position) {
            case 0:
                shareChannel = 0;
                shareToPlatform(0);
                break;
            case 1:
                shareChannel = 1;
                shareToPlatform(1);
                break;
            case 2:
                shareChannel = 2;
                shareToPlatform(2);
                break;
            // The token option does not change shareChannel, so a later bind reply resumes the
            // last picture channel instead.
            case 3:
                shareToPlatform(3);
                break;
            default:
                break;
        }
    }

    /**
     * 分享跳转逻辑 - 通用
     *
     * @param whichShare 分享方式
     */
    private void shareToPlatform(int whichShare) {
        // Without a logged-in user, a temporary user id shares straight away when the WeChat
        // client package is installed. With no id at all, authorization starts through
        // ProductJumpHelper. A logged-in user with WeChat bound shares at once; an unbound user
        // gets the poster or token directly, and WeChat authorization for the friend and moments
        // channels.
        if (MyApplication.getInstance().getUserInfo() == null) {
            if (MyApplication.getInstance().getTempUserId() != null) {
                // 存在用户id,判断是否安装微信
                boolean isWxInstalled = CommonUtil.isAppInstalled(this, "com.tencent.mm");
                if (isWxInstalled) {
                    shareByChannel(whichShare);
                } else {
                    ToastUtils.showToast(this, "请先安装手机微信客户端");
                }
            } else {
                // The reply comes back in onWxBindResult with the channel captured here.
                new ProductJumpHelper(this).authorizeTaobao((requestCode, authCode) -> onWxBindResult(whichShare, requestCode, authCode));
            }
        } else {
            // 已经绑定手机用户
            if (MyApplication.getInstance().getUserInfo().getHasWeixin() == 1) {
                // 执行微信分享
                shareByChannel(whichShare);
            } else {
                // 未绑定微信
                if (whichShare == 2 || whichShare == 3) {
                    // 海报和淘口令直接分享
                    if (whichShare == 2) {
                        showSharePoster();
                    } else {
                        copyTaobaoToken();
                    }
                } else {
                    authorizeWechat();
                }
            }
        }
    }

    private void onWxBindResult(int whichShare, int requestCode, String authCode) {

        // Request code 0 is the success case: the poster and token channels go ahead, and the
        // WeChat channels continue to authorizeWechat. Both outcomes show authCode as a toast.
        if (requestCode == 0) {
            ToastUtils.showToast(this, authCode);
            if (whichShare == 2 || whichShare == 3) {
                // 先直接分享
                if (whichShare == 2) {
                    showSharePoster();
                } else {
                    copyTaobaoToken();
                }
            } else {
                authorizeWechat();
            }
        } else {
            // 授权失败
            ToastUtils.showToast(this, authCode);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean messageEvent) {
        // Type 12 carries a WeChat auth code to bind. Type 1 reloads the detail, and
        // bindWechatAccount posts type 1 itself after a successful bind, so this page also
        // reloads.
        if (messageEvent.getType() == 12) {
            // 微信绑定事件
            bindWechatAccount(messageEvent.getChangeData());
        } else if (messageEvent.getType() == 1) {
            loadProductDetail();
        }
    }


    private void bindWechatAccount(String code) {
        // The loading dialog is dismissed through dismissLoading on every outcome.
        loadingDialog.show();
        ApiClient.createService(ApiService.class).bindWeixin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleBindResult((HttpResult) o);
                    }

                    public void handleBindResult(HttpResult httpResult) {
                        dismissLoading();
                        // Only a success code marks the user as bound and broadcasts a refresh.
                        // The share on shareChannel is resumed whether the bind succeeds, fails or
                        // errors.
                        if (httpResult.getMessageHeader().getCode() == 0) {
                            MyApplication.getInstance().getUserInfo().setHasWeixin(1);
                            // 通知页面刷新
                            EventBus.getDefault().post(new EventBusBean(1));
                            shareByChannel(shareChannel);
                        } else {
                            shareByChannel(shareChannel);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoading();
                        shareByChannel(shareChannel);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }

    /**
     * 多方式分享
     */
    private void shareByChannel(int shareChannel) {
        // Maps a channel to its action: 0 and 1 build a WeChat web share with a thumbnail, 2 opens
        // the poster, 3 copies the token; any other value does nothing.
        switch (shareChannel) {
            case 0:
                shareWithImage(SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                shareWithImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                showSharePoster();
                break;
            case 3:
                copyTaobaoToken();
                break;
            default:
                break;
        }
    }

    private void authorizeWechat() {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(ProductDetailActivity.this, null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The request asks for the user-info scope and tags itself with a state string. Its reply
        // is expected back as an EventBus type 12 event carrying the code.
        req.state = "wechat_bind_detail";
        wxapi.sendReq(req);
    }

    /**
     * Draws the product's main image into a bitmap and shares it as the thumbnail; nothing is
     * shared until Glide delivers the drawable.
     */
    private void shareWithImage(SHARE_MEDIA share_media) {
        Glide
                .with(this)
                .load(productDetail.getData().getImg())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        // The bitmap uses the drawable's own size, with ARGB_8888 for images that
                        // are not opaque and RGB_565 for opaque ones.
                        Bitmap src = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(),
                                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                        : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(src);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        drawable.draw(canvas);

                        // 压缩分享的缩略图
                        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(src, 200, 200, true);
                        shareWebPage(createScaledBitmap, share_media);
                    }
                });
    }

    private void shareWebPage(Bitmap bitmap, SHARE_MEDIA share_media) {
        // Builds the web card from the H5 content fetched in fetchShareH5, which must have
        // succeeded before this runs.
        UMWeb web = new UMWeb(shareH5Bean.getH5content().getUrl());
        UMImage image = new UMImage(this, bitmap);
        web.setTitle(shareH5Bean.getH5content().getTitle());//标题
        web.setThumb(image);  //缩略图

        web.setDescription(shareH5Bean.getH5content().getDesc());//描述
        new ShareAction(this)
                .setPlatform(share_media)
                .withMedia(web)
                .share();
    }


    private void showSharePoster() {
        if (productDetail == null) {
            return;
        }
        // The poster uses the detail data and the share url, which stays null until getShareH5 has
        // succeeded.
        new ShowSharePostDialog(this, productDetail.getData(), shareUrl)
                .show();
    }


    private void fetchShareH5() {
        ApiClient
                .createService(ApiService.class)
                .getShareH5(itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleShareH5((ShareH5Bean) o);
                    }

                    public void handleShareH5(ShareH5Bean shareH5Bean) {
                        loadingDialog.dismiss();
                        // A success code stores the bean and url before opening the panel; any
                        // other code shows the server message, and the panel stays closed.
                        if (shareH5Bean.getMessageHeader().getCode() == 0) {
                            ProductDetailActivity.this.shareH5Bean = shareH5Bean;
                            shareUrl = shareH5Bean.getH5content().getUrl();
                            showSharePanel();
                        } else {
                            ToastUtils.showToast(ProductDetailActivity.this, "" + shareH5Bean.getMessageHeader().getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(ProductDetailActivity.this, "网络异常,请稍后重试!");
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
        return R.layout.activity_product_detail;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the image viewer is open, the back key is consumed and handed to the viewer
        // instead of closing the page.
        if (mImageWatcher.getVisibility() == View.VISIBLE) {
            mImageWatcher.handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before finishing, so the result is already in place when the default back
        // handling runs.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    /**
     * 去往购买的一些逻辑
     *
     * @param useCoupon 是否使用优惠券
     */
    private void goToBuy(boolean useCoupon) {
        // 如果是新用户，判断登陆后才可跳转下单
        if (productDetail.getIsNew() == 1 && MyApplication.getInstance().getUserInfo() == null) {
            // 弹出公共提示框，去登录
            NoticeDialog noticeDialog = new NoticeDialog(ProductDetailActivity.this, "下单须知", getResources().getString(R.string.order_notice), "点击登录");
            // The dialog button only dismisses it and opens login; the order flow is not resumed
            // automatically after login.
            noticeDialog.setOnClickListener(view -> onLoginConfirm(noticeDialog, view));
            noticeDialog.show();
        } else {
            // Logged-in users, and any item that is not new-user, go straight to the channel
            // picker.
            openOrderPage(useCoupon);
        }
    }

    private void onLoginConfirm(NoticeDialog noticeDialog, View view) {
        noticeDialog.dismiss();
        // 跳转登录界面
        startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
    }

    /**
     * 打开订单页面
     *
     * @param useCoupon 是否使用优惠券
     */
    private void openOrderPage(boolean useCoupon) {
        // The helper receives the ids, platform, sharer, name, cash back and tracking map. The
        // activity flag and selected coupon are added only when they are present.
        ProductJumpHelper jumpHelper = new ProductJumpHelper(this, itemId, listId, productDetail.getData().getEplatform(), shareUserId, productDetail.getData().getName(), productDetail.getData().getReturn_cash(), dotParams);
        if (!TextUtils.isEmpty(productDetail.getData().getIs_zero_activity())) {
            jumpHelper.setActTypeFlag(true);
        }
        if (selectedCashCoupon != null) {
            jumpHelper.setCashCouponBean(selectedCashCoupon);
        }
        // Order results come back to onOrderResult, where code 1 opens the try-again dialog with
        // the returned message.
        jumpHelper.setJumpCallback((code, msg) -> onOrderResult(code, msg));
        // useCoupon picks the coupon-channel list; false picks the plain buy channels.
        if (useCoupon) {
            jumpHelper.showCouponChannels();
        } else {
            jumpHelper.showBuyChannels();
        }
    }

    private void onOrderResult(int code, String msg) {
        if (code == 1) {
            showTryAgainDialog(msg);
        }
        if (MyApplication.getInstance().getUserInfo() != null && "0".equals(MyApplication.getInstance().getUserInfo().getHasFirstOrder())
                || "2".equals(productDetail.getData().getIs_zero_activity())) {
            return;
        }
    }

    private void showTryAgainDialog(String msg) {
        // A single-button notice showing the server message; confirming it refreshes the
        // "jingxuan" list through EventBus and closes this page.
        FreeBuyNoticeDialog freeBuyDialog = new FreeBuyNoticeDialog(ProductDetailActivity.this, msg, "明日再战", false);
        freeBuyDialog.setOnBuyClicklistener(view -> onTryAgainConfirm(freeBuyDialog, view));
        freeBuyDialog.show();
    }

    private void onTryAgainConfirm(FreeBuyNoticeDialog freeBuyDialog, View view) {
        freeBuyDialog.dismiss();
        // 发出消息通知页面刷新数据
        EventBus.getDefault().post(new RefreshBean(true, "jingxuan"));
        // The RefreshBean is posted before finishing, so subscribers still get it as this page
        // closes.
        finish();
    }

    private void dismissLoading() {
        // Null- and showing-checked, so it is safe to call from every bind or token callback,
        // whatever the dialog's state.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a page with a coupon selected reloads on restart; with no coupon, the old detail
        // stays.
        if (selectedCashCoupon != null) {
            // 重新加载一次获取新的下单返
            loadProductDetail();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes 1003 and 1006 that return OK reopen the coupon channels for itemId,
            // with no sharer id and without the selected coupon or activity flag.
            case 1003:
                if (resultCode == RESULT_OK) {
                    if (!TextUtils.isEmpty(itemId)) {
                        new ProductJumpHelper(this, itemId, listId, productDetail.getData().getEplatform(), null, productDetail.getData().getName(), productDetail.getData().getReturn_cash(), dotParams)
                                .showCouponChannels();
                    }
                }
                break;
            case 1006:
                if (resultCode == RESULT_OK) {
                    // The reload is asynchronous, so the helper below is still built from the
                    // detail held before the reload.
                    loadProductDetail();
                    if (!TextUtils.isEmpty(itemId)) {
                        new ProductJumpHelper(this, itemId, listId, productDetail.getData().getEplatform(), null, productDetail.getData().getName(), productDetail.getData().getReturn_cash(), dotParams)
                                .showCouponChannels();
                    }
                }
                break;
            default:
                break;
        }
    }


    private void copyTaobaoToken() {
        // The loading dialog covers the token request, and dismissLoading closes it on every
        // outcome.
        loadingDialog.show();
        ApiClient
                .createService(ApiService.class)
                .getTaobaoToken(itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleTokenResult((ShareDetailBean) o);
                    }

                    public void handleTokenResult(ShareDetailBean shareDetailBean) {
                        dismissLoading();
                        // On success the token text is copied to the clipboard and confirmed with
                        // a toast; any other code shows the failure toast.
                        if (shareDetailBean.getMessageHeader().getCode() == 0) {
                            ClipboardUtil.copyToClipboard(ProductDetailActivity.this, shareDetailBean.getTokenContent());
                            ToastUtils.showToast(ProductDetailActivity.this, "淘口令复制成功!");
                        } else {
                            ToastUtils.showToast(ProductDetailActivity.this, "生成淘口令失败!");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showToast(ProductDetailActivity.this, "网络异常");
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
    public void load(Context context, Uri uri, ImageWatcher.LoadCallback loadCallback) {
        // Loads the viewer's image for the given URI through Glide into a target that reports back
        // through the viewer's callback; the context argument is not used, and this activity is
        // the Glide scope.
        Glide
                .with(this)
                .load(uri)
                .into(new DrawableWatcherTarget(loadCallback));
    }


}
