/*
 * Shows a paged, vertically scrolled list of price-comparison products for one category id,
 * fetched 20 at a time through ApiService.getCompareAllList. Pull-to-refresh sets pageIndex to 1
 * and load-more increments it before calling loadData. The response handler then replaces or
 * appends to productList, which backs the ProductAdapter, and steps pageIndex back when a later
 * page fails or comes back empty. requestId is regenerated on each first-page load and goes with
 * analytics events and detail launches. Scroll stops, item clicks and buy clicks report product
 * ids through AnalyticsUtil, and clicks also write their details into the dotParams map taken from
 * the arguments.
 */
package com.veltato.shopping.ui.homepage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.CompareAllListBean;
import com.veltato.shopping.bean.ProductListBean.ProductBean;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.parity.activity.CompareItemDetailActivity;
import com.veltato.shopping.widget.customview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.BaseFragment;
import unnamed.AnalyticsUtil;
import unnamed.PlatformInfo;
import unnamed.ImmeBuyListener;
import unnamed.RecyclerItemClickListener;
import unnamed.ApiService;
import unnamed.ApiClient;
import unnamed.ProductAdapter;
import unnamed.CommonUtil;
import unnamed.ToastUtils;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ComparePriceFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        ImmeBuyListener, RecyclerItemClickListener {

    @BindView(R.id.weekhot_frag_rv)
    RecyclerView weekhot_fragRv;
    @BindView(R.id.quickly_sell_refresh)
    SmartRefreshLayout quicklyRefresh;
    @BindView(R.id.weekhot_emptyview)
    EmptyView weekHotEmptyView;
    private int pageIndex = 1;
    private List<ProductBean> productList;
    private ProductAdapter adapter;
    private int lastScrollPosition = 0;
    private int categoryId;
    private String requestId;
    private Map<String, Object> dotParams;

    /**
     * The cast makes the map go into the Bundle as a Serializable, so a map that does not
     * implement Serializable fails here with ClassCastException.
     */
    public static ComparePriceFragment newInstance(int categoryId, Map<String, Object> dotParams) {
        ComparePriceFragment fragment = new ComparePriceFragment();
        Bundle args = new Bundle();
        args.putInt("CATEGORY_ID", categoryId);
        args.putSerializable("DOT_PARAMS", (Serializable) dotParams);
        fragment.setArguments(args);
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
        if (getArguments() != null) {
            // A missing category argument falls back to 0, which is then sent as the "cid" request
            // and analytics value.
            categoryId = getArguments().getInt("CATEGORY_ID", 0);
            dotParams = (Map<String, Object>) getArguments().getSerializable("DOT_PARAMS");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // The empty view starts in type 1 here; onNext later switches it to 4 and onError to 3.
        weekHotEmptyView.setErrorType(1);
        quicklyRefresh.setEnableLoadMore(true);
        quicklyRefresh.setEnableAutoLoadMore(true);
        quicklyRefresh.setOnRefreshLoadMoreListener(this);
        // productList is handed to the adapter, and loadData mutates this list and then calls the
        // adapter's notify methods, so the two must stay the same instance.
        productList = new ArrayList<>();
        adapter = new ProductAdapter(context, productList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        weekhot_fragRv.setLayoutManager(layoutManager);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setOnImmeBuyListener(this);
        weekhot_fragRv.setAdapter(adapter);

        weekhot_fragRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = llm.findLastVisibleItemPosition();
                    // With 40 items and last visible index 33, gap is 40 - 33 = 7, so the early
                    // load fires.
                    int gap = adapter.getItemCount() - lastItemPosition;
                    // Load the next page early, once per position, when seven items remain
                    if (gap == 7 && lastScrollPosition != lastItemPosition) {
                        // onScrolled fires many times while the same item stays last, so the
                        // stored position keeps one request per position.
                        lastScrollPosition = lastItemPosition;
                        quicklyRefresh.autoLoadMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //当前状态为停止滑动
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    reportScrollValid(lastVisibleItem, firstVisibleItem);
                }
            }
        });

        weekHotEmptyView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    /**
     * Reports the bj_ids of positions firstPosition through lastPosition inclusive, e.g. 2..4
     * gives "a,b,c" and position "2,4". If firstPosition exceeds lastPosition the loop does not
     * run and bjid is empty. Any exception, such as an index outside productList, is caught and no
     * event is sent.
     */
    private void reportScrollValid(int lastPosition, int firstPosition) {
        if (productList != null && productList.size() > 0) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                String bjIds = "";
                for (int i = firstPosition; i <= lastPosition; i++) {
                    ProductBean bean = productList.get(i);
                    // Only the last id skips the trailing comma, so the joined string has no
                    // separator at its end.
                    if (i < lastPosition) {
                        bjIds = bjIds + bean.getBj_id() + ",";
                    } else {
                        bjIds = bjIds + bean.getBj_id();
                    }
                }
                params.put("bjid", bjIds + "");
                params.put("pid", requestId + "");
                params.put("cid", categoryId + "");
                // This sends items requested so far rather than the page number: page 3 gives
                // "60".
                params.put("pageIndex", pageIndex * 20 + "");
                params.put("position", firstPosition + "," + lastPosition);
                AnalyticsUtil.onEventWithParams(getActivity(), "COMPAREALL_SCROLL_VALID", params);
            } catch (Exception ex) {

            }

        }
    }


    private void loadData() {
        // Only page 1 makes a new requestId, so every later page of one listing shares the id set
        // at its first load.
        if (pageIndex == 1) {
            requestId = CommonUtil.hashString(System.currentTimeMillis() + "",
                    MyApplication.appTag) + "COMPARE_PRICE_FRAG";
        }

        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        // The size of 20 has to match the size < 20 end-of-list check in onNext and the multiplier
        // in reportScrollValid.
        params.put("pageSize", "20");
        params.put("cid", categoryId + "");
        ApiService service = ApiClient.createService(ApiService.class);
        service.getCompareAllList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<CompareAllListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CompareAllListBean bean) {
                        weekHotEmptyView.setErrorType(4);
                        // Both indicators are closed because the same handler serves refresh and
                        // load-more.
                        quicklyRefresh.finishRefresh();
                        quicklyRefresh.finishLoadMore();

                        // A page counts as data only when the header code is 0 and the list is
                        // non-empty; anything else goes to the else branch.
                        if (bean.getMessageHeader().getCode() == 0
                                && bean.getProductList() != null
                                && bean.getProductList().size() > 0) {
                            if (pageIndex == 1) {
                                // Resetting no-more-data lets a refresh reopen load-more after an
                                // earlier page hit the end.
                                quicklyRefresh.resetNoMoreData();
                                productList.clear();
                            }
                            List<ProductBean> list = bean.getProductList();

                            int size = list.size();

                            productList.addAll(list);

                            if (pageIndex == 1) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // With 40 items before and 20 appended, productList.size() is 60,
                                // so the inserted range starts at 60 - 20 = 40 with count 20.
                                adapter.notifyItemRangeInserted(productList.size() - size, size);
                            }
                            // A short page means the server has nothing beyond it.
                            if (size < 20) {
                                quicklyRefresh.setNoMoreData(true);
                            }
                        } else {
                            // A failed or empty first page leaves fewer than 20 items, so
                            // load-more is switched off.
                            if (pageIndex == 1 && productList.size() < 20) {
                                quicklyRefresh.setNoMoreData(true);
                            }
                            if (pageIndex > 1) {
                                // The increment done in onLoadMore is undone, so the next
                                // load-more asks for the same page again.
                                pageIndex = pageIndex - 1;
                                // Only a code-0 empty page ends the list; an error code leaves
                                // load-more enabled for a retry.
                                if (bean.getMessageHeader().getCode() == 0) {
                                    quicklyRefresh.setNoMoreData(true);
                                }
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        weekHotEmptyView.setErrorType(3);
                        quicklyRefresh.finishRefresh();
                        // On page 1 only the refresh indicator is closed; a later page also rolls
                        // back its increment.
                        if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                            quicklyRefresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The increment happens before the request; onNext and onError undo it when the page
        // brings nothing.
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes loadData create a new requestId and makes onNext clear and replace
        // the list.
        pageIndex = 1;
        loadData();
    }


    @Override
    public void onRecyclerItemClick(View v, int position) {
        // These writes persist in the shared dotParams, so later events carry the last clicked
        // item's values until they are overwritten.
        dotParams.put("bj_id", productList.get(position).getBj_id() + "");
        dotParams.put("plateForm", productList.get(position).getEplatform() + "");
        dotParams.put("position", position + "");
        dotParams.put("cid", categoryId + "");
        // The copy goes to the detail screen, so later writes to dotParams do not change what was
        // passed here.
        HashMap<String, Object> params = new HashMap<>(dotParams);
        CompareItemDetailActivity.start(context, productList.get(position).getBj_id(), requestId, params);
        // The single clicked position is reported as a one-item range.
        reportScrollValid(position, position);
    }

    @Override
    public void onImmeBuyListener(ProductBean bean, int position) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        dotParams.put("bj_id", bean.getBj_id() + "");
        dotParams.put("plateForm", bean.getEplatform() + "");
        dotParams.put("position", position + "");
        dotParams.put("cid", categoryId + "");
        // Without an outbound url the buy page cannot open, so a toast is shown and the failure
        // event is logged instead. Both events send dotParams itself, not a copy.
        if (!TextUtils.isEmpty(bean.getOut_url())) {
            WebViewActivity.start(context, bean.getOut_url(),
                    PlatformInfo.getPlatformName(bean.getEplatform()),
                    bean.getEplatform());
            AnalyticsUtil.onEventWithParams(getActivity(), "JUMP_BIJIA_BUY_PAGE", dotParams);
        } else {
            ToastUtils.showCenterToast(context, getString(R.string.not_jump_shop));
            AnalyticsUtil.onEventWithParams(getActivity(), "JUMP_BIJIA_BUY_PAGE_FAILED", dotParams);
        }
        reportScrollValid(position, position);
    }


}
