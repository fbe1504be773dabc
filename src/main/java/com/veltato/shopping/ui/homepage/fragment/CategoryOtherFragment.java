/*
 * Shows a paged product feed for one category, whose id comes from the fragment arguments.
 * refreshData resets to page 1, makes a new requestId and fetches the category config. In that
 * response, the first "suggestion" entry supplies an api path, and loadProducts then calls that
 * path for pages of 30. Each page gets dot ids and inserted hot-word or ad items, is merged into
 * the shared productList with duplicates removed, and is announced to the adapter. Loads start
 * from a one-time delayed visibility check, pull-down, load-more, a scroll prefetch, a status
 * retry, or a delayed reload after the top view's limit time ends. Scroll stops and item clicks
 * send tracking events.
 */
package com.veltato.shopping.ui.homepage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.FlexibilityInsetBean;
import com.veltato.shopping.bean.FlexibilityItem;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.bean.HotRecommendInsetBean;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.common.constants.HomeModuleName;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.ui.parity.activity.CompareItemDetailActivity;
import com.veltato.shopping.widget.customview.HomeTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import unnamed.ApiClient;
import com.uber.autodispose.ObservableSubscribeProxy;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.BaseFragment;
import unnamed.CommonUtil;
import unnamed.DirectJumper;
import unnamed.HomeCategoryListener;
import com.uber.autodispose.AutoDispose;
import unnamed.LogUtils;
import unnamed.ProductJumpHelper;
import unnamed.ProductFeedAdapter;
import unnamed.ProductNavigator;
import com.billy.android.loading.Gloading;
import unnamed.StatusAdapter;
import unnamed.TrackingEvents;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The fragment is itself the SmartRefreshLayout listener and is passed as the retry target of the
 * status view.
 */
public class CategoryOtherFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.category_refresh)
    SmartRefreshLayout categoryRefresh;
    @BindView(R.id.category_rv)
    RecyclerView categoryRv;
    @BindView(R.id.guessyoulike_iv)
    ImageView guessYouLikeiv;
    @BindView(R.id.home_topView)
    HomeTopView homeTopView;
    /**
     * dataLoaded and viewCreated together gate the first load in setUserVisibleHint. onDestroy resets both, so
     * the next created and visible view loads again.
     */
    private boolean dataLoaded = false;
    /**
     * Last visible position that already triggered a prefetch, so repeated onScrolled calls at the
     * same position do not request the next page again.
     */
    private int lastLoadMorePosition = 0;
    private String categoryId;
    /**
     * 1-based page number. refreshData sets it to 1, onLoadMore increments it, and a failed later
     * page decrements it back. Tracking sends pageIndex * 30 as an offset, so page 2 sends "60".
     */
    private int pageIndex;
    /**
     * Regenerated on every refreshData and sent with product requests, jumps and tracking, so each
     * refresh starts a new id.
     */
    private String requestId;
    /**
     * Taken from the latest product response. Because it is built with "" + value, an absent value
     * becomes the text "null".
     */
    private String expIds;
    private Gloading.Holder statusView;
    private ProductFeedAdapter productAdapter; // 商品列表适配器
    private List<ProductListBean.ProductBean> productList; // 商品数据列表
    private List<Integer> positions;
    private boolean viewCreated = false;
    /**
     * Both sets are only handed to TrackingEvents and are never cleared in this class, so they
     * keep their contents across refreshes.
     */
    private HashSet<String> clickedIds = new HashSet<>();
    private HashSet<String> exposedIds = new HashSet<>();

    // 数据源接口回调，供外部监听数据更新
    private HomeCategoryListener refreshCategoryListener;

    /**
     * The category id is stored under "param1" and read back in onCreate.
     */
    public static CategoryOtherFragment newInstance(String param1) {
        CategoryOtherFragment fragment = new CategoryOtherFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments categoryId stays null, and the "" + categoryId parameters then send
        // the text "null".
        if (getArguments() != null) {
            categoryId = getArguments().getString("param1");
        }
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as CategoryFirstFragment. The matching ViewBinding looks up only
        // four of its ids.
        return R.layout.fragment_category_first;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Set before inflating so the delayed visibility check in setUserVisibleHint is allowed to start
        // loading.
        viewCreated = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 重置加载状态
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataLoaded = false;
        viewCreated = false;
    }

    @Override
    public void initView() {
        // Wraps the RecyclerView so it can show loading, empty or failed states. It adds two
        // status entries, an empty-data image and a network-error image, each with its message.
        statusView = Gloading.getDefault().wrap(categoryRv).withRetry(this);
        StatusAdapter.config(statusView).addStatus(R.drawable.empty_product_iv,"还没有数据呢,去看看其他的吧");
        StatusAdapter.config(statusView).addStatus(R.drawable.net_work_error,"网络异常,请稍后重试!");
        // Loading stays on screen until a response calls showLoadSuccess, showEmpty or
        // showLoadFailed.
        statusView.showLoading();

        positions = new ArrayList<>();
        categoryRefresh.setEnableRefresh(true);
        categoryRefresh.setEnableAutoLoadMore(true);
        // This fragment is its own listener, so load-more arrives in onLoadMore and pull-down in
        // onRefresh.
        categoryRefresh.setOnRefreshLoadMoreListener(this);
        guessYouLikeiv.setVisibility(View.GONE);
        initAdapter();
        // When the top view reports that its limit time has ended, the whole feed reloads from
        // page 1 after a delay.
        homeTopView.setOnLimitTimeEndListener(this::scheduleDelayedReload);

        categoryRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The prefetch check needs a LinearLayoutManager, which initAdapter sets.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

                    linearManager.findFirstVisibleItemPosition();

                    int lastVisibleItem = linearManager.findLastVisibleItemPosition();

                    // 距列表末尾还剩7项时提前加载下一页
                    int count = productAdapter.getItemCount() - lastVisibleItem;
                    // The check uses ==, so the prefetch fires only when exactly 7 items remain
                    // after the last visible position. For example, with 30 items and last visible
                    // position 23, count is 7 and load-more fires. Further scrolling while
                    // position 23 is still last does not fire again.
                    if (count == 7 && lastLoadMorePosition != lastVisibleItem) {
                        lastLoadMorePosition = lastVisibleItem;
                        // This is the same path as a pull-up, so the page advances only when
                        // suggestionApi is set.
                        onLoadMore((RefreshLayout) categoryRefresh);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滚动停止时上报可见商品
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast relies on initAdapter having set a LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // The exposure report spans from the first partly visible item to the last
                    // completely visible one.
                    int startPosition = layoutManager.findFirstVisibleItemPosition();

                    // 上报可见商品的曝光埋点
                    TrackingEvents.reportFirstPageScan(clickedIds, productList, endPosition, startPosition, requestId, categoryId, "" + (pageIndex * 30), expIds);

                    // This runs after the scan report on every idle stop and passes the adapter's
                    // selected positions together with both id sets and the current requestId.
                    TrackingEvents.reportInvalidItems(productAdapter.getSelectedPositions(), clickedIds, exposedIds, productList, requestId, categoryId, expIds);
                }
            }
        });
    }

    /**
     * 限时结束后延迟重新加载数据
     */
    private void scheduleDelayedReload() {
        // new Handler() uses the looper of the calling thread and runs reloadData 4000 ms later.
        new Handler().postDelayed(this::reloadData, 4000);
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // Delegating to refreshData means a timed reload also resets the page, clears positions,
        // makes a new requestId and logs a refresh event.
        refreshData();
    }

    /**
     * 初始化商品列表适配器
     */
    private void initAdapter() {
        productList = new ArrayList<>();
        // productList is handed to the adapter here. loadProducts changes this same list in place
        // and then notifies the adapter, so the field must not be replaced with a new list.
        productAdapter = new ProductFeedAdapter(activity, productList, null, false, false, "jingxuan");

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        categoryRv.setLayoutManager(layoutManager);
        // 设置适配器
        categoryRv.setAdapter(productAdapter);

        productAdapter.setOnRecyclerViewItemClickListener(this::onItemClicked);
        productAdapter.setOnImmeBuyListener(this::onImmeBuyClicked);

    }

    /**
     * Items are routed three ways: inserted ad items go to DirectJumper, items whose is_bj is "1"
     * open the compare detail, and all others open the product detail. Only the last two also send
     * HOME_PAGE_CLICK_PV.
     */
    private void onItemClicked(View itemView, int position) {
        // 获取点击位置的商品数据
        ProductListBean.ProductBean product = productList.get(position);
        // 分推荐和商品
        if (product instanceof FlexibilityInsetBean) {
            // This map is raw because DirectJumper receives it as-is, and position is stored here
            // as an Integer, unlike the string positions in the other branches.
            Map params = new HashMap<>();
            params.put("from", HomeModuleName.guessyoulike.getName());
            params.put("position", position);
            params.put("categoryId", "" + categoryId);
            params.put("cid", "" + ((FlexibilityInsetBean) product).getAdIndex().getCid());
            // 跳转逻辑
            DirectJumper directJumper = new DirectJumper(params, TrackingEvents.homePageClickPv);

            AdBean.DataBean.DirectBean data = ((FlexibilityInsetBean) product).getAdIndex().getUrl();
            // Copies the ad title onto its direct target before jumping, which changes the bean
            // held in productList.
            data.setTitle(((FlexibilityInsetBean) product).getAdIndex().getTitle());
            directJumper.jump(activity, data, requestId);
        } else {
            // 比价库
            if (!TextUtils.isEmpty(product.getIs_bj()) && "1".equals(product.getIs_bj())) {
                Map<String, String> params = new HashMap<>();
                params.put("from", "category");
                params.put("itemid", product.getId());
                params.put("position", "" + position);
                params.put("eplatform", product.getEplatform());
                CompareItemDetailActivity.start(activity, product.getBj_id(), requestId, params);
            } else {
                // 非运营位，正常跳转详情页
                Map<String, String> params = new HashMap<>();
                params.put("from", ProductDetailModuleName.category.getName());
                params.put("itemid", "" + product.getDot_id());
                params.put("position", "" + position);
                params.put("eplatform", product.getEplatform());
                params.put("categoryId", categoryId);
                params.put("exp_ids", "" + product.getExp_ids());
                params.put("pid", "" + requestId);
                // Any non-empty is_zero_activity value, not only a particular one, adds actType
                // "0".
                if (!TextUtils.isEmpty(product.getIs_zero_activity()))
                    params.put("actType", "0");
                ProductNavigator.startProductDetail((Context) activity, product.getId(), (String) null, params, requestId);
                // Passes the clicked position as both end and start, so this scan report covers
                // just the clicked item.
                TrackingEvents.reportFirstPageScan(clickedIds, productList, position, position, requestId, categoryId, "" + (pageIndex * 30), expIds);
            }
            // 点击埋点
            Map<String, String> params = new HashMap<>();
            params.put("from", HomeModuleName.guessyoulike.getName());
            params.put("position", String.valueOf(position));
            params.put("categoryId", "" + categoryId);
            // Sent for both the compare branch and the detail branch, with position as a string.
            AnalyticsUtil.onEventWithParams(getActivity(), "HOME_PAGE_CLICK_PV", params);
        }
    }

    /**
     * 底部按钮点击事件（立即购买/领券）
     *
     * @param itemBean 商品数据
     * @param pos      商品在列表中的位置
     */
    private void onImmeBuyClicked(ProductListBean.ProductBean itemBean, int pos) {
        // 埋点参数构建
        Map<String, String> params = new HashMap<>();
        params.put("from", ProductDetailModuleName.category.getName());
        params.put("itemid", itemBean.getDot_id());
        params.put("position", "" + pos);
        params.put("eplatform", itemBean.getEplatform());
        params.put("categoryId", categoryId);
        params.put("exp_ids", "" + itemBean.getExp_ids());
        params.put("pid", requestId);

        // 平台购买逻辑
        ProductJumpHelper mProductJumpHelper = new ProductJumpHelper(activity, itemBean.getId(),
                requestId, itemBean.getEplatform(), null, "" + itemBean.getTitle(),
                itemBean.getReturn_cash(), params);

        // coupon_price must parse as a number, or Double.parseDouble throws. For example, "0"
        // opens the buy channels and "5.0" opens the coupon channels.
        if (Double.parseDouble(itemBean.getCoupon_price()) <= 0) {
            // 无优惠券，打开购买渠道
            mProductJumpHelper.showBuyChannels();
        } else {
            // 有优惠券，打开领券渠道
            mProductJumpHelper.showCouponChannels();
        }
    }

    /**
     * Starts a full reload. The product request happens only inside the category-config callback,
     * so products always follow a fresh config.
     */
    public void refreshData() {
        // 重置页码
        pageIndex = 1;
        positions.clear();

        // The current time is hashed with the app tag and a fixed suffix is appended, so two
        // refreshes in different milliseconds get different ids.
        requestId = CommonUtil.hashString("" + System.currentTimeMillis(), MyApplication.appTag) + "CATEGORY_FRAGMENT_LIST";

        // 请求首页分类数据
        fetchCategoryInfo();
        Map<String, String> params = new HashMap<>();
        params.put("from", HomeModuleName.refresh.getName());
        params.put("categoryId", "" + categoryId);
        // Logged on every call, including the first visible load, retries and timed reloads.
        AnalyticsUtil.onEventWithParams(getActivity(), "HOME_PAGE_CLICK_PV", params);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 上拉更多
        if (!TextUtils.isEmpty(suggestionApi)) {
            pageIndex++;
            loadProducts(); // 加载下一页商品
        } else {
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    private void fetchCategoryInfo() {
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The response is handled on the main thread and disposed when the hosting activity
        // reaches ON_DESTROY. The host activity must be a BaseActivity because of the cast.
        apiService.getHomeCategories("" + categoryId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((HomeCategoryBean) o);
                    }

                    public void onSuccess(HomeCategoryBean data) {
                        // Message code 0 is treated as success. Any other code, or a null
                        // response, shows the empty state and ends the pull-down.
                        if (data != null && data.getMessageHeader().getCode() == 0) {
                            if (data.getList() != null && data.getList().size() > 0) {
                                // The top view is filled first. handleSuggestionConfig may then
                                // start the product request, and the category entries go to the
                                // listener last.
                                homeTopView.setData(data.getList(), categoryId, false);
                                handleSuggestionConfig(data.getList());
                                handleCategoryInfo(data);
                            } else {
                                statusView.showEmpty();
                                if (categoryRefresh != null) {
                                    categoryRefresh.finishRefresh();
                                }
                            }
                            if (refreshCategoryListener != null) {
                                // The listener gets the list on any code-0 response, even when it
                                // is empty or null.
                                refreshCategoryListener.onCategoryBeansLoaded(data.getList());
                            }
                        } else {
                            statusView.showEmpty();
                            if (categoryRefresh != null) {
                                categoryRefresh.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the config request fails, no product request is made and the failed
                        // state is shown.
                        statusView.showLoadFailed();
                        if (categoryRefresh != null) {
                            categoryRefresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Kept across refreshes. handleSuggestionConfig overwrites it only when a "suggestion" entry
     * exists, so a later config without one keeps the earlier path.
     */
    private String suggestionApi;

    private void handleCategoryInfo(HomeCategoryBean data) {
        if (data == null) {
            return;
        }
        for (HomeCategoryBean.ListBean category : data.getList()) {
            // Every entry of type "category" is forwarded, so several such entries cause several
            // callbacks.
            if ("category".equals(category.getType())) {
                if (refreshCategoryListener != null) {
                    refreshCategoryListener.onCategoriesLoaded(category.getData());
                }
            }
        }
    }

    /**
     * 解析配置列表，提取猜你喜欢的api地址
     */
    private void handleSuggestionConfig(List<HomeCategoryBean.ListBean> data) {
        // 从配置列表中提取猜你喜欢的api地址
        for (HomeCategoryBean.ListBean config : data) {
            if ("suggestion".equals(config.getType())) {
                // Only the first "suggestion" entry is used.
                suggestionApi = config.getParam().getApi();
                break;
            }
        }

        // 有猜你喜欢api，展示猜你喜欢
        if (!TextUtils.isEmpty(suggestionApi)) {
            loadProducts();
        } else {
            if (categoryRefresh != null) {
                categoryRefresh.finishRefresh();
            }
            // With no suggestion path, the pull-down ends and the current list is shown as loaded.
            statusView.showLoadSuccess();
        }
    }

    /**
     * 请求猜你喜欢数据
     */
    private void loadProducts() {
        Map<String, String> queryParams  = new HashMap<>();
        queryParams .put("keyword", "");
        queryParams .put("pageIndex", pageIndex + "");
        // The page size of 30 matches the pageIndex * 30 offset sent by the scan tracking.
        queryParams .put("pageSize", "30");
        queryParams .put("categoryId", "" + categoryId);

        ApiService apiService = ApiClient.createService(ApiService.class);
        ((ObservableSubscribeProxy) apiService.getProductList(suggestionApi, queryParams , requestId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) activity, Lifecycle.Event.ON_DESTROY))))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((ProductListBean) o);
                    }

                    public void onSuccess(ProductListBean data) {
                        statusView.showLoadSuccess();
                        // Re-enabled on each success, which undoes an earlier disable caused by an
                        // empty list.
                        categoryRefresh.setEnableLoadMore(true);

                        // 已无更多数据
                        if (pageIndex > 1 && data.getProductList() != null && data.getProductList().size() <= 0) {
                            // SmartRefreshLayout's finishLoadMore(delay, success, noMoreData) ends
                            // the load at once and marks that no more data exists, so the list and
                            // the adapter stay unchanged.
                            categoryRefresh.finishLoadMore(0,true,true);
                            return;
                        }

                        // 结束刷新/加载
                        if (categoryRefresh != null) {
                            // Page 1 came from a refresh and ends the pull-down. Later pages end
                            // the load-more.
                            if (pageIndex == 1) {
                                categoryRefresh.finishRefresh();
                            } else {
                                categoryRefresh.finishLoadMore();
                            }
                        }

                        // 处理商品数据
                        if (data.getMessageHeader().getCode() == 0 && data.getProductList() != null && data.getProductList().size() > 0) {
                            // 第一页加载时清空列表
                            if (pageIndex == 1) {
                                // The old items are cleared only after a non-empty code-0 first
                                // page arrives. A failed or empty first page leaves the previous
                                // items in place.
                                productList.clear();
                            }

                            List<ProductListBean.ProductBean> productBeans = data.getProductList();
                            // Must be set before assignDotIds, which copies expIds onto every bean
                            // of this page.
                            expIds = "" + data.getExp_ids();
                            // 为商品项设置dotId（用于埋点标识）
                            assignDotIds(productBeans, data.getReq_id());

                            // Insertion happens before size is taken, so size below includes the
                            // inserted hot-word and ad items.
                            if (productBeans != null && productBeans.size() > 0) {
                                // 插入热词和广告运营位
                                insertInsetItems(data, productBeans);
                            }

                            int oldSize = productList.size();
                            int size = productBeans.size(); // 记录本次新增的条目数
                            productList.addAll(productBeans);
                            // Duplicates are removed across the whole list. For example, with 30
                            // old items and 32 new ones, a list of 62 gives
                            // notifyItemRangeInserted(30, 32). If one duplicate is removed, the
                            // size is 61, not 62, and the whole adapter is refreshed instead.
                            CommonUtil.removeDuplicateProducts(productList);
                            if (pageIndex == 1) {

                                productAdapter.notifyDataSetChanged();
                                // Logging happens only on the first page.
                                logAdIndexes(data);
                            } else if (productList.size() != oldSize + size) {
                                productAdapter.notifyDataSetChanged();
                            } else {
                                productAdapter.notifyItemRangeInserted((productList.size() - size), size);

                            }
                        }

                        // An empty list after any response shows the empty state and stops further
                        // load-more until the next success.
                        if (productList.size() <= 0) {
                            statusView.showEmpty();
                            categoryRefresh.setEnableLoadMore(false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolling the page back lets the next load-more request the same page
                        // again. For example, if page 3 fails, pageIndex becomes 2 and the next
                        // onLoadMore asks for 3.
                        if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                            categoryRefresh.finishLoadMore();
                        } else {
                            // A failed first page shows the empty state, not the failed state used
                            // for config errors.
                            categoryRefresh.finishRefresh();
                            statusView.showEmpty();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * 为商品项设置dotId（用于埋点标识）
     */
    private void assignDotIds(List<ProductListBean.ProductBean> productBeans, String requestId) {
        // Here requestId is the response's req_id, which shadows the field. With id "123" and
        // req_id "abc", dot_id becomes "123#abc", and rs_id replaces id whenever it is non-empty.
        for (ProductListBean.ProductBean bean : productBeans) {
            // 若rsId为空，使用productId+requestId
            if (TextUtils.isEmpty(bean.getRs_id())) {
                bean.setDot_id(bean.getId() + "#" + requestId);
            } else { // 否则使用rsId+requestId
                bean.setDot_id(bean.getRs_id() + "#" + requestId);
            }
            // Uses the expIds field that onSuccess has just set from this response.
            bean.setExp_ids("" + expIds);
        }
    }

    /**
     * 插入运营位（热词和广告）
     */
    private void insertInsetItems(ProductListBean data, List<ProductListBean.ProductBean> productBeans) {
        // 插入热词位
        if (data.getWords() != null && data.getWords().size() > 0) {
            HotRecommendInsetBean inset = new HotRecommendInsetBean();
            inset.setWords(data.getWords());
            inset.setType(2);

            int hIndex = data.getKwIndex(); // 热词插入位置索引
            // An index at or past the end appends the item instead. For example, with 30 items and
            // kwIndex 40, the hot words go to position 30.
            if (hIndex >= productBeans.size()) {
                productBeans.add(inset);
            } else {
                productBeans.add(hIndex, inset);
            }
        }

        if (data.getAdIndex() != null && data.getAdIndex().size() > 0) {
            // Ads are inserted one after another after the hot words, so each idx applies to the
            // list as it already stands with earlier insertions.
            for (FlexibilityItem item : data.getAdIndex()) {
                FlexibilityInsetBean flexibilityInsetBean = new FlexibilityInsetBean();
                flexibilityInsetBean.setType(3);
                flexibilityInsetBean.setAdIndex(item);

                if (item.getIdx() >= productBeans.size()) {
                    productBeans.add(flexibilityInsetBean);
                } else {
                    productBeans.add(item.getIdx(), flexibilityInsetBean);
                }
            }
        }
    }

    /**
     * 打印运营位信息（调试用）
     *
     * @param data 商品列表数据
     */
    private void logAdIndexes(ProductListBean data) {
        if (data.getAdIndex() != null && data.getAdIndex().size() > 0) {
            // Logs the last visible position, and only when the page carries ad items.
            LogUtils.logDebug(((LinearLayoutManager) categoryRv.getLayoutManager()).findLastVisibleItemPosition() + ".....");
            for (FlexibilityItem item : data.getAdIndex()) {
                item.getIdx();
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry shows loading again before reloading from page 1.
        statusView.showLoading();
        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The check runs 500 ms later with the visibility captured now. dataLoaded limits this to
        // one load until onDestroy resets it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isResumed and viewCreated are read when the runnable runs, not when it is
                // posted.
                if (isVisibleToUser && isResumed() && !dataLoaded && viewCreated) {
                    dataLoaded = true;
                    refreshData();
                }
            }
        }, 500);

    }

    /**
     * A single listener is kept. A later call replaces it, and null stops the
     * onCategoryBeansLoaded and onCategoriesLoaded callbacks.
     */
    public void setOnRefreshCategoryDataListener(HomeCategoryListener refreshCallback) {
        this.refreshCategoryListener = refreshCallback;
    }
}
