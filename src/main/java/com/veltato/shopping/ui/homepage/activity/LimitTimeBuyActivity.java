/*
 * Shows the limited-time purchase page: a row of time-slot tabs above one vertical list that joins
 * the slot's own products with a paged general product list, and lets the user buy a slot product
 * in place. Loading runs in two stages: loadLimitList fetches the tabs and slot products, then
 * chains into loadProducts, which fills the paged list 20 items at a time. Pull-to-refresh, tab
 * taps, the retry hook and a 1100 result restart at page 1, while load-more repeats only the
 * second stage. pageIndex, limitId and the three lists are shared by these callbacks and by the
 * analytics reports. A buy tap stores the product in productN; the buy request goes out at once
 * when user info exists and notifications are enabled, or later from onRestart or a type-1
 * EventBus event, and its answer or error clears productN.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.LimitTimeListBean;
import com.veltato.shopping.bean.ProductBeanNew;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.widget.customview.EmptyView;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import unnamed.ApiService;
import unnamed.ApiClient;
import unnamed.LimitTimeProductAdapter;
import unnamed.LimitTimeTabAdapter;
import unnamed.CommonUtil;
import unnamed.ProductNavigator;
import unnamed.FontUtils;
import unnamed.ToastUtils;
import unnamed.LoadingDialog;
import unnamed.NotificationDialog;
import com.billy.android.loading.Gloading;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * 限时购买的活动页面
 */
@Route(path = "/baice100/limitTimeBuy")
public class LimitTimeBuyActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    /**
     * Horizontal tab strip of time slots; its layout manager may be swapped for a grid once the
     * slot count is known.
     */
    @BindView(R.id.limit_time_title)
    RecyclerView limitTimeTitle;
    /**
     * Single vertical list showing the slot products followed by the paged products.
     */
    @BindView(R.id.limit_time_buy_rv)
    RecyclerView limitTimeBuyRv;
    /**
     * Drives both pull-to-refresh (onRefresh) and load-more (onLoadMore) through this activity.
     */
    @BindView(R.id.limit_time_buy_refresh)
    SmartRefreshLayout limitTimeBuyRefresh;
    @BindView(R.id.limittime_toolbar)
    ToolBar limitTimeBar;
    @BindView(R.id.limitbuy_appbar)
    CoordinatorLayout limitBuyAppBar;
    @BindView(R.id.limittime_empty)
    EmptyView limitTimeEmpty;

    /**
     * Time-slot tabs; filled only on the first accepted loadLimitList while empty, then kept, so
     * later loads leave the chosen flags as they are.
     */
    private List<LimitTimeListBean.LimitsBean> limitList;
    /**
     * Products of the current slot, replaced on every accepted loadLimitList; they take the first
     * adapter positions.
     */
    private List<ProductBeanNew> productList;
    /**
     * Paged products placed after productList; cleared on page 1 and extended by each later page
     * from loadProducts.
     */
    private List<ProductBeanNew> pagedProductList;  //商品列表
    private Gloading.Holder stateView;
    private LimitTimeTabAdapter titleAdapter;
    private LimitTimeProductAdapter productAdapter;
    /**
     * lid of the tapped tab, sent with loadLimitList and the analytics events; stays empty until a
     * tab is tapped.
     */
    private String limitId = "";
    /**
     * 1-based page number for loadProducts, also sent to loadLimitList; stepped back when a later
     * page fails.
     */
    private int pageIndex = 1;
    /**
     * Per-visit id, sent as pid with every analytics event and passed to product detail.
     */
    private String pageId;
    /**
     * Analytics parameters from the caller; product clicks overwrite from, position, itemid and
     * pid in this same map before opening detail.
     */
    private Map<String, Object> dotParams;
    /**
     * Product waiting for a buy request; set on a buy tap and cleared when the request answers or
     * fails, so onRestart and EventBus events can resend it in between.
     */
    private ProductBeanNew productN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_time_buy;
    }

    @Override
    public void initViews() {
        // Paired with the unregister call in onDestroy, so onMessageEvent receives EventBusBean
        // posts while the page exists.
        EventBus.getDefault().register(this);
        // Hash of the current time in milliseconds and the app tag, plus a fixed suffix, so each
        // visit gets its own id.
        pageId = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "LIMITTIMEBUY";
        // Unchecked cast of the extra; a missing extra gives null, which is replaced below with an
        // empty map so later put calls work.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        AnalyticsUtil.onEventWithParams(this, "LIMITBUY_PAGE_ENTER_PV", dotParams);
        // Wraps the activity content so that loading, failed and success states can be shown over
        // it.
        stateView = Gloading.getDefault().wrap(this).withRetry(this);
        limitList = new ArrayList<>();
        productList = new ArrayList<>();
        pagedProductList = new ArrayList<>();
        ImmersionBar.with(this).transparentStatusBar().init();
        // With the status bar made transparent, top padding equal to its height keeps the app bar
        // content below it.
        limitBuyAppBar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        limitTimeBar.getTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
        limitTimeBar.setLeftClickListener(this::onBackClicked);
        limitTimeBar.setLeftImg(R.drawable.ic_back_white);
        // Load-more also starts on its own when the list reaches its end; both gestures call back
        // into onRefresh and onLoadMore.
        limitTimeBuyRefresh.setEnableLoadMore(true);
        limitTimeBuyRefresh.setEnableAutoLoadMore(true);
        limitTimeBuyRefresh.setOnRefreshLoadMoreListener(this);
        titleAdapter = new LimitTimeTabAdapter(this, limitList);
        // Starts with a horizontal layout; loadLimitList may replace it once the tab count is
        // known.
        limitTimeTitle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        limitTimeTitle.setAdapter(titleAdapter);
        titleAdapter.setOnRecyclerViewItemClickListener(this::selectLimit);

        // Gets both lists; reportVisibleItems treats adapter positions as productList first, then
        // pagedProductList.
        productAdapter = new LimitTimeProductAdapter(this, productList, pagedProductList);
        limitTimeBuyRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        limitTimeBuyRv.setAdapter(productAdapter);
        productAdapter.setOnRecyclerViewItemClickListener(new LimitTimeProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClickFrom(ProductListBean.ProductBean productBean, String from, int position) {
                // Puts the click into the shared dotParams, opens product detail for a result,
                // then logs a click event.
                dotParams.put("from", ProductDetailModuleName.limitbuy.getName());
                dotParams.put("position", position + "");
                dotParams.put("itemid", productBean.getId() + "");
                dotParams.put("pid", pageId + "");
                ProductNavigator.startProductDetailForResult(LimitTimeBuyActivity.this, productBean.getId(), null, dotParams, pageId);
                reportItemClick(productBean, position);
            }

            @Override
            public void onLimitProductClick(ProductBeanNew pbn, int pos) {
                //限时购买
                if (pbn.getBuy_status() != 3) {
                    return;
                }
                // Only status 3 gets here. Without user info the login page opens; with user info,
                // the buy is sent if notifications are enabled, otherwise a dialog leads to
                // notification settings. productN is kept in each case, so onRestart can send the
                // buy after the user returns.
                productN = pbn;
                if (MyApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(LimitTimeBuyActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (isLoggedIn()) {
                    requestBuy(productN);
                } else {
                    showLoginDialog();
                }
            }

            @Override
            public void onGuessProductClick(ProductListBean.ProductBean productBean, int position) {
                // Handled the same way as onProductClickFrom.
                dotParams.put("from", ProductDetailModuleName.limitbuy.getName());
                dotParams.put("position", position + "");
                dotParams.put("itemid", productBean.getId() + "");
                dotParams.put("pid", pageId + "");
                ProductNavigator.startProductDetailForResult(LimitTimeBuyActivity.this, productBean.getId(), null, dotParams, pageId);
                reportItemClick(productBean, position);
            }
        });


        // When scrolling stops, reports the ids of the items on screen as an exposure event.
        limitTimeBuyRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView's idle state, so the report fires once per stop rather than on
                // every scroll frame.
                if (newState == 0) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The range runs from the first partly visible item to the last fully visible
                    // one.
                    int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    reportVisibleItems(lastPosition, firstPosition);
                }

            }
        });

        // Shows the loading state and starts the first two-stage load with an empty lid and page
        // 1.
        stateView.showLoading();
        limitTimeEmpty.setErrorType(1);
        loadLimitList();
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    /**
     * Marks only the tapped tab as chosen, retitles, empties both product lists, then reloads for
     * the new lid from its first page.
     */
    private void selectLimit(View view, int position) {
        for (LimitTimeListBean.LimitsBean limit : limitList) {
            limit.setChoosed(false);
        }
        // Resetting to page 1 makes loadProducts refill pagedProductList instead of appending to
        // it.
        limitId = limitList.get(position).getLid();
        pageIndex = 1;
        limitList.get(position).setChoosed(true);
        titleAdapter.notifyDataSetChanged();
        setTitleText(limitList.get(position).getName(), limitTimeBar.getTitleView());
        productList.clear();
        pagedProductList.clear();

        productAdapter.notifyDataSetChanged();
        limitTimeEmpty.setErrorType(1);
        // limitList is not empty here, so loadLimitList keeps the tabs and only replaces
        // productList before reloading the paged list.
        loadLimitList();
    }

    /**
     * Builds a comma-joined id list for adapter positions firstPosition..lastPosition. Positions
     * below productList.size() read productList, later ones read pagedProductList shifted by that
     * size: with 3 slot products, positions 2 to 4 read productList[2], pagedProductList[0] and
     * pagedProductList[1], joined as "a,b,c". pageIndex is sent as pageIndex*20, so page 2 gives
     * "40".
     */
    private void reportVisibleItems(int lastPosition, int firstPosition) {
        // Nothing is sent while both lists are empty.
        if ((productList == null || productList.size() <= 0) && (pagedProductList == null || pagedProductList.size() <= 0)) {
            return;
        }
        // If no item is fully visible, lastPosition is -1, the loop does not run and an empty
        // itemid is sent; any exception drops the event.
        try {
            HashMap m = new HashMap<>();
            ProductListBean.ProductBean pd;
            String ids = "";
            for (int lis = firstPosition; lis <= lastPosition; lis++) {
                if (lis < productList.size()) {
                    pd = productList.get(lis).getGoods_info();
                } else {
                    pd = pagedProductList.get(lis - productList.size()).getGoods_info();
                }
                if (lis < lastPosition) {
                    ids = ids + pd.getId() + ",";
                } else {
                    ids = ids + pd.getId();
                }
            }
            m.put("itemid", ids);
            m.put("pid", pageId + "");
            m.put("lid", limitId + "");
            m.put("pageIndex", pageIndex * 20 + "");
            m.put("position", firstPosition + "," + lastPosition);  // 开始Index,结束Index
            AnalyticsUtil.onEventWithParams(this, "LIMITTIMEBUY_SCROLL_VALID", m);    //曝光
        } catch (Exception e) {
        }

    }

    /**
     * Logs a tapped product under the same event name as the exposure report, with its single
     * position and the same pid, lid and pageIndex*20 fields; exceptions drop the event.
     */
    private void reportItemClick(ProductListBean.ProductBean data, int position) {
        try {
            HashMap m = new HashMap<>();
            m.put("itemid", data.getId() + "");
            m.put("pid", pageId + "");
            m.put("lid", limitId + "");
            m.put("pageIndex", pageIndex * 20 + "");
            m.put("position", position + "");
            AnalyticsUtil.onEventWithParams(this, "LIMITTIMEBUY_SCROLL_VALID", m);
        } catch (Exception e) {
        }
    }

    //限时购买请求
    private void requestBuy(ProductBeanNew productN) {
        // Without goods_info there is no id to buy, so nothing is sent and productN stays set.
        if(productN.getGoods_info()==null){
            return;
        }
        // Shown for the length of the request; both the result path and the error path dismiss it.
        LoadingDialog mLoading = LoadingDialog.create(LimitTimeBuyActivity.this);
        mLoading.show();
        // Sends the product's lid and goods id; the call runs on the io scheduler, delivers on the
        // main thread and is disposed when the activity is destroyed.
        ApiClient.createService(ApiService.class)
                .buyLimit(productN.getLid() + "", productN.getGoods_info().getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(LimitTimeBuyActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        // The raw Observer hands back Object, which is cast to HttpResult here.
                        onBuyResult((HttpResult) responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading.dismiss();
                        // Clearing productN stops onRestart and EventBus events from sending the
                        // same buy again.
                        LimitTimeBuyActivity.this.productN = null;
                        ToastUtils.showCenterToast(LimitTimeBuyActivity.this, "网络异常!!");
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Shows the message text from the server's header whatever its code, so
                    // success and refusal are both reported only through this toast.
                    public void onBuyResult(HttpResult responseJson) {
                        LimitTimeBuyActivity.this.productN = null;
                        mLoading.dismiss();
                        ToastUtils.showCenterToast(LimitTimeBuyActivity.this, responseJson.getMessageHeader().getMessage() + "");
                    }
                });
    }

    /**
     * The OK button closes the dialog and opens notification settings; when the user comes back,
     * onRestart retries the stored buy if notifications are now on.
     */
    private void showLoginDialog() {
        NotificationDialog mNotificationDialog = new NotificationDialog(LimitTimeBuyActivity.this);
        mNotificationDialog.setOkListener(view -> {
            onLoginDialogOk(mNotificationDialog, view);
        });
        mNotificationDialog.show();
    }

    private void onLoginDialogOk(NotificationDialog mNotificationDialog, View view) {
        mNotificationDialog.dismiss();
        CommonUtil.openNotificationSettings(LimitTimeBuyActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean event) {
        // Only type-1 events resend the stored product, and only when notifications are enabled;
        // user info is not checked on this path.
        if (event.getType() == 1) {
            if (productN == null) { //尚未选商品
                return;
            }
            if (isLoggedIn()) {
                requestBuy(productN);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back to the front, for example after the login page, so a
        // pending buy goes out without another tap.
        if (isLoggedIn() && productN != null && MyApplication.getInstance().getUserInfo() != null) {
            requestBuy(productN);
        }

    }

    /**
     * Returns whether this app may post notifications; callers check user info separately.
     */
    private boolean isLoggedIn() {
       return NotificationManagerCompat.from(LimitTimeBuyActivity.this).areNotificationsEnabled();
    }

    //标题中"*"之后的部分显示为黄色
    private void setTitleText(String text, TextView textView) {
        // Text after the first '*' is shown in yellow and the part before it in white, with the
        // marker removed: "Today*10:00" becomes "Today10:00", with characters 0-4 white and 5-9
        // yellow. Anything after a second '*' is dropped.
        if (text.contains("*")) {
            String[] textList = text.split("\\*");
            SpannableString spannableString = new SpannableString(textList[0] + textList[1]);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, textList[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow_FDF100)), textList[0].length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            FontUtils.setSpannableWithFont(LimitTimeBuyActivity.this, "font/hkystw9.TTF", textView, spannableString);
        } else {
            FontUtils.setTextWithFont(LimitTimeBuyActivity.this, "font/hkystw9.TTF", textView, text);
        }
    }

    //第一步获取限时购买列表
    private void loadLimitList() {
        // First stage: asks for up to 30 slot entries for the current pageIndex and lid; an answer
        // that reaches onLimitListLoaded always chains into loadProducts, while an error does not.
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "30");
        params.put("lid", limitId + "");
        ApiClient.createService(ApiService.class)
                .getLimitList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(LimitTimeBuyActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        onLimitListLoaded((LimitTimeListBean) responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure ends the refresh or load-more animation for the current page
                        // and shows the failed state; loadProducts is not called.
                        if (pageIndex == 1) {
                            limitTimeBuyRefresh.finishRefresh();
                        } else {
                            limitTimeBuyRefresh.finishLoadMore();
                        }
                        //出错页面
                        stateView.showLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onLimitListLoaded(LimitTimeListBean responseJson) {
                        // Ends the matching animation and shows the content state before checking
                        // the answer, so even a rejected answer leaves the page visible.
                        if (pageIndex == 1) {
                            limitTimeBuyRefresh.finishRefresh();
                        } else {
                            limitTimeBuyRefresh.finishLoadMore();
                        }
                        stateView.showLoadSuccess();
                        limitTimeEmpty.setErrorType(4);
                        // The answer is used only when it is non-null, has code 0 and has at least
                        // one slot; otherwise slot data is left as it is and only the paged list
                        // loads.
                        if (responseJson != null && responseJson.getMessageHeader().getCode() == 0 && responseJson.getLimits().size() > 0) {
                            // Tabs are built only once; later loads, such as after a tab tap, keep
                            // the user's chosen flags.
                            if (limitList.size() <= 0) {
                                limitList.clear();
                                limitList.addAll(responseJson.getLimits());
                                for (LimitTimeListBean.LimitsBean limit : limitList) {
                                    // Tabs with active 1 are marked chosen and set the title; if
                                    // several are active, the last one's name stays. limitId is
                                    // not set here, so it stays empty until a tab is tapped.
                                    if (limit.getActive() == 1) {
                                        limit.setChoosed(true);
                                        setTitleText(limit.getName(), limitTimeBar.getTitleView());
                                    }
                                }
                                // Up to 4 tabs share the width in a one-row grid with one column
                                // per tab; more tabs scroll horizontally.
                                if (limitList.size() <= 4) {
                                    limitTimeTitle.setLayoutManager(new GridLayoutManager(LimitTimeBuyActivity.this, limitList.size()));
                                } else {
                                    limitTimeTitle.setLayoutManager(new LinearLayoutManager(LimitTimeBuyActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                }
                                titleAdapter.notifyDataSetChanged();
                            }
                            // Slot products are replaced, not appended, on every accepted answer.
                            productList.clear();
                            productList.addAll(responseJson.getProductList());
                            productAdapter.notifyDataSetChanged();
                            loadProducts();
                        } else {
                            loadProducts();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more fetches only the next page of the paged list; slot data stays unchanged.
        pageIndex++;
        loadProducts();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts at page 1 and runs both stages again.
        pageIndex = 1;
        loadLimitList();
    }

    @Override
    public void runTask() {
        super.runTask();
        // Uses the full refresh as this retry hook.
        onRefresh(limitTimeBuyRefresh);
    }

    /**
     * Second stage: fetches one page of 20 products with no lid parameter.
     */
    private void loadProducts() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        ApiClient.createService(ApiService.class)
                .getProductList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(LimitTimeBuyActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object responseBody) {
                        onProductsLoaded((ProductListBean) responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When a later page fails, pageIndex steps back so the next load-more asks
                        // for the same page again.
                        if (pageIndex == 1) {
                            limitTimeBuyRefresh.finishRefresh();
                        } else {
                            limitTimeBuyRefresh.finishLoadMore();
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onProductsLoaded(ProductListBean responseJson) {
                        if (pageIndex == 1) {
                            limitTimeBuyRefresh.finishRefresh();
                        } else {
                            limitTimeBuyRefresh.finishLoadMore();
                        }

                        if (responseJson.getMessageHeader().getCode() == 0) {
                            List<ProductListBean.ProductBean> productBeans = responseJson.getProductList();
                            // Page 1 replaces the paged list; on a later page an empty result
                            // means the end of the data.
                            if (pageIndex == 1) {
                                pagedProductList.clear();
                            } else {
                                if (productBeans == null || productBeans.size() <= 0) {
                                    // Ends load-more at once as a success and marks that there is
                                    // no more data, so automatic load-more stops.
                                    limitTimeBuyRefresh.finishLoadMore(0, true, true);
                                    return;
                                }
                            }
                            if (productBeans != null && productBeans.size() > 0) {

                                // Each product is wrapped in a new ProductBeanNew on which only
                                // goods_info is set.
                                for (ProductListBean.ProductBean productBean : productBeans) {
                                    ProductBeanNew productBeanNew = new ProductBeanNew();
                                    productBeanNew.setGoods_info(productBean);
                                    pagedProductList.add(productBeanNew);
                                }
                                productAdapter.notifyDataSetChanged();
                            }
                        } else if (pageIndex > 1) {
                            // A non-zero code on a later page also steps pageIndex back so the
                            // page can be fetched again.
                            pageIndex--;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1100 and RESULT_OK reloads both stages from page 1.
        if (1100 == requestCode && Activity.RESULT_OK == resultCode) {
            pageIndex = 1;
            loadLimitList();
        }
    }
}
