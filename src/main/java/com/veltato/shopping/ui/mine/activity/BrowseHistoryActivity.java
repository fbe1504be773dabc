/*
 * Shows the user's product browse history as a paged list with pull-to-refresh, load-more and a
 * clear-all action. Refresh, retry and the first load reset pageIndex to 1 and call loadProducts.
 * loadProducts fetches ten items per page and either replaces or appends to the products list that
 * the adapter renders, while a Gloading holder switches between loading, empty, error and content
 * states. Tapping an item opens product detail and the buy button opens purchase or coupon
 * channels, both tagged with the current listId. Clearing empties the list locally before asking
 * the server to delete the history.
 */
package com.veltato.shopping.ui.mine.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.CommonUtil;
import unnamed.ConfirmDialog;
import unnamed.ProductJumpHelper;
import unnamed.BrowseHistoryAdapter;
import unnamed.ProductNavigator;
import unnamed.StatusAdapter;
import com.billy.android.loading.Gloading;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BrowseHistoryActivity extends ToolbarActivity {

    @BindView(R.id.browse_history_rv)
    RecyclerView browseRv;
    @BindView(R.id.browse_history_refresh)
    SmartRefreshLayout browseRefresh;


    private BrowseHistoryAdapter adapter;

    /**
     * The adapter is handed this list, so every change here must be followed by a matching notify
     * call.
     */
    private List<ProductListBean.ProductBean> products;
    private Gloading.Holder stateView;
    /**
     * 1-based page number; it is incremented before a load-more request and rolled back if that
     * request fails.
     */
    private int pageIndex = 1;
    /**
     * Id of the current list session, regenerated on each page-1 load and attached to requests and
     * click tracking.
     */
    private String listId;

    /**
     * Collects the load subscriptions so that onDestroy can cancel any requests still in flight.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        loadDisposables.clear();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browse_history;
    }

    @Override
    public void initViews() {
        setTitleAndFinish("历史浏览");
        setRightItem("", R.drawable.icon_delete, view -> onClearClick(view));
        // Wraps the refresh layout so the state views can replace it; withRetry routes the error
        // view's retry to runTask.
        stateView = Gloading.getDefault().wrap(browseRefresh).withRetry(this);
        StatusAdapter.config(stateView).setEmptyView(R.drawable.empty_product_iv, "您最近没有浏览商品");
        StatusAdapter.config(stateView).setErrorView(R.drawable.net_work_error, R.string.network_error);

        products = new ArrayList<>();

        browseRefresh.setEnableRefresh(true);
        // Load-more starts off and is enabled only once a page returns items, so an empty or
        // failed first load offers no paging.
        browseRefresh.setEnableLoadMore(false);
        browseRefresh.setEnableAutoLoadMore(false);
        browseRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a signed-in user nothing is requested and the spinner is just stopped.
                if (MyApplication.getInstance().getUserInfo() != null) {
                    pageIndex++;
                    loadProducts("smart");
                } else {
                    browseRefresh.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (MyApplication.getInstance().getUserInfo() != null) {
                    pageIndex = 1;
                    loadProducts("smart");
                } else {
                    browseRefresh.finishRefresh();
                }
            }
        });
        browseRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new BrowseHistoryAdapter(BrowseHistoryActivity.this, products, new ArrayList<>(), false, false, true);
        browseRv.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> onItemClick(view, position));
        adapter.setOnImmeBuyListener((bean, position) -> onImmeBuyClick(bean, position));

        stateView.showLoading();
        getBackIcon();
    }

    private void onClearClick(View view) {
        showClearDialog();
    }

    private void onItemClick(View view, int position) {
        // position indexes products directly, so it must match the adapter's current rows.
        ProductListBean.ProductBean bean = products.get(position);

        // Tracking parameters for the detail page: the source module, the item id, the position as
        // text and the list session id.
        Map map = new HashMap<>();
        map.put("from", ProductDetailModuleName.historyScan.getName());
        map.put("itemid", bean.getId());
        map.put("position", position + "");
        map.put("listId", listId);
        ProductNavigator.startProductDetail(this, bean.getId(), null, map, listId);
    }

    private void onImmeBuyClick(ProductListBean.ProductBean bean, int position) {
        Map map = new HashMap<>();
        map.put("from", ProductDetailModuleName.historyScan.getName());
        map.put("itemid", bean.getId());
        map.put("position", position + "");
        map.put("eplatform", bean.getEplatform());
        map.put("pid", listId);
        ProductJumpHelper productJumpHelper = new ProductJumpHelper(
                this
                , bean.getId()
                , listId
                , bean.getEplatform()
                , null
                , bean.getTitle() + ""
                , bean.getReturn_cash()
                , map
        );
        // coupon_price must be a numeric string, since parseDouble throws on null or other text.
        // Zero or a negative value leads to the plain buy channels, and any positive value to the
        // coupon channels.
        if (Double.parseDouble(bean.getCoupon_price()) <= 0) {
            productJumpHelper.showBuyChannels();
        } else {
            productJumpHelper.showCouponChannels();
        }
    }

    @Override
    public void runTask() {
        super.runTask();
        stateView.showLoading();
        pageIndex = 1;
        loadProducts("smart");
    }

    private void getBackIcon() {
        // Initial load, made at the end of initViews after the loading state is shown.
        pageIndex = 1;
        loadProducts("smart");
    }

    private void clearHistory() {
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The reply is ignored, since onConfirmClick has already emptied the list and shown the
        // empty state.
        apiService.clearBrowseHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleResult(HttpResult result) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HttpResult) o);
                    }
                });
    }

    private void loadProducts(String sortType) {
        // A new listId is made for each first page, from a hash of the current time and the app
        // tag plus a fixed suffix, so the later pages of the same session share it.
        if (pageIndex == 1) {
            listId = CommonUtil.hashString("" + System.currentTimeMillis(), MyApplication.appTag) + "SEARCH_LIST";
        }
        Map params = new HashMap<>();

        params.put("pageIndex", pageIndex + "");
        // Values are sent as strings, and the page size is fixed at 10.
        params.put("pageSize", "10");
        params.put("sortType", sortType + "");
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.getBrowseHistory(params, listId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onError(Throwable e) {

                        // A failed load-more steps pageIndex back, for example from 3 to 2, so the
                        // next pull asks for page 3 again; a failed first page shows the error
                        // view.
                        if (pageIndex > 1) {
                            pageIndex--;
                            browseRefresh.finishLoadMore();
                        } else {
                            stateView.showLoadFailed();
                            browseRefresh.finishRefresh();
                        }
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleProductList((ProductListBean) o);
                    }

                    public void handleProductList(ProductListBean productListBean) {
                        stateView.showLoadSuccess();
                        // Page 1 replaces the list: it is cleared and the refresh is finished
                        // before the new items are added.
                        if (pageIndex == 1) {
                            products.clear();
                            adapter.notifyDataSetChanged();
                            browseRefresh.finishRefresh();
                        } else {
                            // A successful later page with no items ends paging: finishLoadMore(0,
                            // true, true) finishes at once and marks that there is no more data,
                            // and the method returns without touching the list.
                            if (productListBean.getMessageHeader().getCode() == 0 && (productListBean.getProductList() == null || productListBean.getProductList().size() <= 0)) {
                                browseRefresh.finishLoadMore(0, true, true);
                                return;
                            }
                            browseRefresh.finishLoadMore();
                        }
                        if (productListBean.getMessageHeader().getCode() == 0) {
                            List<ProductListBean.ProductBean> productBeanList = productListBean.getProductList();
                            // A null list adds nothing, and a non-zero header code skips the
                            // append entirely.
                            if (productBeanList != null) {
                                products.addAll(productBeanList);
                            }
                            if (productBeanList != null && productBeanList.size() > 0) {

                                if (pageIndex == 1) {
                                    adapter.notifyDataSetChanged();
                                    browseRv.smoothScrollBy(0, 2);
                                } else {
                                    // The inserted range starts at the old size: with 10 existing
                                    // rows and 10 new ones, products.size() is 20, so the insert
                                    // is at 20 - 10 = 10 with a count of 10.
                                    adapter.notifyItemRangeInserted(products.size() - productBeanList.size(), productBeanList.size());
                                }
                                browseRefresh.setEnableLoadMore(true);
                                browseRefresh.setEnableAutoLoadMore(true);
                            }
                        }
                        // Checked after every response, so a first page that returns nothing or a
                        // non-zero code ends in the empty view.
                        if (products.size() <= 0) {
                            stateView.showEmpty();
                        }
                    }
                });
    }

    private static void onCancelClick(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Clears the local list, disables load-more and shows the empty view before the server
     * request, so the screen updates without waiting for the reply.
     */
    private void onConfirmClick(ConfirmDialog dialog, View view) {
        dialog.dismiss();
        products.clear();
        browseRefresh.setEnableLoadMore(false);
        adapter.notifyDataSetChanged();
        stateView.showEmpty();
        clearHistory();
    }

    private void showClearDialog() {
        // Passes an empty title, the clear-all question as the message, and the cancel and confirm
        // labels; the two flags go through to ConfirmDialog unchanged.
        ConfirmDialog dialog = new ConfirmDialog(this, "", "确定要清空所有历史吗?", "取消", "确定", true, true);
        dialog.setCancelListener(view -> onCancelClick(dialog, view));
        dialog.setOkListener(view -> onConfirmClick(dialog, view));
        dialog.show();
    }
}
