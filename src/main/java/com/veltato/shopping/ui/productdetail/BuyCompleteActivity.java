/*
 * Shows the order-success screen: it tells the server once that a purchase finished and shows a
 * pageable, pull-to-refresh list of products recommended for the item id passed to start.
 * initViews starts both requests. When the notification gets any response, it posts
 * EventBusBean(1) to the default EventBus. The recommendation list shares pageIndex, recommendKey
 * and products with the refresh callbacks. products always keeps an empty ProductBean at index 0,
 * so server items start at position 1. A failed later page sets pageIndex back, so the next
 * load-more asks for the same page again.
 */
package com.veltato.shopping.ui.productdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiService;
import unnamed.ApiClient;
import unnamed.GuessLikeAdapter;
import unnamed.CommonUtil;
import unnamed.ProductNavigator;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * 下单成功页面
 */
public class BuyCompleteActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    /**
     * Assigned by BuyCompleteActivity_ViewBinding, which is why these fields are not private.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Made again only when page 1 is requested, so every later page of one refresh is sent with
     * the same key; it is also passed on as "pid" when an item is opened.
     */
    private String recommendKey;
    private GuessLikeAdapter adapter;
    private String itemId;
    /**
     * One-based; onLoadMore raises it before the request, and a failed page lowers it again.
     */
    private int pageIndex = 1; //当前页数
    private List<ProductListBean.ProductBean> products = new ArrayList<>(); //商品列表


    /**
     * The item id goes in the "itemId" extra, which initViews reads back.
     */
    public static void start(Context context, String itemId) {
        Intent intent = new Intent(context, BuyCompleteActivity.class);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_complete;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        itemId = getIntent().getStringExtra("itemId");

        // The list starts with one empty bean so the adapter has row 0 before the first response;
        // each page-1 result adds it back.
        products.add(new ProductListBean.ProductBean());
        adapter = new GuessLikeAdapter(products);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> onItemClick(view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The two requests run separately; the product list does not wait for the purchase
        // notification.
        loadProducts();

        subscribeResult();
    }

    /**
     * position indexes products directly, so row 0 is the empty bean and server items begin at 1.
     * The screen closes after opening the detail page, so going back from there skips this screen.
     */
    private void onItemClick(View view, int position) {
        ProductListBean.ProductBean productBean = products.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("from", ProductDetailModuleName.h5buySuccess.getName());
        params.put("itemid", productBean.getId());
        params.put("position", position + "");
        params.put("eplatform", productBean.getEplatform());
        // Concatenating with "" turns a null key into the text "null" and never passes null.
        params.put("pid", recommendKey + "");
        ProductNavigator.startProductDetail(this, products.get(position).getId(), null, params, recommendKey);
        finish();
    }

    /**
     * Sends the notification once. Any response posts EventBusBean(1) whatever its content, and
     * errors are ignored. AutoDispose ends the subscription at ON_DESTROY, so no callback reaches
     * a destroyed activity.
     */
    private void subscribeResult() {
        ApiClient.createService(ApiService.class)
                .notifyBuyComplete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        EventBus.getDefault().post(new EventBusBean(1));
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

    }

    /**
     * Asks for 15 items of page pageIndex; for example onLoadMore after page 2 sends pageIndex "3"
     * together with the key made at the last refresh.
     */
    private void loadProducts() {
        if (pageIndex == 1) {
            // The hash of the current time in milliseconds gives each refresh a new key.
            recommendKey = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "DETAILS_RECOMMEND_LIST";
        }
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "15");
        ApiClient.createService(ApiService.class)
                .getItemRecommendList(params, recommendKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<ProductListBean>() {
                    @Override
                    public void onNext(final ProductListBean productListBean) {
                        // A header code of 0 means success; any other code takes the same path as
                        // a network error below.
                        if (productListBean.getMessageHeader().getCode() == 0) {
                            List<ProductListBean.ProductBean> products1 = productListBean.getProductList();
                            // Page 1 replaces the whole list but keeps the empty bean in front,
                            // even when the server sends no items.
                            if (pageIndex == 1) {
                                products.clear();
                                products.add(new ProductListBean.ProductBean());
                                if (products1 != null && products1.size() > 0) {
                                    products.addAll(products1);
                                }
                                adapter.notifyDataChanged();
                                refreshLayout.finishRefresh(true);
                            } else {
                                if (products1 != null && products1.size() > 0) {
                                    products.addAll(products1);
                                    adapter.notifyDataChanged();
                                    // Arguments are delay 0, success true and noMoreData false;
                                    // the branch below passes noMoreData true, so an empty later
                                    // page stops further load-more.
                                    refreshLayout.finishLoadMore(0, true, false);
                                } else {
                                    refreshLayout.finishLoadMore(0, true, true);
                                }
                            }
                        } else {
                            // A failed first page leaves only the empty bean and ends the refresh
                            // as failed.
                            if (pageIndex == 1) {
                                products.clear();
                                products.add(new ProductListBean.ProductBean());
                                adapter.notifyDataChanged();
                                refreshLayout.finishRefresh(false);
                            } else {
                                // Undoes the increment from onLoadMore: a failure while pageIndex
                                // is 3 sets it to 2, so the next load-more asks for page 3 again.
                                pageIndex--;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }

                    // Same recovery as the non-zero code branch in onNext.
                    @Override
                    public void onError(Throwable e) {
                        if (pageIndex == 1) {
                            products.clear();
                            products.add(new ProductListBean.ProductBean());
                            adapter.notifyDataChanged();
                            refreshLayout.finishRefresh(false);
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore(false);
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


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Raised before loading; loadProducts reads the new value.
        pageIndex++;
        loadProducts();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Back to page 1, which also makes a new recommendKey and replaces the list.
        pageIndex = 1;
        loadProducts();
    }


}
