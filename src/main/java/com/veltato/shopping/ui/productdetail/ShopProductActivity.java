/*
 * Shows one seller's products as a list in pages of 20, with pull-to-refresh, automatic load-more,
 * a sort tab bar, an empty or error view, and a shop header filled from the first page. sellerId
 * and the toolbar title come from Intent extras. The tab bar, refresh, load-more and empty-view
 * retry all change pageIndex or sortType and then call loadProducts. Each page-1 load raises
 * loadGeneration, and responses from an earlier generation are dropped, so a late reply to an old
 * sort order cannot overwrite the new list. Tapping an item opens its detail page; its buy button
 * opens either a coupon or a buy-channel chooser.
 */
package com.veltato.shopping.ui.productdetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.widget.customview.EmptyView;
import com.veltato.shopping.widget.customview.SortTabView;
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
import unnamed.ImmeBuyListener;
import unnamed.SearchListener;
import unnamed.ApiService;
import unnamed.ApiClient;
import unnamed.ProductFeedAdapter;
import unnamed.CommonUtil;
import unnamed.ImageLoadUtils;
import unnamed.ProductNavigator;
import unnamed.ProductJumpHelper;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.core.content.ContextCompat;

/**
 * 店铺商品列表
 */
public class ShopProductActivity extends BaseActivity implements OnRefreshLoadMoreListener, ImmeBuyListener {


    /**
     * setErrorType gets 1 before a reload, 4 when items arrive, 2 when the list is empty or the
     * server code is non-zero, and 3 on a request error.
     */
    @BindView(R.id.category_list_empty)
    EmptyView categoryListEmpty;

    @BindView(R.id.categorylist_refresh)
    SmartRefreshLayout categorylistRefresh;
    @BindView(R.id.hot_recommend_rv)
    RecyclerView hotRecommendRv;
    @BindView(R.id.toolbar_layout)
    ToolBar toolBarlayout;
    @BindView(R.id.hot_recommend_tab)
    SortTabView hotRecommendTab;

    @BindView(R.id.shop_icon)
    ImageView shopIcon;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.item_score)
    TextView itenScore;
    @BindView(R.id.service_score)
    TextView serviceScore;
    @BindView(R.id.delieve_score)
    TextView delieverScore;
    @BindView(R.id.shop_detail_ll)
    LinearLayout shopDetailLl;
    private String sellerId;
    /**
     * One-based; a failed later page sets it back by one.
     */
    private int pageIndex = 1;
    private List<ProductListBean.ProductBean> products;
    private ProductFeedAdapter adapter;
    /**
     * Made again for each page-1 load, sent with every page request and passed on as "pid" with
     * item clicks.
     */
    private String listKey;
    /**
     * Raised only on page-1 loads. Each request keeps the value it started with, and its callbacks
     * return early when the value has changed. Example: a tab switch while page 1 of "smart" is in
     * flight raises 1 to 2, so the late "smart" reply is ignored.
     */
    private int loadGeneration;
    /**
     * Sent as sortType; the tab listener replaces it with the text the selected tab reports.
     */
    private String sortType = "smart";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_hotwords_list;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).transparentStatusBar().init();
        // The status bar is transparent, so top padding equal to its height keeps the toolbar
        // content below it.
        toolBarlayout.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolBarlayout.getTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
        toolBarlayout.setLeftImg(R.drawable.ic_back_white);
        toolBarlayout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopProductActivity.this.finish();
            }
        });
        // A missing title extra becomes the text "null" here, not a null argument.
        toolBarlayout.setTitle(getIntent().getStringExtra("title") + "");


        sellerId = getIntent().getStringExtra("sellerId");


        categoryListEmpty.setNoDataContent("暂时还没有商品哦~");
        categorylistRefresh.setOnRefreshLoadMoreListener(this);
        categorylistRefresh.setEnableAutoLoadMore(true);
        products = new ArrayList<>();
        hotRecommendRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is given this same products list, so changes to it show up after
        // notifyDataSetChanged.
        adapter = new ProductFeedAdapter(this, products, null, false, false);
        hotRecommendRv.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> onItemClick(view, position));
        adapter.setOnImmeBuyListener(this);
        // A new sort starts again from page 1; because that load raises loadGeneration, replies
        // still in flight for the old sort are dropped.
        hotRecommendTab.setOnTabSelectedListenerNew(new SearchListener() {
            @Override
            public void onTextChanged(String searchContent) {
                sortType = searchContent;
                pageIndex = 1;
                categoryListEmpty.setErrorType(1);
                loadProducts();
            }

            @Override
            public void onStateChanged(boolean state) {
            }
        });
        // Tapping the empty or error view retries through runTask with the current pageIndex.
        categoryListEmpty.setOnLayoutClickListener(this::onEmptyViewClick);
        loadProducts();


    }

    /**
     * position maps straight into products, because this list has no placeholder row.
     */
    private void onItemClick(View view, int position) {
        ProductListBean.ProductBean productBean = products.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("from", ProductDetailModuleName.shopInfo.getName());
        params.put("itemid", productBean.getId());
        params.put("position", position + "");
        params.put("eplatform", productBean.getEplatform());
        params.put("pid", listKey + "");
        ProductNavigator.startProductDetail(this, products.get(position).getId(), null, params, listKey);
    }

    private void onEmptyViewClick(View view) {
        categoryListEmpty.setErrorType(1);
        runTask();
    }

    /**
     * Reads pageIndex and sortType at call time, so callers set them first.
     */
    private void loadProducts() {
        if (pageIndex == 1) {
            loadGeneration++;
            listKey = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "SHOP_PRODUCT_LIST";
        }
        // Kept by the callbacks below to spot a reply that a newer page-1 load has replaced.
        final int generation = loadGeneration;
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", sellerId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        params.put("sortType", sortType);
        ApiClient.createService(ApiService.class)
                .getShopProducts(params, listKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<ProductListBean>() {
                    @Override
                    public void onNext(final ProductListBean productListBean) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // Page 1 clears the list before the result code is checked, so a failed
                        // first page also leaves no items.
                        if (pageIndex == 1) {
                            products.clear();
                            categorylistRefresh.finishRefresh();
                        } else {
                            // A later page that is null or empty ends paging and returns before
                            // the code check, so pageIndex stays on that page.
                            if (productListBean.getProductList() != null && productListBean.getProductList().size() > 0) {
                                categorylistRefresh.finishLoadMore();
                            } else {
                                categorylistRefresh.finishLoadMore(0, true, true);//无更多数据
                                return;
                            }
                        }
                        if (productListBean.getMessageHeader().getCode() == 0) {
                            categoryListEmpty.setErrorType(4);
                            categorylistRefresh.setVisibility(View.VISIBLE);
                            categoryListEmpty.setVisibility(View.GONE);
                            products.addAll(productListBean.getProductList());
                            adapter.notifyDataSetChanged();
                            // The list can be empty here only on page 1, since an empty later page
                            // has already returned above.
                            if (products.size() <= 0) {
                                categoryListEmpty.setErrorType(2);
                                categorylistRefresh.setVisibility(View.GONE);
                                categoryListEmpty.setVisibility(View.VISIBLE);
                            }

                            // Only the first page fills the shop header.
                            if (pageIndex == 1) {
                                bindShopInfo(productListBean);
                            }
                        } else {
                            if (pageIndex == 1) {
                                categoryListEmpty.setErrorType(2);
                                categorylistRefresh.setVisibility(View.GONE);
                                categoryListEmpty.setVisibility(View.VISIBLE);
                            } else {
                                // The load-more footer was already finished above; this only
                                // undoes the page increment.
                                pageIndex--;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same stale-reply check as onNext, so an old failure cannot hide a
                        // newer list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        // A failed later page rolls pageIndex back so the next load-more asks for
                        // the same page; a failed first page swaps the list for the error view.
                        if (pageIndex > 1) {
                            pageIndex--;
                            categorylistRefresh.finishLoadMore();
                        } else {
                            categorylistRefresh.finishRefresh();
                            categoryListEmpty.setErrorType(3);
                            categorylistRefresh.setVisibility(View.GONE);
                            categoryListEmpty.setVisibility(View.VISIBLE);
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
     * A response without shop info hides the header; otherwise it fills the icon, the name and
     * three labelled scores, each with a level icon.
     */
    private void bindShopInfo(ProductListBean productListBean) {
        if (productListBean.getShopInfo() == null) {
            shopDetailLl.setVisibility(View.GONE);
        } else {
            shopDetailLl.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadDefaultResized(this, productListBean.getShopInfo().getIcon(), shopIcon, 10);
            shopName.setText(productListBean.getShopInfo().getName());
            itenScore.setText("宝贝描述:" + productListBean.getShopInfo().getItem_score());
            serviceScore.setText("卖家服务:" + productListBean.getShopInfo().getService_score());
            delieverScore.setText("物流服务:" + productListBean.getShopInfo().getDelivery_score());
            setScoreIcon(productListBean.getShopInfo().getItem_comp(), itenScore);
            setScoreIcon(productListBean.getShopInfo().getService_comp(), serviceScore);
            setScoreIcon(productListBean.getShopInfo().getDelivery_comp(), delieverScore);
        }

    }

    /**
     * "1", "0" and "-1" choose the high, middle and low drawables; any other value leaves the
     * TextView's existing drawable as it is. A null score throws NullPointerException, because a
     * switch on a null String does.
     */
    private void setScoreIcon(String score, TextView textView) {
        Drawable drawable;
        switch (score) {
            case "1":
                drawable = ContextCompat.getDrawable(this, R.drawable.score_hign_iv);
                // setCompoundDrawables uses the bounds the drawable already has, so bounds must be
                // set first or the icon is not drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case "0":
                drawable = ContextCompat.getDrawable(this, R.drawable.score_middle_iv);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case "-1":
                drawable = ContextCompat.getDrawable(this, R.drawable.score_low_iv);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }


    /**
     * Called from the empty-view click; reloads the page in pageIndex, which is 1 after a failed
     * first page.
     */
    @Override
    public void runTask() {
        super.runTask();
        loadProducts();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageIndex = 1;
        loadProducts();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Raised before loading; a failure lowers it again in the callbacks.
        pageIndex++;
        loadProducts();

    }

    @Override
    public void onImmeBuyListener(ProductListBean.ProductBean product, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("from", ProductDetailModuleName.shopInfo.getName());
        params.put("itemid", product.getId());
        params.put("position", position + "");
        params.put("eplatform", product.getEplatform());
        params.put("pid", listKey);
        ProductJumpHelper productJumpHelper = new ProductJumpHelper(this, product.getId(), listKey, product.getEplatform(), null, product.getTitle() + "", product.getReturn_cash(), params);
        if (Double.parseDouble(product.getCoupon_price()) <= 0) {
            productJumpHelper.showBuyChannels();
        } else {
            productJumpHelper.showCouponChannels();
        }
    }


}
