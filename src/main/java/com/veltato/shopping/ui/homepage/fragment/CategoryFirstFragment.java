/*
 * Shows a pull-to-refresh, paged product feed in a RecyclerView below a top header view, fed by a
 * suggestion API whose URL comes from the category list entries. initViews sets up the status
 * layout, adapter and listeners, applies any first page cached on disk, and then starts
 * loadFirstPage. onRefresh reloads the category list through loadCategories and restarts paging,
 * while onLoadMore and a scroll listener fetch further pages of 30. Each page gets dot ids, has
 * keyword and flexibility-ad insets spliced in at server-given indexes, and is merged into the
 * products list that the adapter renders directly. The header and background colours switch on
 * whether the category list holds a "doubleAct" entry, and that outcome is reported to the
 * HomeCategoryListener.
 */
package com.veltato.shopping.ui.homepage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.Double11Data;
import com.veltato.shopping.bean.FlexibilityInsetBean;
import com.veltato.shopping.bean.FlexibilityItem;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.bean.HotRecommendInsetBean;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.common.constants.HomeModuleName;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.ui.parity.activity.CompareItemDetailActivity;
import com.veltato.shopping.widget.customview.HomeTopView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AnalyticsUtil;
import unnamed.BaseFragment;
import unnamed.CommonUtil;
import unnamed.DeviceIdentifier;
import io.reactivex.disposables.Disposable;
import unnamed.DiskCacheUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import unnamed.DirectJumper;
import unnamed.HomeCategoryListener;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import unnamed.LogUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ProductJumpHelper;
import unnamed.ProductFeedAdapter;
import unnamed.ProductNavigator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.billy.android.loading.Gloading;
import unnamed.StatusAdapter;
import unnamed.TrackingEvents;
import unnamed.ZeroBuyConfig;

public class CategoryFirstFragment extends BaseFragment implements OnRefreshLoadMoreListener {


    @BindView(R.id.category_rv)
    RecyclerView categoryRv;
    @BindView(R.id.category_refresh)
    SmartRefreshLayout categoryRefresh;
    @BindView(R.id.guess_youlike_iv)
    ImageView guessYouLikeIv;
    @BindView(R.id.appbarlayout_category)
    AppBarLayout appbarlayoutCategory;
    @BindView(R.id.home_top_view)
    HomeTopView homeTopView;
    @BindView(R.id.category_rv_ll)
    LinearLayout category_rvLl;


    private Gloading.Holder statusLayout;
    /**
     * Taken from the "param1" argument in onCreate or replaced by setData; it is sent with the
     * category request and with most analytics events.
     */
    private String categoryId;
    /**
     * Regenerated by every loadFirstPage call and reused for all later pages of that session, in
     * requests, navigation and tracking.
     */
    private String listId;
    private ProductFeedAdapter adapter;
    /**
     * This is the same list the adapter was built over, so every change here must be followed by a
     * notify call on the adapter. It holds real products and inset beans mixed together.
     */
    private List<ProductListBean.ProductBean> products;
    /**
     * Created in initViews and cleared by loadFirstPage, so initViews must run before any
     * loadFirstPage call.
     */
    private List<Integer> selectedIds;
    /**
     * The page number starts at 1. It is raised before a load-more request and lowered again in
     * onError if that request fails; trackers receive pageIndex * 30, e.g. "60" on page 2.
     */
    private int pageIndex;
    /**
     * Stays null until a "suggestion" entry is found. While it is null, loadProducts shows the
     * empty view and the cache read emits null.
     */
    private String suggestionUrl;
    private List<HomeCategoryBean.ListBean> categoryBeans;
    /**
     * Opened on the io thread by initCache during the cache read and closed in onDestroy. A
     * page-one response is saved only while this is open.
     */
    private DiskLruCache diskCache = null;
    /**
     * Remembers the last visible position that triggered a scroll-driven load, so repeated
     * onScrolled calls at that same position request only one page.
     */
    private int lastLoadPosition = 0;
    /**
     * Experiment ids from the latest page response. assignDotIds copies them onto every product,
     * and they are sent with tracking events.
     */
    private String expIds = "";
    private HomeCategoryListener categoryListener;
    /**
     * Both sets are handed to TrackingEvents on each idle scroll and each product click. They live
     * as long as the fragment and are not cleared on refresh.
     */
    private HashSet<String> scannedIds = new HashSet<>();
    private HashSet<String> invalidIds = new HashSet<>();

    public void setOnRefreshCategoryDataListener(HomeCategoryListener delegate) {
        this.categoryListener = delegate;
    }


    public static CategoryFirstFragment newInstance(String categoryId) {
        CategoryFirstFragment fragment = new CategoryFirstFragment();
        Bundle args = new Bundle();
        args.putString("param1", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCategoryBeans(List<HomeCategoryBean.ListBean> categoryBeans) {
        this.categoryBeans = categoryBeans;
    }

    /**
     * Unlike setCategoryBeans, this applies the header state at once, but only when the views are
     * bound (homeTopView non-null) and the list is non-empty; otherwise initViews applies it
     * later.
     */
    public void setData(List<HomeCategoryBean.ListBean> list, String categoryId) {
        this.categoryBeans = list;
        this.categoryId = categoryId;
        if (homeTopView != null && list != null && list.size() > 0) {
            applyDouble11State();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance keeps categoryId null, which then shows up as the
        // text "null" wherever it is appended to "".
        if (getArguments() != null) {
            categoryId = getArguments().getString("param1");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after closing, so nothing later writes to the closed cache.
        if (diskCache != null) {
            try {
                diskCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            diskCache = null;
        }
    }

    @Override
    public void initViews() {
        // The status layout wraps the RecyclerView and routes retry taps to onRetry.
        statusLayout = Gloading.getDefault().wrap(categoryRv)
                .withRetry(CategoryFirstFragment.this);
        StatusAdapter.config(statusLayout).addStatusContent(R.drawable.empty_product_iv, "还没有数据呢,去看看其他的吧");
        StatusAdapter.config(statusLayout).addStatusContent(R.drawable.net_work_error, "网络异常,请稍后重试!");
        selectedIds = new ArrayList<>();
        categoryRefresh.setEnableRefresh(true);
        categoryRefresh.setEnableAutoLoadMore(true);
        categoryRefresh.setOnRefreshLoadMoreListener(this);
        initAdapter();
        // Category data handed in before the views existed is applied now, and the suggestion URL
        // is resolved here because loadCachedData and loadFirstPage both need it.
        if (categoryBeans != null && categoryBeans.size() > 0) {
            applyDouble11State();
            findSuggestionApi(categoryBeans);
        }
        loadCachedData();
        homeTopView.setOnLimitTimeEndListener(this::onLimitTimeEnd);

        // initAdapter has just created products empty, and the cache result is delivered on a
        // later main-thread turn, so this call passes true and the loading view shows.
        loadFirstPage(products.size() <= 0);

        categoryRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(RecyclerView ryc, int dx, int dy) {
                super.onScrolled(ryc, dx, dy);
                RecyclerView.LayoutManager layoutManager = ryc.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager2 = (LinearLayoutManager) layoutManager;
                    layoutManager2.findFirstVisibleItemPosition();
                    int lastCompletelyVisible = layoutManager2.findLastVisibleItemPosition();

                    // load the next page a few items before the end of the list
                    if (adapter.getItemCount() - lastCompletelyVisible == 7 && lastLoadPosition != lastCompletelyVisible) {
                        lastLoadPosition = lastCompletelyVisible;
                        onLoadMore(categoryRefresh);
                    }

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // When scrolling stops, the visible range from first to last fully visible
                    // position is reported, together with items judged invalid among the adapter's
                    // selected positions.
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    TrackingEvents.reportFirstPageScan(scannedIds, products, last, first, listId, categoryId, pageIndex * 30 + "", expIds);
                    TrackingEvents.reportInvalidItems(adapter.getSelectedPositions(), scannedIds, invalidIds, products, listId, categoryId, expIds);
                }
            }
        });
    }

    /**
     * 限时抢购活动结束后, 刷新数据
     */
    private void onLimitTimeEnd() {
        // Waits 4000 ms and then runs the full onRefresh, which reloads the categories and page
        // one and also logs a refresh event.
        new Handler().postDelayed(() -> autoRefresh(), 4000);
    }

    private void autoRefresh() {
        onRefresh(categoryRefresh);
    }

    /**
     * 读取缓存
     */
    private void loadCachedData() {
        // The read runs only while no cache is open, because initCache runs inside the read
        // itself.
        if (diskCache == null) {
            // The read runs on Schedulers.io() and the result is delivered on AndroidSchedulers.mainThread(). The
            // stream is tied to ON_DESTROY of this fragment.
            Observable.create(emitter -> readCacheInBackground(emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object result) {
                            String json = (String) result;
                            parseResult(json);
                        }

                        // Applies the same steps as a network page: dot ids, then insets, then a
                        // full adapter refresh. A null json leaves products untouched, and any
                        // parse exception is swallowed.
                        public void parseResult(String json) {
                            if (json != null) {
                                products.clear();
                                try {
                                    ProductListBean productListBean
                                            = new Gson().fromJson(json, ProductListBean.class);
                                    List<ProductListBean.ProductBean> list = productListBean.getProductList();
                                    if (list != null && list.size() > 0) {
                                        assignDotIds(list, productListBean.getReq_id());
                                        appendInsetItems(productListBean, list);
                                        products.addAll(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception ignored) {

                                }

                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Runs on the io thread. initCache must run first, because the read needs the opened cache;
     * entries are keyed by suggestionUrl, so the cache holds the first page of that suggestion
     * feed.
     */
    private void readCacheInBackground(ObservableEmitter emitter) throws Exception {
        initCache();
        if (this.suggestionUrl != null && diskCache != null) {
            String cache = DiskCacheUtil.readCache(diskCache, suggestionUrl);
            emitter.onNext(cache);
        } else {
            emitter.onNext(null);
        }

        emitter.onComplete();
    }

    /**
     * 设置主界面, 双11状态
     */
    private void applyDouble11State() {
        // The first "doubleAct" entry with non-null datas decides the state, and its datas go to
        // the listener. The image and list backgrounds then turn transparent; otherwise they use
        // the grey colour. The method touches bound views, so it must run after view binding.
        Double11Data actData = null;
        boolean isDouble11 = false;
        for (HomeCategoryBean.ListBean listBean : categoryBeans) {
            if ("doubleAct".equals(listBean.getType()) && listBean.datas != null) {
                isDouble11 = true;
                actData = listBean.datas;
                break;
            }
        }
        if (isDouble11) {
            if (categoryListener != null) {
                categoryListener.onDouble11DataLoaded(true, actData);
            }
            guessYouLikeIv.setImageResource(R.drawable.guess_youlike_white);
            guessYouLikeIv.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            category_rvLl.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            homeTopView.setData(categoryBeans, categoryId, true);
        } else {
            if (categoryListener != null) {
                categoryListener.onDouble11DataLoaded(false, null);
            }
            guessYouLikeIv.setImageResource(R.drawable.guess_youlike_iv);
            guessYouLikeIv.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f6f6f6));
            category_rvLl.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f6f6f6));
            homeTopView.setData(categoryBeans, categoryId, false);
        }
    }

    private void initCache() {
        try {
            File cacheDir = DiskCacheUtil.getCacheFile(context, "jsonString");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The cache version is the app version code, so DiskLruCache discards entries written
            // by another version. Each key holds one value, and the cache is capped at 10 MB (1024
            // * 1024 * 10 bytes). An IOException leaves diskCache null, so nothing is read or
            // saved.
            diskCache = DiskLruCache.open(cacheDir, CommonUtil.getVersionCode(context), 1, 1024 * 1024 * 10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * An index at or past the end appends instead of inserting, so an index of 40 on a 30-item
     * page lands at position 30. Ads are inserted in order, so each later ad's index applies to a
     * list already shifted by the keyword inset and by earlier ads.
     */
    private void appendInsetItems(ProductListBean productListBean, List<ProductListBean.ProductBean> list) {
        if (productListBean.getWords() != null && productListBean.getWords().size() > 0) {
            HotRecommendInsetBean hotRecommendInsetBean = new HotRecommendInsetBean();
            hotRecommendInsetBean.setWords(productListBean.getWords());
            hotRecommendInsetBean.setType(2);
            if (productListBean.getKwIndex() >= list.size()) {
                list.add(hotRecommendInsetBean);
            } else {
                list.add(productListBean.getKwIndex(), hotRecommendInsetBean);
            }
        }
        if (productListBean.getAdIndex() != null && productListBean.getAdIndex().size() > 0) {
            for (FlexibilityItem adIndex : productListBean.getAdIndex()) {
                FlexibilityInsetBean hotRecommendInsetBean
                        = new FlexibilityInsetBean();
                hotRecommendInsetBean.setType(3);
                hotRecommendInsetBean.setAdIndex(adIndex);
                if (adIndex.getIdx() >= list.size()) {
                    list.add(hotRecommendInsetBean);
                } else {
                    list.add(adIndex.getIdx(), hotRecommendInsetBean);
                }
            }

        }
    }


    /**
     * Must run before loadCachedData and loadFirstPage, since both fill products and then notify
     * the adapter created here.
     */
    private void initAdapter() {
        products = new ArrayList<>();
        adapter = new ProductFeedAdapter
                (context, products, null, false, false, "jingxuan");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        adapter.setShowZeroBuy(isZeroBuyEnabled());
        categoryRv.setLayoutManager(layoutManager);
        categoryRv.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
        adapter.setOnImmeBuyListener(this::onImmeBuyClick);
    }


    /**
     * pos indexes products directly, so insets and real products share one position space. A
     * flexibility ad opens its configured target through DirectJumper, with the ad's title set on
     * it. A product opens the comparison page when is_bj is "1" and the detail page otherwise.
     */
    private void onItemClick(View view, int pos) {
        ProductListBean.ProductBean info = products.get(pos);
        if (info instanceof FlexibilityInsetBean) {
            Map<String, Object> params = new HashMap<>();
            params.put("from", HomeModuleName.guessyoulike.getName());
            params.put("position", pos);
            params.put("categoryId", categoryId + "");
            params.put("cid", (((FlexibilityInsetBean) info).getAdIndex().getCid()) + "");
            DirectJumper jumper = new DirectJumper(params, TrackingEvents.homePageClickPv);
            AdBean.DataBean.DirectBean directBean = ((FlexibilityInsetBean) info).getAdIndex().getUrl();
            directBean.setTitle(((FlexibilityInsetBean) info).getAdIndex().getTitle());
            jumper.jump(context, directBean, listId);

            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("position", pos + "");
                map.put("cid", (((FlexibilityInsetBean) info).getAdIndex().getCid()) + "");
                map.put("categoryId", categoryId + "");
                map.put("pid", listId);
                map.put("type", directBean.getType());
                map.put("platForm", directBean.getTo() + "");
                AnalyticsUtil.onEventWithParams(getContext(), "FLEXIBLEITEM_CLICK", map);
            } catch (Exception ignored) {

            }
        } else {
            // The comparison page is keyed by bj_id and tracks the plain id, whereas the detail
            // branch tracks dot_id.
            if (!TextUtils.isEmpty(info.getIs_bj()) && "1".equals(info.getIs_bj())) {
                Map<String, String> params = new HashMap<>();
                params.put("from", ProductDetailModuleName.category.getName());
                params.put("itemid", info.getId());//点击的商品Id
                params.put("position", pos + "");//点击位置
                params.put("eplatform", info.getEplatform());//平台id
                CompareItemDetailActivity.start(context, info.getBj_id(), listId, params);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("from", ProductDetailModuleName.category.getName());
                params.put("itemid", info.getDot_id());//点击的商品Id
                params.put("position", pos + "");//点击位置
                params.put("eplatform", info.getEplatform());//平台id
                params.put("categoryId", categoryId);
                params.put("exp_ids", info.getExp_ids() + "");
                params.put("pid", listId);
                // Any non-empty is_zero_activity marks the detail visit with actType "0".
                if (!TextUtils.isEmpty(info.getIs_zero_activity())) {
                    params.put("actType", "0");//活动类型
                }
                ProductNavigator.startProductDetail(context, info.getId(), null, params, listId);
                // The click is reported as a scan of the single position pos.
                TrackingEvents.reportFirstPageScan(scannedIds, products, pos, pos, listId, categoryId, pageIndex * 30 + "", expIds);
            }
            // Both product branches then log the same home-page click event; ad clicks log their
            // own event above instead.
            Map<String, String> params = new HashMap<>();
            params.put("from", HomeModuleName.guessyoulike.getName());
            params.put("position", String.valueOf(pos));
            params.put("categoryId", categoryId + "");
            AnalyticsUtil.onEventWithParams(getContext(), "HOME_PAGE_CLICK_PV", params);
        }
    }


    private void onImmeBuyClick(ProductListBean.ProductBean item, int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("from", ProductDetailModuleName.category.getName());
        params.put("itemid", item.getDot_id());//点击的商品Id
        params.put("position", pos + "");//点击位置
        params.put("eplatform", item.getEplatform());//平台id
        params.put("categoryId", categoryId);
        params.put("exp_ids", item.getExp_ids() + "");
        params.put("pid", listId);
        ProductJumpHelper helper = new ProductJumpHelper(context, item.getId(),
                listId, item.getEplatform(), null, "" + item.getTitle(), item.getReturn_cash(), params);
        // A coupon price of 0 or less, e.g. "0.00", shows the buy channels; any positive price
        // shows the coupon channels.
        if (Double.parseDouble(item.getCoupon_price()) <= 0) {
            helper.showBuyChannels();
        } else {
            helper.showCouponChannels();
        }
    }


    /**
     * Only the first "suggestion" entry counts. If there is none, suggestionUrl keeps its previous
     * value.
     */
    private void findSuggestionApi(List<HomeCategoryBean.ListBean> categoryBeans) {
        for (HomeCategoryBean.ListBean bean : categoryBeans) {
            if ("suggestion".equals(bean.getType())) {
                suggestionUrl = bean.getParam().getApi();
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category_first;
    }

    private void loadCategories() {
        ApiClient.createService(ApiService.class)
                .getHomeCategories(categoryId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object result) {
                        handleCategories((HomeCategoryBean) result);
                    }

                    public void handleCategories(HomeCategoryBean categoryBean) {
                        // The refresh spinner stops on any response, and onError stops it too.
                        categoryRefresh.finishRefresh();
                        if (categoryBean != null && categoryBean.getMessageHeader().getCode() == 0) {
                            if (categoryBean.getList() != null && categoryBean.getList().size() > 0) {
                                categoryBeans = categoryBean.getList();
                                // 处理双11
                                applyDouble11State();
                                findSuggestionApi(categoryBean.getList());
                                notifyCategoryListener(categoryBean);
                            }
                            // The listener gets the list whenever the code is 0, even when the
                            // list is null or empty.
                            if (categoryListener != null) {
                                categoryListener.onCategoryBeansLoaded(categoryBean.getList());
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        categoryRefresh.finishRefresh();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Every "category" entry is forwarded, so several entries mean several onCategoriesLoaded
     * calls. data.getList() must be non-null; the only caller checks that before calling.
     */
    private void notifyCategoryListener(HomeCategoryBean data) {
        if (data == null) {
            return;
        }
        for (HomeCategoryBean.ListBean bean : data.getList()) {
            if ("category".equals(bean.getType())) {
                if (categoryListener != null) {
                    categoryListener.onCategoriesLoaded(bean.getData());
                }
            }
        }
    }

    /**
     * Restarts paging at page 1 with a fresh listId: the current time in milliseconds is hashed
     * with the value from DeviceIdentifier.getM1, and a fixed suffix is appended. Old items stay
     * on screen until a page-one response clears them.
     */
    public void loadFirstPage(final boolean showLoading) {

        if (showLoading) {
            statusLayout.showLoading();
        }
        this.pageIndex = 1;
        this.selectedIds.clear();
        String rawString = System.currentTimeMillis() + "";
        String hashString = CommonUtil.hashString(rawString, DeviceIdentifier.getM1(context));
        listId = hashString + "CATEGORY_FRAGMENT_LIST";
        loadProducts(showLoading);

    }


    /**
     * Requests page pageIndex, with 30 items, from suggestionUrl under listId. Page 1 replaces
     * products and saves the response to the disk cache; later pages are appended and then
     * de-duplicated by CommonUtil.removeDuplicateProducts.
     */
    private void loadProducts(final boolean showLoading) {
        // With no suggestion URL nothing is requested and the empty view shows, for load-more
        // calls too.
        if (this.suggestionUrl == null) {
            statusLayout.showEmpty();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "30");
        ApiClient.createService(ApiService.class)
                .getProductList(suggestionUrl, params, listId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object result) {
                        handleProducts((ProductListBean) result);
                    }

                    public void handleProducts(ProductListBean productListBean) {
                        if (showLoading) {
                            statusLayout.showLoadSuccess();
                        }
                        // An empty later page ends paging. finishLoadMore(0, true, true) stops
                        // without delay, reports success and marks that no more data exists.
                        if (pageIndex > 1 && productListBean.getProductList() != null && productListBean.getProductList().size() <= 0) {
                            categoryRefresh.finishLoadMore(0, true, true);
                            return;
                        }
                        categoryRefresh.finishLoadMore();
                        // A non-zero code or an empty list leaves the current items in place.
                        if (productListBean.getMessageHeader().getCode() == 0 && productListBean.getProductList() != null && productListBean.getProductList().size() > 0) {
                            List<ProductListBean.ProductBean> productBeans = productListBean.getProductList();
                            if (pageIndex == 1) {
                                products.clear();
                                // The response is serialized before dot ids and insets are added,
                                // so the cached JSON is the raw page and parseResult redoes both
                                // steps.
                                if ((diskCache != null) &&
                                        productListBean.getMessageHeader().getCode() == 0
                                        && productBeans != null
                                        && productBeans.size() > 0) {
                                    String json = new Gson().toJson(productListBean);
                                    DiskCacheUtil.saveAsync(diskCache, json, suggestionUrl);
                                }
                            }
                            // expIds is updated before assignDotIds, so products carry this page's
                            // experiment ids.
                            expIds = productListBean.getExp_ids() + "";
                            assignDotIds(productBeans, productListBean.getReq_id());
                            if (productBeans != null && productBeans.size() > 0) {
                                appendInsetItems(productListBean, productBeans);
                            }
                            // itemCount is how much products grew after de-duplication, insets
                            // included. With 30 existing items and 32 new distinct ones, the
                            // changed range starts at 30 and covers 32.
                            int itemCount = products.size();
                            products.addAll(productBeans);
                            CommonUtil.removeDuplicateProducts(products);
                            itemCount = products.size() - itemCount;
                            // Page 1 redraws everything because products was cleared above.
                            if (pageIndex == 1) {
                                adapter.notifyDataSetChanged();
                                logAdInfo(productListBean);
                            } else {
                                adapter.notifyItemRangeInserted(products.size() - itemCount, itemCount);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error view replaces the loading view only for loads that showed it.
                        // A failed later page steps pageIndex back, so the next load-more asks for
                        // the same page again.
                        if (showLoading) {
                            statusLayout.showLoadFailed();
                        }
                        if (pageIndex > 1) {
                            pageIndex--;
                            categoryRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * dot_id is rs_id, or id when rs_id is empty, joined to the request id with "#"; for example,
     * id "123" with req_id "abc" gives "123#abc".
     */
    private void assignDotIds(List<ProductListBean.ProductBean> productBeans, String reqId) {
        for (ProductListBean.ProductBean productBean : productBeans) {
            if (TextUtils.isEmpty(productBean.getRs_id())) {
                productBean.setDot_id(productBean.getId() + "#" + reqId);
            } else {
                productBean.setDot_id(productBean.getRs_id() + "#" + reqId);
            }
            productBean.setExp_ids(expIds + "");
        }
    }


    /**
     * Logs the last visible position when a first page carries flexibility ads.
     */
    private void logAdInfo(ProductListBean productListBean) {
        if (productListBean.getAdIndex() != null && productListBean.getAdIndex().size() > 0) {
            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) categoryRv.getLayoutManager())
                    .findLastVisibleItemPosition();
            LogUtils.logDebug(lastCompletelyVisibleItemPosition + ".....");
            for (FlexibilityItem adIndex : productListBean.getAdIndex()) {
                adIndex.getIdx();
            }
        }
    }

    private boolean isZeroBuyEnabled() {
        return ZeroBuyConfig.getInstance(context).isEnabled();
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * A retry from the status view restarts at page one and shows the loading view.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadFirstPage(true);
    }

    /**
     * Called by SmartRefreshLayout and by the scroll listener. The page number is advanced before
     * the request and rolled back in onError if the request fails.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        this.pageIndex++;
        loadProducts(false);
    }


    /**
     * Reloads the category list and page one in parallel. The page-one request uses the
     * suggestionUrl known at this moment, not one that the new category response may bring.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadCategories();
        loadFirstPage(false);
        Map<String, String> params = new HashMap<>();
        params.put("from", HomeModuleName.refresh.getName());
        params.put("categoryId", categoryId + "");
        AnalyticsUtil.onEventWithParams(getContext(), "HOME_PAGE_CLICK_PV", params);
    }
}
