/*
 * Shows a paged two-column grid of low-price products with an optional banner header, opened
 * through the router path or by an intent carrying "topic" and "dotParams". initViews wires the
 * views and listeners, then loadData fetches page pageIndex; a successful response goes to
 * renderPage, which fills the banner and product lists created here and notifies the adapter.
 * onRefresh sets pageIndex to 1 and onLoadMore increments it, each before calling loadData, so
 * pageIndex names the page being fetched; a failed later page steps it back. traceId is created on
 * each first-page load and tags the analytics events for scroll exposure, item clicks and buy
 * actions.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.LowPriceListBean;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import unnamed.ImmeBuyListener;
import unnamed.RecyclerItemClickListener;
import unnamed.ApiService;
import unnamed.ApiClient;
import unnamed.LowPriceAdapter;
import unnamed.CommonUtil;
import unnamed.ImageLoadUtils;
import unnamed.ProductNavigator;
import unnamed.ProductJumpHelper;
import unnamed.ToastUtils;
import com.billy.android.loading.Gloading;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.core.content.ContextCompat;

@Route(path = "/baice100/lowPrice")
public class LowPriceActivity extends BaseActivity implements OnRefreshLoadMoreListener,
        ImmeBuyListener, RecyclerItemClickListener {

    @BindView(R.id.lowprice_rv)
    RecyclerView lowpriceRv;
    @BindView(R.id.lowprice_toorbar)
    ToolBar lowPriceToorBar;
    @BindView(R.id.lowprice_ll)
    LinearLayout lowPriceLl;
    @BindView(R.id.lowprice_bc)
    ImageView lowPricebc;
    @BindView(R.id.lowprice_refresh)
    SmartRefreshLayout lowPriceRefresh;


    /**
     * Kept as a field so renderPage can set a new span lookup on it after each load.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Created once in initViews and passed to the adapter; renderPage clears and refills these
     * same list objects rather than replacing them.
     */
    private List<LowPriceListBean.BannerBean> bannerList;
    private List<ProductListBean.ProductBean> productList;
    private LowPriceAdapter adapter;
    private Gloading.Holder refreshHelper;
    /**
     * Injected by ARouter in initViews, with the plain intent extra used when it is still empty;
     * it is sent as "" + topic, so a null value goes out as the text "null".
     */
    @Autowired(name = "topic")
    public String topic;

    /**
     * 1-based number of the page being requested; exposure events also report it multiplied by the
     * page size of 20.
     */
    private int pageIndex = 1;
    /**
     * Regenerated only when page 1 is loaded and reused for later pages, item clicks and buy
     * actions until the next refresh.
     */
    private String traceId;
    /**
     * Last visible position that started a load-more, so the same position cannot start a second
     * one.
     */
    private int lastScrollPosition = 0;
    /**
     * True while a page request is in flight, so the scroll threshold starts no second request.
     */
    private boolean isLoading = false;
    /**
     * Replaced in initViews by the intent's "dotParams" map, or by an empty map when that extra is
     * absent; item clicks add keys to it.
     */
    private Map<String, Object> dotParams = new HashMap<>();

    @Override
    public void initViews() {
        // A missing extra yields null, so an empty map is put in its place before analytics and
        // item clicks use it.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        AnalyticsUtil.onEventWithParams(this, "LOWPRICE_PAGE_ENTER_PV", dotParams);
        // Injection runs before the empty check, so a router-supplied topic takes precedence over
        // the intent extra.
        ARouter.getInstance().inject(this);
        if (TextUtils.isEmpty(topic)) {
            topic = getIntent().getStringExtra("topic");
        }
        // The loading, failed and success layouts cover the refresh layout; the loading state is
        // shown just before the first loadData at the end of this method.
        refreshHelper = Gloading.getDefault().wrap(lowPriceRefresh).withRetry(this);
        bannerList = new ArrayList<>();
        productList = new ArrayList<>();
        ImmersionBar.with(this).transparentStatusBar().init();
        lowPriceRefresh.setEnableLoadMore(true);
        lowPriceRefresh.setEnableAutoLoadMore(true);
        lowPriceRefresh.setOnRefreshLoadMoreListener(this);
        // The status bar is transparent, so the top padding equal to its height keeps the content
        // below it.
        lowPriceLl.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        lowPriceToorBar.getTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
        lowPriceToorBar.setLeftImg(R.drawable.ic_back_white);
        lowPriceToorBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new LowPriceAdapter(this, bannerList,
                productList);
        // Two columns; renderPage later sets the span lookup that lets a banner header use both.
        gridLayoutManager = new GridLayoutManager(this, 2);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            showItemClickToast(view, position);
        });
        lowpriceRv.setLayoutManager(gridLayoutManager);
        lowpriceRv.setAdapter(adapter);
        adapter.setOnImmeBuyListener(this);
        adapter.setOnRecyclerViewItemClickListener(this);
        // Does two jobs: starts a load-more before the end of the list is reached, and reports
        // exposure when scrolling stops.
        lowpriceRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int totalItemCount = adapter.getItemCount();
                    // Load the next page once 7 items remain below the last visible one
                    if (totalItemCount - lastVisibleItemPosition == 7) {
                        // With 60 items the threshold is met when the last visible position is 53;
                        // further scroll events at 53 are ignored, as is any event while a request
                        // is still running.
                        if (lastScrollPosition != lastVisibleItemPosition && !isLoading) {
                            lastScrollPosition = lastVisibleItemPosition;
                            LowPriceActivity.this.onLoadMore(lowPriceRefresh);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItem, lastVisibleItem;
                switch (newState) {
                    // Exposure is reported only once the list comes to rest, not on each scroll
                    // step.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // A banner header takes adapter position 0, so one is subtracted to turn
                        // adapter positions into productList indices: first visible 0 and last
                        // fully visible 6 report products 0 through 5.
                        int header = bannerList.size() > 0 ? 1 : 0;
                        reportScrollExposure(lastVisibleItem - header, Math.max(firstVisibleItem - header, 0));
                        break;
                }
            }
        });
        refreshHelper.showLoading();
        loadData();

    }

    private void showItemClickToast(View view, int position) {
        ToastUtils.showBottomToast(this, position + "....");
    }

    /**
     * Takes the last index before the first and sends one LOWPRICE_SCROLL_VALID event for products
     * first through last inclusive; nothing is sent for an empty list, and any exception, such as
     * an index past the list end, drops the event.
     */
    private void reportScrollExposure(int lastVisibleItem, int firstVisibleItem) {
        if (productList != null && productList.size() > 0) {
            try {
                Map<String, Object> params = new HashMap<>();
                String itemIds = "";
                // Ids are joined by commas with none after the last: ids 11, 12 and 13 give
                // "11,12,13".
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    ProductListBean.ProductBean productBean = productList.get(i);
                    if (i < lastVisibleItem) {
                        itemIds += productBean.getId() + ",";
                    } else {
                        itemIds += productBean.getId();
                    }
                }
                params.put("itemid", itemIds);
                params.put("pid", "" + traceId);
                params.put("topic", "" + topic);
                // Reports page times 20, so 60 while page 3 is the latest page requested.
                params.put("pageIndex", "" + 20 * pageIndex);
                params.put("position", firstVisibleItem + "," + lastVisibleItem);
                AnalyticsUtil.onEventWithParams(this, "LOWPRICE_SCROLL_VALID", params);
            } catch (Exception ex) {

            }
        }
    }

    private void loadData() {
        // A new first-page load gets a fresh id hashed from the current time and the app tag, with
        // "LOWPRICE" appended.
        if (pageIndex == 1) {
            traceId = CommonUtil.hashString("" + System.currentTimeMillis(), MyApplication.appTag) + "LOWPRICE";
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "20");
        params.put("topic", "" + topic);
        // Set before subscribing and cleared in onNext or onError, which keeps the scroll listener
        // from starting another load while this one runs.
        isLoading = true;
        // The request runs on an IO thread, results arrive on the main thread, and the
        // subscription is disposed at ON_DESTROY, so no callback runs after the activity is
        // destroyed.
        ApiClient.createService(ApiService.class).getLowPriceList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<LowPriceListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LowPriceListBean value) {
                        // Both the refresh and load-more indicators are finished, whichever of
                        // them started the request.
                        isLoading = false;
                        refreshHelper.showLoadSuccess();
                        lowPriceRefresh.finishRefresh();
                        lowPriceRefresh.finishLoadMore();
                        // Code 0 with a non-null product list counts as success; header info, when
                        // present, sets the background image and the toolbar title.
                        if (value.getMessageHeader().getCode() == 0 && value.getProductList() != null && value.getProductList().size() >= 0) {
                            if (value.getHeadInfo() != null) {
                                if (!TextUtils.isEmpty(value.getHeadInfo().getImg())) {
                                    ImageLoadUtils.loadImage(LowPriceActivity.this, value.getHeadInfo().getImg(), lowPricebc);
                                }
                                lowPriceToorBar.getTitleView().setText(value.getHeadInfo().getTitle());
                            }
                            renderPage(value.getBanner(), value.getProductList());
                        } else {
                            // A rejected or empty-list response on the first page makes the same
                            // setNoMoreData(true) call that renderPage makes for a short page.
                            if (pageIndex == 1 && productList.size() < 20) {
                                lowPriceRefresh.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        lowPriceRefresh.finishRefresh();
                        lowPriceRefresh.finishLoadMore();
                        // A failed later page undoes the increment from onLoadMore(), so the next load-more
                        // asks for the same page. A failed first page shows the error layout
                        // instead.
                        if (pageIndex > 1) {
                            pageIndex--;
                        } else {
                            refreshHelper.showLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On page 1 the lists are replaced and the no-more-data flag is cleared; later pages are
     * appended.
     */
    private void renderPage(List<LowPriceListBean.BannerBean> banners, List<ProductListBean.ProductBean> products) {
        if (pageIndex == 1) {
            lowPriceRefresh.resetNoMoreData();
            productList.clear();
            bannerList.clear();
        }
        bannerList.addAll(banners);
        productList.addAll(products);
        // With any banners, position 0 spans both columns and every other item one; with no
        // banners every item takes one column.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With banners, the first item is a header spanning both columns
                if (bannerList.size() <= 0) {
                    return 1;
                } else {
                    return position == 0 ? 2 : 1;
                }
            }
        };
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        int size = products.size();
        if (pageIndex == 1) {
            adapter.notifyDataSetChanged();
        } else {
            // The inserted range starts at the old product count: after a second page of 20,
            // productList holds 40 and 20 items are inserted starting at 20.
            adapter.notifyItemRangeInserted(productList.size() - size, size);
        }
        // A page shorter than the requested 20 ends paging: 13 items set no-more-data, which the
        // next refresh clears in renderPage.
        if (size < 20) {
            lowPriceRefresh.setNoMoreData(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_low_price;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void runTask() {
        super.runTask();
        refreshHelper.showLoading();
        onRefresh(lowPriceRefresh);
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented first so loadData asks for the next page; onError decrements it again if
        // that request fails.
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Returning to 1 makes loadData create a new traceId and renderPage replace the lists
        // instead of appending.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        dotParams.put("itemid", productList.get(position).getId());
        dotParams.put("position", ""+position);
        dotParams.put("from", ProductDetailModuleName.lowrice.getName());
        dotParams.put("pid", ""+traceId);
        ProductNavigator.startProductDetail(this, productList.get(position).getId(), null, dotParams, traceId);
        reportScrollExposure(position, position);
    }

    @Override
    public void onImmeBuyListener(ProductListBean.ProductBean productBean, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", ProductDetailModuleName.lowrice.getName());
        params.put("itemid", productBean.getId());
        params.put("position", ""+position);
        params.put("eplatform", productBean.getEplatform());
        params.put("pid", traceId);
        ProductJumpHelper helper = new ProductJumpHelper(this, productBean.getId(), traceId,
                productBean.getEplatform(), null, "" + productBean.getTitle(), productBean.getReturn_cash(), params);
        if (Double.parseDouble(productBean.getCoupon_price()) <= 0) {
            helper.showBuyChannels();
        } else {
            helper.showCouponChannels();
        }
        reportScrollExposure(position, position);
    }
}
