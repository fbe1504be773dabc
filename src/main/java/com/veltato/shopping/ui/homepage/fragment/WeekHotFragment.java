/*
 * Shows a paged list of hot-sale products for one category in a pull-to-refresh RecyclerView and
 * reports what the user scrolled past or tapped to analytics. newInstance packs the category id
 * and a tracking map into arguments, and onCreate unpacks them. initView wires the adapter, scroll
 * listener and empty view, then calls loadPage for page 1. loadPage fetches 20 items per page on
 * an IO thread and handles the result on the main thread, where page 1 replaces the list and later
 * pages append to it. pageIndex, sessionId and productList are shared by paging, refresh, the
 * click handlers and exposure reporting.
 */
package com.veltato.shopping.ui.homepage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductBeanNew;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.bean.QuickSellListBean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.widget.customview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiClient;
import com.uber.autodispose.ObservableSubscribeProxy;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.AnalyticsUtil;
import unnamed.BaseFragment;
import unnamed.CommonUtil;
import io.reactivex.disposables.Disposable;
import unnamed.ImmeBuyListener;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import unnamed.ProductJumpHelper;
import unnamed.ProductNavigator;
import unnamed.RecyclerItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.WeekHotAdapter;

/**
 * The fragment is its own refresh/load-more listener, buy-button listener and row-click listener,
 * so the refresh layout and the adapter call straight back into it.
 */
public class WeekHotFragment extends BaseFragment implements OnRefreshLoadMoreListener,ImmeBuyListener,RecyclerItemClickListener {

    /**
     * Filled by WeekHotFragment_ViewBinding from the inflated layout and set back to null on
     * unbind.
     */
    @BindView(R.id.weekhot_frag_rv)
    RecyclerView weekhot_fragRv;
    @BindView(R.id.quickly_sell_refresh)
    SmartRefreshLayout quicklyRefresh;

    @BindView(R.id.weekhot_emptyview)
    EmptyView weekHotEmptyView;

    private WeekHotAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so every change to it must be followed by
     * a notify call on the adapter. It is created in initView, so it is null before the view is
     * set up, which reportScrollExposure checks for.
     */
    private List<ProductBeanNew> productList;
    /**
     * One-based number of the last requested page. Refresh resets it to 1, load-more increments it
     * before the request, and a failed load-more steps it back.
     */
    private int pageIndex = 1;

    private String categoryId;
    /**
     * Tracking parameters passed in by the creator. onRecyclerItemClick writes its click keys into
     * this same map and passes it on, so keys from one click remain until the next click
     * overwrites them.
     */
    private Map<String,Object> dotParams;

    /**
     * Arguments go through a Bundle so they survive fragment re-creation. A non-null dotParams
     * must be a Serializable map such as HashMap, or the cast throws.
     */
    public static WeekHotFragment newInstance(String categoryId, Map<String,Object> dotParams){
        WeekHotFragment fragment = new WeekHotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY_ID", categoryId);
        bundle.putSerializable("DOT_PARAMS",(Serializable) dotParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weekhot;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            categoryId = getArguments().getString("CATEGORY_ID");
            // Unchecked cast back to the map stored by newInstance. A missing key yields null,
            // which onRecyclerItemClick replaces with a new map.
            dotParams = (Map<String, Object>) getArguments().getSerializable("DOT_PARAMS");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // Error type 1 is set before the first request; handleResult later switches it to 4 and
        // onError to 3.
        weekHotEmptyView.setErrorType(1);
        quicklyRefresh.setEnableLoadMore(true);
        // Auto load-more lets the refresh layout call onLoadMore at the bottom, in addition to the
        // scroll listener's earlier trigger below.
        quicklyRefresh.setEnableAutoLoadMore(true);
        quicklyRefresh.setOnRefreshLoadMoreListener(this);
        productList = new ArrayList<>();
        adapter = new WeekHotAdapter(activity,productList);
        weekhot_fragRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL,false));
        adapter.setOnImmeBuyListener(this);
        adapter.setOnRecyclerViewItemClickListener(this);
        weekhot_fragRv.setAdapter(adapter);
        weekhot_fragRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                    // Prefetch fires when exactly 7 items remain after the last visible one. For
                    // example, with 40 items it fires when item 33 is last visible. The test is
                    // equality, so a fling that skips that position does not fire it.
                    int lastVisibleItem = lm.findLastVisibleItemPosition();
                    if(adapter.getItemCount() - lastVisibleItem == 7) {
                        // Prevents repeated scroll events at the same position from requesting the
                        // next page twice.
                        if(lastLoadedPosition != lastVisibleItem) {//新加载
                            lastLoadedPosition = lastVisibleItem;
                            onLoadMore(quicklyRefresh);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    // When scrolling stops, the items from the first partly visible to the last
                    // fully visible are reported as exposed.
                    case RecyclerView.SCROLL_STATE_IDLE://stop
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

                        int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        int first = linearLayoutManager.findFirstVisibleItemPosition();

                        reportScrollExposure(last,first);
                        break;
                }
            }

        });
        // Tapping the empty/error view retries the request with the current pageIndex.
        weekHotEmptyView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        loadPage();

    }

    /**
     * Joins the product ids at positions first..last with commas, so first=2 and last=4 gives
     * "id2,id3,id4". It adds the session, the category and pageIndex*20 (60 on page 3). Any
     * exception while building the event, such as an out-of-range position, is swallowed so
     * reporting cannot crash the list.
     */
    private void reportScrollExposure(int last, int first) {
        if(productList != null && productList.size()>0){
            try {
                HashMap map = new HashMap();
                String s = "";
                for (int i = first; i <= last; i++) {
                    ProductListBean.ProductBean bean = productList.get(i).getGoods_info();
                    if(i < last){
                        s += bean.getId()+",";
                    }else {
                        s += bean.getId();
                    }
                }
                map.put("itemid",s);
                map.put("pid",""+sessionId);
                map.put("platform",""+categoryId);
                map.put("pageIndex",""+pageIndex*20);
                map.put("position",first+","+last);

                AnalyticsUtil.onEventWithParams(getContext(), "HOTSALE_SCROLL_VALID",map);
            }catch (Exception e){
            }
        }
    }

    /**
     * Last-visible position at which the scroll listener last triggered a load; starts at 0.
     */
    private int lastLoadedPosition = 0;
    /**
     * Identifies one list session. It is regenerated on every page-1 load and attached to
     * analytics events and product jumps; handleResult also compares against it to spot stale
     * responses.
     */
    private String sessionId;

    /**
     * Page 1 starts a new session from a hash of the current time and the app tag.
     */
    private void loadPage() {
        if (pageIndex == 1){
            sessionId = CommonUtil.hashString(""+System.currentTimeMillis(), MyApplication.appTag)+"SALE_TOP";
        }
        // Page and session are captured at request time, so handleResult judges each response by
        // the request that produced it rather than by fields changed since.
        final int requestPage = pageIndex;
        final String requestSession = sessionId;
        // Page size is fixed at 20, and handleResult uses the same 20 to decide when the last page
        // was reached.
        Map map = new HashMap<>();
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "20");
        map.put("platform", "" + categoryId);
        //noinspection unchecked
        ((ObservableSubscribeProxy) ApiClient.createService(ApiService.class).getQuickSellList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
                .subscribe(new Observer() {

                    // AutoDispose ends the subscription at ON_DESTROY, so no callback runs after
                    // the fragment is destroyed and nothing needs storing here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((QuickSellListBean) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the refresh spinner stops. For a load-more, pageIndex steps
                        // back one page, so the next load-more asks for the same page again; this
                        // reads the live pageIndex, not requestPage.
                        weekHotEmptyView.setErrorType(3);
                        quicklyRefresh.finishRefresh();
                        if(pageIndex>1){
                            pageIndex--;
                            quicklyRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(QuickSellListBean result) {
                        // Spinners are stopped before the staleness check, so even a discarded
                        // response ends the loading indicators.
                        weekHotEmptyView.setErrorType(4);
                        quicklyRefresh.finishRefresh();// 完成刷新
                        quicklyRefresh.finishLoadMore();// 完成加载
                        // A response from before the latest page-1 load belongs to an older list.
                        if (requestSession != sessionId) {
                            return;
                        }
                        // Success needs code 0 and a non-empty list; otherwise no rows are added.
                        if (result.getMessageHeader().getCode() == 0
                                && result.getProductList() != null&& result.getProductList().size() > 0) {
                            if (requestPage == 1) {
                                // A fresh page 1 re-enables load-more that an earlier short page
                                // had turned off, and drops the old rows before the new ones are
                                // added.
                                quicklyRefresh.resetNoMoreData();//重新打开加载
                                productList.clear();
                            }
                            List<ProductBeanNew> tempList = result.getProductList();
                            int loadCount = tempList.size();
                            productList.addAll(tempList);
                            if (requestPage == 1) {
                                adapter.notifyDataSetChanged();//刷新UI
                            } else {
                                // Only the appended range is announced. For example, with 40 rows
                                // already shown and 20 loaded, positions 40 to 59 are inserted.
                                adapter.notifyItemRangeInserted(productList.size() - loadCount, loadCount);//加载UI
                            }
                            // A page shorter than 20 is taken as the last one; for example, 13
                            // items on page 3 ends paging.
                            if (loadCount < 20){
                                quicklyRefresh.setNoMoreData(true);//加载全部
                            }

                        }else{
                            // A failed or empty page 1 with fewer than 20 rows on screen also
                            // turns off load-more. Failures on later pages leave it on.
                            if(requestPage == 1&&productList.size()<20){
                                quicklyRefresh.setNoMoreData(true);
                            }
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Called both by the refresh layout and by the scroll listener's prefetch; each call
        // advances exactly one page.
        pageIndex = pageIndex +1;
        loadPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarting at page 1 also makes loadPage create a new sessionId.
        pageIndex = 1;
        loadPage();
    }


    @Override
    public void onImmeBuyListener(ProductListBean.ProductBean product,int position) {
        Map<String,Object> dots = new HashMap<>();
        dots.put("from",ProductDetailModuleName.hotsale.getName());
        dots.put("itemid",product.getId());
        dots.put("position",""+position);
        dots.put("eplatform",product.getEplatform());
        dots.put("pid", sessionId);
        ProductJumpHelper jumpHelper = new ProductJumpHelper(activity, product.getId(),sessionId,
                product.getEplatform(),null,""+product.getTitle()
                ,product.getReturn_cash(), dots);
        if(Double.parseDouble(product.getCoupon_price())<=0){
            jumpHelper.showBuyChannels();
        }else{
            jumpHelper.showCouponChannels();
        }
        reportScrollExposure(position,position);

    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        if(dotParams == null){
            dotParams = new HashMap<>();
        }

        dotParams.put("from",ProductDetailModuleName.hotsale.getName());
        dotParams.put("pid",""+sessionId);
        dotParams.put("position",""+position);
        dotParams.put("eplatform",productList.get(position).getGoods_info().getEplatform());
        dotParams.put("itemid",productList.get(position).getGoods_info().getId());
        ProductNavigator.startProductDetail((Context) activity, productList.get(position).getGoods_info().getId(),(String) null,dotParams,sessionId);
        reportScrollExposure(position,position);

    }
}
