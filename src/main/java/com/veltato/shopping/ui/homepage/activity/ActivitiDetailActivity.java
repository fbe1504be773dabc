/*
 * Shows a paged product list. It reads its query from router or intent extras, fetches pages of 20
 * products and appends them to a RecyclerView adapter. When the content has ended or the first
 * page is empty, it shows a fallback panel instead. initViews sets up state and calls initList,
 * which wires pull-to-refresh, scroll-based preloading and item clicks and then calls loadData.
 * The fields page, isLoadingMore and listId carry request state between loadData, its result
 * handler, onLoadMore and onRefresh, and productList is the same list the adapter renders. When
 * scrolling stops or an item is clicked, reportScanPoints sends visibility analytics.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.FlexibilityInsetBean;
import com.veltato.shopping.bean.HotRecommendInsetBean;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.bean.RefreshBean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import com.gyf.immersionbar.ImmersionBar;
import unnamed.CommonUtil;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.uber.autodispose.AutoDispose;
import unnamed.LogUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.FlexibilityProductAdapter;
import unnamed.ProductNavigator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StatusBarUtils;
import com.billy.android.loading.Gloading;

@Route(path = "/baice100/ActivitiDetail")
public class ActivitiDetailActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.activiti_rv)
    RecyclerView activitiRv;
    @BindView(R.id.activiti_refresh)
    SmartRefreshLayout activitirefresh;
    @BindView(R.id.img_left1)
    ImageView imgLeft1;
    @BindView(R.id.tv_center1)
    TextView tvCenter1;
    @BindView(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @BindView(R.id.look_other_tv)
    TextView lookOther;
    @BindView(R.id.look_other_Ll)
    LinearLayout lookOtherLl;
    /**
     * JSON object text whose values are URL-encoded; loadData adds each key as an extra request
     * parameter.
     */
    @Autowired(name = "params")
    public String params;
    /**
     * Sent as the request's from parameter; a null value goes out as the text "null" because
     * loadData concatenates it with an empty string.
     */
    @Autowired(name = "from")
    public String from;
    /**
     * Used only as tid in scan-point analytics.
     */
    @Autowired(name = "topic")
    public String topic;
    /**
     * Last visible position that already triggered a preload, so the same scroll position calls
     * onLoadMore only once.
     */
    private int lastLoadedPosition;
    /**
     * 1-based page index sent as pageIndex; onLoadMore advances it, onRefresh and runTask reset it
     * to 1, and onError rolls back a failed later page.
     */
    private int page = 1;
    /**
     * True from onLoadMore until that page's response or error arrives; blocks overlapping
     * load-more requests.
     */
    private boolean isLoadingMore;

    private FlexibilityProductAdapter adapter;
    /**
     * Backing list shared with the adapter; holds products plus any inserted hot-word beans.
     */
    private List<ProductListBean.ProductBean> productList;
    /**
     * Request id regenerated on each first-page load; sent with every page and included in click
     * and scan analytics.
     */
    private String listId;
    private Gloading.Holder stateView;
    /**
     * Analytics parameters from the launching intent; onItemClick writes item keys into this same
     * map.
     */
    private Map<String, Object> dotParams;

    @Override
    public void initViews() {
        // Unchecked cast of the intent extra; a missing extra becomes an empty map, so every
        // analytics call gets a non-null map.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        AnalyticsUtil.onEventWithParams(this, "ZHUANQU_PAGE_ENTER_PV", dotParams);
        // Must run before params is checked below, because it fills params, from and topic from
        // the route extras.
        ARouter.getInstance().inject(this);
        stateView = Gloading.getDefault().wrap(this).withRetry(this);
        // Dark status-bar icons are set only on API 23 and above.
        if (Build.VERSION.SDK_INT > 22) {
            StatusBarUtils.setStatusBarDarkMode(this);
        }


        ImmersionBar.with(this).transparentStatusBar().init();

        // Launches without router params fall back to plain intent extras; from is read from the
        // key activiFrom here.
        if (TextUtils.isEmpty(params)){
            params = getIntent().getStringExtra("params");
            from = getIntent().getStringExtra("activiFrom");
            topic = getIntent().getStringExtra("topic");
        }
        // The loading view stays up until the first response or error reaches the loadData
        // callbacks.
        stateView.showLoading();
        initList();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Creates productList and the adapter that the result handler fills, so it must run before any
     * response arrives.
     */
    private void initList() {
        activitirefresh.setEnableAutoLoadMore(true);
        activitirefresh.setEnableLoadMore(true);
        activitirefresh.setOnRefreshLoadMoreListener(this);
        productList = new ArrayList<>();
        adapter = new FlexibilityProductAdapter(this, productList);
        activitiRv.setLayoutManager(new LinearLayoutManager(ActivitiDetailActivity.this, RecyclerView.VERTICAL, false));
        activitiRv.setAdapter(adapter);
        // The first page is requested only after the adapter is attached, so the result has a list
        // to append to.
        loadData();
        activitiRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            @SuppressLint("RestrictedApi")
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int childCount = layoutManager.getChildCount();
                if (childCount == 0) return;

                if (layoutManager instanceof LinearLayoutManager) {
                    // Position 0 is found only while it is laid out; once it scrolls away and is
                    // recycled the view is null, and the bar keeps its last alpha.
                    View firstVisibleItem = layoutManager.findViewByPosition(0);
                    // Fade the top bar in over the first 500 pixels of scrolling
                    if(firstVisibleItem != null) {
                        // The first item's getY is zero or negative when scrolled, so its absolute
                        // value is the distance scrolled. Example: 250 px gives proportion 0.5,
                        // background alpha 127 and view alpha 0.5.
                        int verticalScrollOffset = (int) Math.abs(firstVisibleItem.getY());
                        if (verticalScrollOffset <= 0) {
                            rlTopBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            rlTopBar.setAlpha(0);
                        } else if (verticalScrollOffset > 0 && verticalScrollOffset <= 500) {
                            float proportion = verticalScrollOffset / 500f;
                            rlTopBar.setBackgroundColor(Color.argb((int) (255 * proportion), 255, 255, 255));
                            rlTopBar.setAlpha(proportion);
                        } else {
                            rlTopBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            rlTopBar.setAlpha(1);
                        }
                    }
                    // Preloads when exactly five items remain after the last visible one, e.g. 40
                    // items with position 35 visible. lastLoadedPosition stops the same position
                    // from firing twice, and onLoadMore's isLoadingMore guard drops calls while a
                    // page is in flight.
                    int lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    if ((adapter.getItemCount() - lastPos == 5) && lastLoadedPosition != lastPos) {
                        lastLoadedPosition = lastPos;
                        onLoadMore(activitirefresh);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState){
                    // Analytics run only once scrolling stops, covering the first partly visible
                    // item through the last fully visible one.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lirLast = layoutManager.findLastCompletelyVisibleItemPosition();
                        int lirFirst = layoutManager.findFirstVisibleItemPosition();
                        reportScanPoints(lirLast, lirFirst);
                        break;
                }
            }
        });

        adapter.setOnRecyclerViewItemClickListener((view, position) -> ActivitiDetailActivity.this.onItemClick(view, position));
    }

    /**
     * Writes the clicked item's details into the shared dotParams map, overwriting keys from any
     * earlier click. Then it opens product detail with that map and listId, and reports the
     * clicked position as a one-item scan range.
     */
    private void onItemClick(View v, int position) {
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        dotParams.put("from", ProductDetailModuleName.zq.getName());
        dotParams.put("pid", listId + "");
        dotParams.put("itemid", productList.get(position).getId());
        dotParams.put("position", position + "");
        dotParams.put("eplatform", productList.get(position).getEplatform());
        ProductNavigator.startProductDetail(this, productList.get(position).getId()
                , null, dotParams, listId);

        //位置统计

        reportScanPoints(position, position);
    }

    /**
     * Sends one analytics event for items lirFirst through lirLast inclusive, joining product ids
     * with commas and skipping hot-word and flexibility inset beans. An index outside productList
     * throws inside the try and is caught, so no event is sent. A range made only of inset beans
     * gives an empty itemid.
     */
    private void reportScanPoints(int lirLast, int lirFirst) {
        if (null != productList && productList.size() > 0){
            try {
                Map<String, Object> jsMap = new HashMap<>();
                String ids = "";
                for (int i = lirFirst; i<=lirLast; i++){

                    ProductListBean.ProductBean productBean = productList.get(i);
                    if (productBean instanceof HotRecommendInsetBean
                            || productBean instanceof FlexibilityInsetBean) {
                        continue;
                    }
                    if (!ids.isEmpty()){
                        ids += ",";
                    }
                    ids += productBean.getId();
                }
                jsMap.put("itemid", ids);
                jsMap.put("pid", listId);
                jsMap.put("tid", topic + "");
                // Reported as page times the page size of 20, e.g. page 3 gives "60", not the page
                // number sent to the server.
                jsMap.put("pageIndex", page * 20 + "");
                jsMap.put("position", lirFirst + "," + lirLast);
                AnalyticsUtil.onEventWithParams(ActivitiDetailActivity.this, "ZHUANQU_WHEN_SCAN_POINT", jsMap);
            }catch (Exception e){
            }
        }
    }

    private void loadData() {
        // A new id only on the first page, so all later pages of one list share it; it hashes the
        // current time with the app tag and appends a fixed suffix.
        if (page == 1) listId = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "FLEXIBLE_LIST";
        LogUtils.logDebug(params + ".....");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", page + "");
        paramsMap.put("pageSize", "20");
        // The base parameters go in first, so a key with the same name in params overrides them.
        paramsMap.put("from", from + "");
        if (null != params) {
            try {

                JsonParser jsonParser = new JsonParser();
                // Each JSON value is URL-decoded as UTF-8. A parse error, a non-object root or a
                // non-primitive value ends the loop and is only logged; entries already added stay
                // and the request still goes out.
                for (Map.Entry<String, JsonElement> entry : jsonParser.parse(params).getAsJsonObject().entrySet()) {
                    paramsMap.put(entry.getKey(),
                            URLDecoder.decode(entry.getValue().getAsString(), "UTF-8"));
                }
            }catch (Exception e){
                LogUtils.logDebug(e.toString());
            }
        }
        ApiService service = ApiClient.createService(ApiService.class);
        service.getProductList(paramsMap, listId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<ProductListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductListBean productList) {
                        handleResult(productList);
                    }

                    void handleResult(ProductListBean result) {
                        // Cleared first so the next load-more can start, even when this handler
                        // returns early.
                        isLoadingMore = false;
                        stateView.showLoadSuccess();
                        // An empty later page ends the load-more with the no-more-data flag and
                        // leaves the list unchanged; this return comes before the response code is
                        // checked.
                        if (page > 1 && result.getProductList() != null && result.getProductList().size() <= 0) {
                            activitirefresh.finishLoadMore(0, true, true);
                            return;
                        } else {
                            if (page <= 1) {
                                activitirefresh.finishRefresh();
                            } else {
                                activitirefresh.finishLoadMore();
                            }
                        }
                        // A non-zero code leaves productList untouched; the empty state below
                        // still shows if nothing has been loaded.
                        if (result.getMessageHeader().getCode() == 0) {
                            if (null != result.getProductList()) {
                                if (page == 1) {
                                    // A first page replaces the list. Ended content (info status
                                    // "2") or an empty first page hides the list and shows the
                                    // look-other panel with the title instead.
                                    ActivitiDetailActivity.this.productList.clear();
                                    if ((result.getInfo() != null && "2".equals(result.getInfo().getStatus())) || result.getProductList() == null || result.getProductList().size() <= 0) {
                                        if (result.getInfo() != null) {
                                            tvCenter1.setText(result.getInfo().getTitle());
                                        }
                                        lookOtherLl.setVisibility(View.VISIBLE);
                                        activitirefresh.setVisibility(View.GONE);
                                        return;
                                    }
                                }
                                List<ProductListBean.ProductBean> products = result.getProductList();
                                // Hot words are inserted into the response list before it is
                                // appended, so size below counts the inserted bean.
                                insertHotWords(result, products);
                                int size = products.size();
                                productList.addAll(products);
                                adapter.setSelectedPosition(result.getIsNew());
                                if (page == 1) {
                                    if(result.getInfo() != null) {
                                        tvCenter1.setText(result.getInfo().getTitle());
                                    }
                                    adapter.setHeaderInfo(result.getInfo());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Example: 20 rows shown and 21 new items including a hot-word
                                    // bean gives a size of 41 after addAll, so 21 rows are
                                    // inserted starting at 20.
                                    adapter.notifyItemRangeInserted(ActivitiDetailActivity.this.productList.size() - size, size);
                                }
                            }
                        }
                        if (ActivitiDetailActivity.this.productList.size() <= 0) {
                            stateView.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed later page is rolled back so the next load-more requests it
                        // again. On a first-page failure, the failure view replaces content only
                        // when nothing is shown.
                        isLoadingMore = false;
                        if(page>1){
                            page--;
                            activitirefresh.finishLoadMore();
                        }else {
                            activitirefresh.finishRefresh();
                            if (productList.size()<=0) stateView.showLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Inserts one hot-word bean of type 2 into products at the server-given kwIndex when words are
     * present. List.add throws if that index is larger than the list size.
     */
    private void insertHotWords(ProductListBean result, List<ProductListBean.ProductBean> products) {

        if(result.getWords() != null && result.getWords().size() > 0) {
            HotRecommendInsetBean insert = new HotRecommendInsetBean();
            insert.setWords(result.getWords());
            insert.setType(2);
            products.add(result.getKwIndex(), insert);
        }

    }

    /**
     * The back arrow posts a RefreshBean tagged "jingxuan" only while the look-other panel is
     * showing, while the look-other text always posts it; both then close the activity.
     */
    @OnClick({R.id.img_left1, R.id.look_other_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left1:
                if (lookOtherLl.getVisibility() == View.VISIBLE) {
                    RefreshBean refreshBean = new RefreshBean(true, "jingxuan");
                    EventBus.getDefault().post(refreshBean);
                }
                finish();
                break;
            case R.id.look_other_tv:
                RefreshBean refreshBean = new RefreshBean(true, "jingxuan");
                EventBus.getDefault().post(refreshBean);
                finish();
                break;
        }
    }

    //获取布局id
    @Override
    public int getLayoutId() {
        return R.layout.activity_activiti_detail;
    }

    /**
     * Reloads from the first page; stateView was built with this activity as its retry target.
     */
    @Override
    public void runTask() {
        super.runTask();
        page = 1;
        loadData();
    }

    //上拉加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Drops calls while a page is loading, so page advances once per request.
        if (isLoadingMore) return;
        isLoadingMore = true;
        page++;
        loadData();
    }
    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to page 1 also makes loadData create a new listId; a pull-refresh event tagged
        // zq is then recorded.
        page = 1;
        loadData();
        Map<String, Object> map = new HashMap<>();
        map.put("from", "zq");
        AnalyticsUtil.onEventWithParams(this, "PULL_REFRESH_EVENT", map);
    }
}
