/*
 * Runs a product search screen with paged results, a filter drawer, a suggestion popup and buy or
 * detail navigation for each result. Keyword, category and source come from the intent extras read
 * in initViews. Each query goes through doSearch, which combines the keyword, pageIndex,
 * filterParams, searchFrom and categoryId into one request. Depending on comparePriceMode it calls
 * one of two ApiService endpoints, then replaces or appends to productList, which the adapter
 * shares by reference. pageIndex is reset to 1 before every fresh query and raised by load-more,
 * and appliedFilterParams keeps a copy of the last filters sent so that unchanged drawer
 * selections do not query again.
 */
package com.veltato.shopping.ui.search.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.FlexibilityInsetBean;
import com.veltato.shopping.bean.HotRecommendInsetBean;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.bean.SearchResult;
import com.veltato.shopping.bean.TabBeanList;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.parity.activity.CompareItemDetailActivity;
import com.veltato.shopping.utils.ModuleName;
import com.veltato.shopping.widget.customview.EmptyView;
import com.veltato.shopping.widget.customview.SearchTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import unnamed.PlatformInfo;
import unnamed.DatabaseHelper;
import unnamed.ApiService;
import unnamed.ApiClient;
import unnamed.SearchResultAdapter;
import unnamed.CommonUtil;
import unnamed.ProductNavigator;
import unnamed.ProductJumpHelper;
import unnamed.TabIndicatorHelper;
import unnamed.ToastUtils;
import unnamed.CouponChooseDialog;
import unnamed.LoadingDialog;
import unnamed.SearchSuggestPopup;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.core.content.ContextCompat;

/**
 * 搜索列表页
 */

public class SearchResultActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * ButterKnife fills these view fields from ids in activity_search_result; initViews reads
     * them, so binding has to happen before it runs.
     */
    @BindView(R.id.search_result_rv)
    RecyclerView searchResultRv;
    @BindView(R.id.search_result_empty)
    EmptyView searchResultEmpty;
    @BindView(R.id.search_refresh)
    SmartRefreshLayout searchRefresh;
    @BindView(R.id.search_et)
    EditText searchEt;

    @BindView(R.id.search_result_tab)
    MagicIndicator searchResultTab;

    /**
     * Background layer made visible while the suggestion popup is open and hidden again by the
     * popup's dismiss listener.
     */
    @BindView(R.id.pop_window_bc)
    View popWindowBc;

    /**
     * Holds the filter panel; initViews locks it closed, so the filter button's openDrawer call is
     * the only way it opens.
     */
    @BindView(R.id.drawer_layout_search)
    DrawerLayout drawerLayoutSearch;
    /**
     * Container that onFilterLoaded fills at runtime with titles, checkboxes and divider lines for
     * each filter parameter.
     */
    @BindView(R.id.drawlayout_navigration_ll)
    LinearLayout drawlayout_navigrationLl;

    /**
     * Its public params map is the live filter state: drawer checkboxes write into it, and
     * onDrawerClosed compares it with appliedFilterParams.
     */
    @BindView(R.id.search_recommend_tab)
    SearchTabView searchRecommendTab;


    /**
     * Anchor view that the suggestion popup is shown at and below.
     */
    @BindView(R.id.top_search_ll)
    LinearLayout topSearchLl;

    /**
     * Extra request parameters copied into every doSearch call; after a drawer close it is the
     * same map object as searchRecommendTab.params, not a copy.
     */
    public Map<String, String> filterParams;
    /**
     * Copy of the last filter set that was applied; onDrawerClosed skips the query when the tab's
     * params still equal it.
     */
    private Map<String, String> appliedFilterParams;
    private SearchSuggestPopup searchSuggestPopup;
    /**
     * Shared by reference with searchResultAdapter, so changes here show up after
     * notifyDataSetChanged; positions from the adapter are used as indexes into it.
     */
    private List<ProductListBean.ProductBean> productList;
    private List<String> displayedTags;
    private SearchResultAdapter searchResultAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Keyword of the last full search; refresh, load-more, filter changes and mode changes all
     * query it again, and clearing it makes them do nothing.
     */
    private String searchKeyword;
    private DatabaseHelper searchHistoryDbHelper;
    /**
     * One-based page number; page 1 replaces the list and creates a new searchPageId, and a failed
     * later page is stepped back in onError.
     */
    private int pageIndex = 1;
    /**
     * Only onTextChanged assigns it, setting it to false, so it swallows the first text change and
     * stays false from then on; callers also use it to choose between a full search and a quiet
     * reload.
     */
    private boolean ignoreTextChange = true;//文本框文字是否发生改变默认不改变
    /**
     * Sent as the "f" request parameter; a non-empty categoryId overrides it with the category
     * module name.
     */
    private String searchFrom = "";
    /**
     * Page-view id tagging requests, detail jumps and analytics; it is regenerated for each page-1
     * search and reused for the later pages.
     */
    private String searchPageId;
    /**
     * Selects the compare endpoint, a page size of 10 instead of 20, sort-only filters and keeping
     * the previously selected tab.
     */
    public boolean comparePriceMode = false;
    /**
     * Sent with the first search only; handleSearchResult nulls it once a response arrives.
     */
    private String categoryId;//分类Id

    public boolean pendingFlag = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        // Opens the local search-history database helper used by saveSearchHistory.
        searchHistoryDbHelper = new DatabaseHelper(this);
        loadingDialog = LoadingDialog.create(this);
        // Extras may be absent, leaving searchKeyword, categoryId or searchFrom null; the later
        // checks use TextUtils.isEmpty, which accepts null.
        searchKeyword = getIntent().getStringExtra("searchKeyWords");
        categoryId = getIntent().getStringExtra("categoryId");
        //搜索来源
        searchFrom = getIntent().getStringExtra("searchFrom");
        //是否比价模式
        comparePriceMode = getIntent().getBooleanExtra("isComparePrice", false);
        // Must exist before the first drawer close, which compares against it and refills it.
        appliedFilterParams=new HashMap<>();
        setSearchResultErrorInfo();

        productList = new ArrayList<>();
        displayedTags = new ArrayList<>();
        // With auto load-more on, scrolling near the end calls onLoadMore through the listener
        // registered on the next line.
        searchRefresh.setEnableAutoLoadMore(true);
        searchRefresh.setOnRefreshLoadMoreListener(this);
        // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open; the openDrawer call
        // in onFilterClick still works.
        drawerLayoutSearch.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        searchResultRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter holds productList and displayedTags themselves, so this activity changes
        // results by editing those lists in place.
        searchResultAdapter = new SearchResultAdapter(this, productList, displayedTags, false, true);
        searchResultRv.setAdapter(searchResultAdapter);
        searchResultAdapter.setOnRecyclerViewItemClickListener((v, pos) -> {
            openProductDetail(v, pos);
        });
        searchResultAdapter.setOnImmeBuyListener((product, position) -> {
            handleBuyClick(product, position);
        });
        // Text watcher that drives the suggestion popup and clears results when the field becomes
        // empty.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The first change is skipped, so an early setText does not open suggestions;
                // every later change reaches the popup logic.
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }
                if (charSequence.length() != 0) {
                    showSuggestPopup(charSequence.toString());
                } else {
                    dismissSuggestPopup();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field also empties the result list, for example after the clear
                // button sets the text to "".
                if (editable.length() <= 0) {
                    productList.clear();
                    displayedTags.clear();
                    searchResultAdapter.notifyDataSetChanged();
                }
            }
        });

        searchResultRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            @SuppressLint("RestrictedApi")
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scan reporting runs only when scrolling stops; the range is from the first
                // partly visible item to the last fully visible one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    reportScanEvent(lastPosition, firstPosition);
                }
            }
        });
        // The handler returns false, so the EditText still processes the key normally after a
        // search starts.
        searchEt.setOnKeyListener((v, keyCode, event) -> onSearchKeyEvent(v, keyCode, event));
        searchEt.setOnClickListener(v -> onSearchClick(v));
        searchRecommendTab.setOnTabSelectedListenerNew((filters) -> {
            onFilterConfirmed(filters);
        });
        // Builds the filter drawer contents from tab parameters and keeps
        // searchRecommendTab.params in step with the checkboxes.
        searchRecommendTab.setOnDrawLayoutInflater(new SearchTabView.DrawLayoutListener() {
            @Override
            public void onFilterClick() {
                drawerLayoutSearch.openDrawer(Gravity.RIGHT);
            }

            @Override
            public void onFilterLoaded(List<TabBeanList.ListBean.ParamBean> result) {
                int size = result.size();
                for (int i = 0; i < result.size(); i++) {
                    TabBeanList.ListBean.ParamBean paramBean = result.get(i);
                    if (paramBean.getType() == 3) {
                        CheckBox checkBox = createCheckBox(paramBean.getT(), 16);
                        drawlayout_navigrationLl.addView(checkBox);
                        if (searchRecommendTab.params != null) {
                            // Seeds an unchecked "0" so the key is in params before the user
                            // touches the box.
                            searchRecommendTab.params.put(paramBean.getP(), "0");
                        }
                        checkBox.setOnCheckedChangeListener((compoundButton, b) -> onTabCheckChanged(paramBean, compoundButton, b));
                    } else if (paramBean.getType() == 4) {
                        if (paramBean.getVlist() != null && paramBean.getVlist().size() > 0) {
                            TextView tv = createTabTitleView(paramBean.getT(), 16);
                            drawlayout_navigrationLl.addView(tv);
                            for (TabBeanList.ListBean.ParamBean.Vlist vlist : paramBean.getVlist()) {
                                CheckBox checkBox = createCheckBox(vlist.getT(), 14);
                                // Every value starts checked and marked chosen, so the first
                                // updateTabParam writes the full list, e.g. "a,b,c".
                                checkBox.setChecked(true);
                                vlist.setChoosed(true);
                                drawlayout_navigrationLl.addView(checkBox);
                                checkBox.setOnCheckedChangeListener((compoundButton, b) -> onValueCheckChanged(vlist, paramBean, compoundButton, b));
                            }
                            // Writes the initial joined value into params before any checkbox
                            // listener has fired.
                            updateTabParam(paramBean, paramBean.getVlist());
                        }
                    }
                    // Adds a 1px gray divider with 20dp above and below after each parameter
                    // except the last, so 3 parameters give 2 dividers.
                    if (i + 1 < size) {
                        View v = new View(SearchResultActivity.this);
                        v.setBackgroundColor(ContextCompat.getColor(SearchResultActivity.this, R.color.gray_EBEBEB));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        layoutParams.setMargins(0, CommonUtil.dip2px(SearchResultActivity.this, 20.0), 0, CommonUtil.dip2px(SearchResultActivity.this, 20.0));
                        v.setLayoutParams(layoutParams);
                        drawlayout_navigrationLl.addView(v);
                    }
                }
            }

            private void onTabCheckChanged(TabBeanList.ListBean.ParamBean paramBean, CompoundButton compoundButton, boolean b) {
                // Maps the checked state onto "1"/"0" for this parameter key; nothing is written
                // if the tab's params map is null.
                if (b) {
                    //选中状态
                    if (searchRecommendTab.params != null) {
                        searchRecommendTab.params.put(paramBean.getP(), "1");
                    }

                } else {
                    if (searchRecommendTab.params != null) {
                        searchRecommendTab.params.put(paramBean.getP(), "0");
                    }
                }
            }

            private void onValueCheckChanged(TabBeanList.ListBean.ParamBean.Vlist vlist, TabBeanList.ListBean.ParamBean paramBean, CompoundButton compoundButton, boolean b) {
                // Records the value's chosen flag, then rebuilds the whole joined string for its
                // parameter from all of its values.
                if (b) {
                    vlist.setChoosed(true);
                } else {
                    vlist.setChoosed(false);
                }
                updateTabParam(paramBean, paramBean.getVlist());
            }
        });
        drawerLayoutSearch.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                //侧滑开启和关闭的过渡状态
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //侧滑开启
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                //侧滑关闭
                if(CommonUtil.mapsEqual(appliedFilterParams,searchRecommendTab.params)){
                    return;
                }
                filterParams = searchRecommendTab.params;
                appliedFilterParams.clear();
                appliedFilterParams.putAll(filterParams);
                pageIndex = 1;
                searchResultEmpty.setErrorType(1);
                // Before any text change has happened this is a full search that rewrites the
                // field and shows loading; otherwise it is a quiet reload of searchKeyword.
                if (ignoreTextChange) {
                    doSearch(searchKeyword, false);
                } else {
                    doSearch(searchKeyword, true);
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                //当前drawerLayout的状态
            }
        });
        // A clickable container consumes touches inside the drawer so they do not reach the list
        // beneath it.
        drawlayout_navigrationLl.setClickable(true);
        // Sets up the tab indicator and the filter tabs; the drawer contents arrive later through
        // onFilterLoaded.
        loadSearchTabs();
        onKeywordChanged(searchKeyword);
    }

    /**
     * Opens a tapped result using pos as an index into productList. Products with is_bj "1" go to
     * the compare detail page. Status 3 goes straight to purchase channels through
     * ProductJumpHelper, and every other product opens the regular detail page, each carrying the
     * same tracking map.
     */
    private void openProductDetail(View v, int pos) {
        ProductListBean.ProductBean productBean = productList.get(pos);
        Map<String, Object> pdParams = new HashMap<>();
        pdParams.put("from", ProductDetailModuleName.searchResult.getName());
        pdParams.put("itemid", productBean.getId());
        pdParams.put("position", pos + "");
        pdParams.put("eplatform", productBean.getEplatform());
        pdParams.put("pid", searchPageId);
        /**
         * 比价部分数据处理
         */
        if (!TextUtils.isEmpty(productBean.getIs_bj()) && "1".equals(productBean.getIs_bj())) {
            CompareItemDetailActivity.start(SearchResultActivity.this, productBean.getBj_id(), searchPageId, pdParams);
        } else {
            if (productBean.getStatus() == 3) {
                pdParams.put("status", "3");
                ProductJumpHelper helper = new ProductJumpHelper(SearchResultActivity.this, productBean.getId(), searchPageId, productBean.getEplatform(), null, productBean.getName(),productBean.getReturn_cash(), pdParams);
                // coupon_price must parse as a number here: "0" shows plain buy channels, while
                // "5" shows coupon-then-buy channels.
                if (Double.parseDouble(productBean.getCoupon_price()) <= 0) {
                    //购买
                    helper.showBuyChannels();
                } else {
                    //券后购买
                    helper.showCouponChannels();
                }
            } else {
                ProductNavigator.startProductDetail(SearchResultActivity.this, productList.get(pos).getId(), null, pdParams, searchPageId);
            }
        }

    }

    /**
     * Handles the buy button. Compare products open their out_url in WebViewActivity or show a
     * toast, and an analytics event is sent for either result. Other products go through
     * ProductJumpHelper, first offering cash coupons when a user is logged in.
     */
    private void handleBuyClick(ProductListBean.ProductBean product, int position) {
        if (!TextUtils.isEmpty(product.getIs_bj()) && "1".equals(product.getIs_bj())) {
            //如果是比价商品，点击购买直接跳转到所属平台（有购买链接就跳，没有的话提示）
            Intent webViewIntent = new Intent();
            webViewIntent.setClass(SearchResultActivity.this, WebViewActivity.class);
            Map<String, String> map = new HashMap<>();
            map.put("bj_id", product.getBj_id() + "");
            map.put("plateForm", product.getEplatform() + "");
            if (!TextUtils.isEmpty(product.getOut_url())) {
                WebViewActivity.start(this, product.getOut_url(), PlatformInfo.getPlatformName(product.getEplatform()),product.getEplatform());
                AnalyticsUtil.onEventWithParams(SearchResultActivity.this, "JUMP_BIJIA_BUY_PAGE", map);
            } else {
                ToastUtils.showCenterToast(SearchResultActivity.this, getString(R.string.not_jump_shop));
                AnalyticsUtil.onEventWithParams(SearchResultActivity.this, "JUMP_BIJIA_BUY_PAGE_FAILED", map);
            }

        } else {
            Map<String, Object> pdParams = new HashMap<>();
            pdParams.put("from", ProductDetailModuleName.shopInfo.getName());
            pdParams.put("itemid", product.getId());
            pdParams.put("position", position + "");
            pdParams.put("eplatform", product.getEplatform());
            pdParams.put("pid", searchPageId + "");
            ProductJumpHelper helper = new ProductJumpHelper(SearchResultActivity.this, product.getId(), searchPageId, product.getEplatform(), null, product.getTitle() + "", product.getReturn_cash(), pdParams);
            if (MyApplication.getInstance().getUserInfo() != null) {
                // Coupons are fetched asynchronously; the chosen channel is shown from inside this
                // callback.
                helper.fetchCouponList(cashCouponList -> {
                    if (cashCouponList != null && cashCouponList.size() > 0) {
                        //如果有返现券优先选返现券
                        showCashCouponDialog(helper, cashCouponList, TextUtils.isEmpty(product.getReturn_cash()) ? 0 : Double.parseDouble(product.getReturn_cash()), product.getCoupon_price());
                    } else {
                        if (TextUtils.isEmpty(product.getCoupon_price())) {
                            helper.showBuyChannels();
                            return;
                        }
                        if (Double.parseDouble(product.getCoupon_price()) <= 0) {
                            //购买
                            helper.showBuyChannels();
                        } else {
                            //券后购买
                            helper.showCouponChannels();
                        }
                    }
                });
                // Return so the not-logged-in path below does not also open channels while the
                // coupon fetch is pending.
                return;
            }
            // An empty coupon_price is treated like 0 and leads to plain buy channels.
            if (TextUtils.isEmpty(product.getCoupon_price()) || Double.parseDouble(product.getCoupon_price()) <= 0) {
                //购买
                helper.showBuyChannels();
            } else {
                //券后购买
                helper.showCouponChannels();
            }
        }

    }


    /**
     * 设置搜索结果异常空页面信息设置
     */
    private void setSearchResultErrorInfo() {
        // Texts and images for the empty and network-error states; errorType 2 is set when page 1
        // yields nothing, and 3 is set in onError.
        searchResultEmpty.setNoDataContent("没有结果？试试其他搜索词吧～");
        searchResultEmpty.setNoDataImag(R.drawable.empty_product_iv);
        searchResultEmpty.setErrorContent("啊…好像网络不太好额");
        searchResultEmpty.setErrorImag(R.drawable.net_work_error);
    }


    private boolean onSearchKeyEvent(View v, int keyCode, KeyEvent event) {
        // Matching only ACTION_UP runs one search per Enter press instead of one for the down
        // event and one for the up event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                dismissSuggestPopup();
                pageIndex = 1;
                doSearch(searchEt.getText().toString(), false);
                onKeywordChanged(searchEt.getText().toString());
            }
        }
        return false;
    }

    private void onSearchClick(View v) {
        searchEt.setCursorVisible(true);
        // A tap in the field marks later searches as coming from manual input.
        searchFrom = ModuleName.search_input.getName();
        if (searchEt.hasFocus()) {
            if (searchEt.getText().length() != 0) {
                showSuggestPopup(searchEt.getText().toString());
            } else {
                dismissSuggestPopup();
            }
        }
    }

    /**
     * In compare mode only the sortType entry survives and eplatform is forced to "bj", so
     * {sortType:"2", eplatform:"tb"} becomes {eplatform:"bj", sortType:"2"}; a missing sortType is
     * sent as "". Either way the copy is refreshed and page 1 is queried again.
     */
    private void onFilterConfirmed(Map params) {
        if (comparePriceMode) {
            // 比价模式下，默认搜索平台，只取排序类型条件
            String sortType = "";
            // The raw Map is cast to String entries, so a non-String value would fail here with a
            // ClassCastException.
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params.entrySet()) {
                if ("sortType".equals(entry.getKey())) {
                    sortType = entry.getValue();
                    break;
                }
            }

            Map<String, String> newParams = new HashMap<>();
            newParams.put("eplatform", "bj");
            newParams.put("sortType", sortType);
            filterParams = newParams;
            appliedFilterParams.clear();
            appliedFilterParams.putAll(filterParams);
        } else {
            filterParams = params;
            appliedFilterParams.clear();
            appliedFilterParams.putAll(filterParams);
        }

        pageIndex = 1;
        searchResultEmpty.setErrorType(1);
        if (ignoreTextChange) {
            doSearch(searchKeyword, false);
        } else {
            doSearch(searchKeyword, true);
        }
    }


    /**
     * Sets each coupon's earnMoney before showing the chooser. Type "0" adds the coupon cash to
     * returnCash, so 3.5 and "5" give "8.5". Type "1" multiplies returnCash by num and rounds to 2
     * decimals, so 3.456 × 1.5 = 5.184 gives 5.18. Any other type is left unchanged.
     */
    private void showCashCouponDialog(ProductJumpHelper helper, List<ProductDetail.CashCouponBean> cashCouponBeanList, double returnCash, String couponPrice) {
        for (ProductDetail.CashCouponBean cashCouponBean : cashCouponBeanList) {
            switch (cashCouponBean.getType()) {
                case "0":
                    //现金券
                    cashCouponBean.setEarnMoney(returnCash + Double.parseDouble(cashCouponBean.getCash()) + "");
                    break;
                case "1":
                    //返现券
                    cashCouponBean.setEarnMoney(Math.round(returnCash * cashCouponBean.getNum() * 100) / 100.0 + "");
                    break;
                default:
                    break;
            }
        }
        CouponChooseDialog dialog = new CouponChooseDialog(SearchResultActivity.this, cashCouponBeanList, returnCash);
        // Cancel and confirm both continue to purchase channels by the coupon_price rule; only
        // confirm first stores the chosen coupon on the helper.
        dialog.setOnNavClickListener(new CouponChooseDialog.OnCouponActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                if (TextUtils.isEmpty(couponPrice) || Double.parseDouble(couponPrice) <= 0) {
                    //购买
                    helper.showBuyChannels();
                } else {
                    //券后购买
                    helper.showCouponChannels();
                }
            }

            @Override
            public void onConfirm(ProductDetail.CashCouponBean cashCouponBean) {
                dialog.dismiss();
                helper.setCashCouponBean(cashCouponBean);
                if (TextUtils.isEmpty(couponPrice) || Double.parseDouble(couponPrice) <= 0) {
                    //购买
                    helper.showBuyChannels();
                } else {
                    //券后购买
                    helper.showCouponChannels();
                }
            }
        });
        dialog.show();
    }


    /**
     * Joins the v of every chosen value with commas and removes the trailing comma, so a, b, c
     * with b unchecked gives "a,c". If nothing is chosen, "" is stored under the parameter key.
     */
    private void updateTabParam(TabBeanList.ListBean.ParamBean paramBean, List<TabBeanList.ListBean.ParamBean.Vlist> vlist) {
        String v = "";
        for (int i = 0; i < vlist.size(); i++) {
            if (vlist.get(i).isChoosed()) {
                v = v + vlist.get(i).v + ",";
            }
        }
        if (v.contains(",")) {
            v = v.substring(0, v.length() - 1);
        }
        if (searchRecommendTab.params != null) {
            searchRecommendTab.params.put(paramBean.getP(), v);
        }
    }

    /**
     * Section title for a multi-value filter: full width, with a 15dp left margin and a 10dp
     * bottom margin.
     */
    private TextView createTabTitleView(String text, int size) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.black_222));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setMargins(CommonUtil.dip2px(SearchResultActivity.this, 15.0), 0, 0, CommonUtil.dip2px(SearchResultActivity.this, 10.0));
        tv.setLayoutParams(ll);
        return tv;
    }

    /**
     * Filter checkbox with the custom selector drawable, 15dp margins on the left, top and right,
     * and 5dp padding before the text.
     */
    private CheckBox createCheckBox(String text, int size) {
        int all = CommonUtil.dip2px(SearchResultActivity.this, 15.0);
        int topMargin = CommonUtil.dip2px(SearchResultActivity.this, 10.0);
        int leftPadding = CommonUtil.dip2px(SearchResultActivity.this, 5.0);
        CheckBox checkBox = new CheckBox(SearchResultActivity.this);
        checkBox.setText(text);
        checkBox.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.black_222));
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        checkBox.setPadding(leftPadding, 0, 0, 0);
        checkBox.setButtonDrawable(R.drawable.check_newbox_selector);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setMargins(all, all, all, 0);
        checkBox.setLayoutParams(ll);
        return checkBox;
    }


    /**
     * Sends a scan event for the visible range. Inset beans are skipped, so with first=2, last=4
     * and an inset at 3 the item list is "id2,id4". pageIndex is reported as page × page size,
     * e.g. page 3 in normal mode is "60". A list-access exception is caught and the event is
     * skipped.
     */
    private void reportScanEvent(int lastPosition, int firstPosition) {
        if (productList != null && productList.size() > 0) {
            try {
                HashMap param = new HashMap();
                String id = "";
                for (int i = firstPosition; i <= lastPosition; i++) {
                    ProductListBean.ProductBean product = productList.get(i);
                    if (product instanceof HotRecommendInsetBean || product instanceof FlexibilityInsetBean) {
                        continue;
                    }
                    if (i < lastPosition) {
                        id = id + product.getId() + ",";
                    } else {
                        id = id + product.getId();
                    }
                }
                param.put("itemid", id);
                param.put("pid", searchPageId + "");
                param.put("type", comparePriceMode ? "1" : "2");//比价商品1，普通商品2
                param.put("pageIndex", (pageIndex * (comparePriceMode ? 10 : 20)) + "");
                param.put("position", firstPosition + "," + lastPosition);//位置范围，英文逗号隔开
                AnalyticsUtil.onEventWithParams(SearchResultActivity.this, "SEARCH_RESULT_PAGE_SCAN", param);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Hides the indicator and binds the shared TabIndicatorHelper. Normal mode resets the
     * selection to tab 0, while compare mode keeps the earlier selection. Loaded tabs feed
     * searchRecommendTab, and an empty result hides both tab views.
     */
    private void loadSearchTabs() {

        searchResultTab.setVisibility(View.GONE);
        final TabIndicatorHelper tabHelper = TabIndicatorHelper.getInstance();
        if (!comparePriceMode) {
            // 非比价模式下，还原为第一个
            tabHelper.setSelectedIndex(0);
        }
        tabHelper.bind(searchResultTab, SearchResultActivity.this, new TabIndicatorHelper.TabCallback() {
            @Override
            public void onTabsLoaded(List<TabBeanList.ListBean> listBeans) {
                if (listBeans != null && listBeans.size() > 0) {
                    updateSearchHint(tabHelper);
                    searchRecommendTab.setData(listBeans);
                } else {
                    searchResultTab.setVisibility(View.GONE);
                    searchRecommendTab.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTabSelected(int index) {
                // Stores the new index, marks only that tab as chosen, pushes the list back to the
                // tab view and updates the hint to match.
                tabHelper.setSelectedIndex(index);
                List<TabBeanList.ListBean> tabList = tabHelper.getTabList();
                for (TabBeanList.ListBean tab : tabList) {
                    tab.setIfChoosed(false);
                }
                tabList.get(index).setIfChoosed(true);
                searchRecommendTab.setData(tabList);
                updateSearchHint(tabHelper);
            }
        });
    }

    /**
     * Uses the selected tab's placeholder as the field hint, or a single space when it has none;
     * nothing happens before tabs are loaded.
     */
    private void updateSearchHint(TabIndicatorHelper tabHelper) {
        if (tabHelper.getTabList() == null) {
            return;
        }
        List<TabBeanList.ListBean> tabList = tabHelper.getTabList();
        int index = tabHelper.getSelectedIndex();
        if (TextUtils.isEmpty(tabList.get(index).getPlh())) {
            searchEt.setHint(" ");
        } else {
            searchEt.setHint(tabList.get(index).getPlh() + "");
        }
    }

    /**
     * 保存搜索历史
     *
     * @param searchHistory
     */
    public void saveSearchHistory(String searchHistory) {
        // Saves only non-null keywords of at most 33 characters, and only when no row with the
        // same text exists, so a repeated keyword is stored once.
        if (searchHistory != null && searchHistory.length() <= 33) {
            SQLiteDatabase db = searchHistoryDbHelper.getWritableDatabase();
            String selection = "searchText=?";
            String[] selectionArgs = new String[]{searchHistory};
            Cursor cursor = db.query("searchBean", new String[]{"searchText"}, selection, selectionArgs, null, null, null, null);
            if (cursor.moveToNext()) {
                return;
            } else {
                insertSearchHistory(searchHistory, db);
            }
        }
    }

    /**
     * 向数据库插入搜索记录
     *
     * @param searchHistory
     * @param db
     */
    public void insertSearchHistory(String searchHistory, SQLiteDatabase db) {
        // Writes one row and then closes db, so the database handed in cannot be used again after
        // this call.
        ContentValues contentValues = new ContentValues();
        contentValues.put("searchText", searchHistory);
        db.insert("searchBean", null, contentValues);
        db.close();
    }


    /**
     * Runs one search request. isLoad=false is a full search: it rewrites the field, shows loading
     * and saves history. isLoad=true is a refresh, load-more or filter reload that leaves the
     * field as it is. pageIndex must already be set by the caller.
     */
    private void doSearch(String q, boolean isLoad) {
        // Clears a "no more data" state set by an earlier empty page so load-more can fire again.
        searchRefresh.setNoMoreData(false);
        // A blank or whitespace-only keyword sends no request.
        if (TextUtils.isEmpty(q) || TextUtils.isEmpty(q.trim())) {
            return;
        }
        searchEt.setCursorVisible(false);
        if (!isLoad) {
            // setText triggers the text watcher; after the first change this can open suggestions,
            // and the response handler dismisses them.
            searchEt.setText(q);
            searchEt.setSelection(q.length());
            loadingDialog.show();
            searchKeyword = q;
        }
        if (pageIndex == 1) {
            // New page id from the current time hashed with the app key, plus a fixed suffix.
            searchPageId = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.hashKey) + "SEARCH_RESULT_LIST";
        }

        Map<String, String> param = new HashMap<>();
        param.put("keyword", q);
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", comparePriceMode ? 10 + "" : 20 + "");

        if (filterParams != null) {
            // Filters are copied after the base keys, so a filter with the same key as keyword or
            // pageIndex replaces it.
            for (Map.Entry<String, String> entry : filterParams.entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
        }

        if (!TextUtils.isEmpty(searchFrom)) {
            param.put("f", searchFrom);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            // A category search overrides any searchFrom value in "f".
            param.put("categoryId", categoryId);
            param.put("f", ModuleName.category.getName());
        }
        // Re-enables load-more, which an empty compare-mode result turns off.
        searchRefresh.setEnableLoadMore(true);
        (comparePriceMode ? ApiClient.createService(ApiService.class)
                .searchCompareProducts(param, searchPageId) : ApiClient.createService(ApiService.class)
                .searchProducts(param, searchPageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<SearchResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SearchResult searchResult) {
                        handleSearchResult(searchResult);
                    }

                    // On page 1 the list is replaced; on later pages results are appended. A later
                    // page that returns code 0 with no items reports the bottom event, marks no
                    // more data and returns early.
                    public void handleSearchResult(SearchResult searchResult) {
                        searchResultEmpty.setErrorType(4);
                        if (pageIndex == 1) {
                            productList.clear();
                            searchRefresh.finishRefresh();
                        } else {
                            if (searchResult.getMessageHeader().getCode() == 0 && searchResult.getProductList().size() <= 0) {
                                //搜索动作二次上报
                                reportScrollBottom(q);
                                searchRefresh.finishLoadMore(0, true, true);
                                return;
                            } else {
                                searchRefresh.finishLoadMore();
                            }
                        }
                        dismissSuggestPopup();
                        dismissLoading();
                        // Success means code 0 and a non-empty list; anything else only changes
                        // the view when nothing is shown yet, either as the adapter's compare-mode
                        // empty state or as errorType 2.
                        if (searchResult.getMessageHeader().getCode() == 0 && searchResult.getProductList() != null && searchResult.getProductList().size() > 0) {
                            searchResultEmpty.setVisibility(View.GONE);
                            searchResultAdapter.setEmptyState(false, q);
                            productList.addAll(searchResult.getProductList());
                            searchResultAdapter.notifyDataSetChanged();
                        } else {
                            if (productList.size() <= 0) {
                                if (comparePriceMode) {
                                    //比价模式
                                    searchResultAdapter.setEmptyState(true, q);
                                    searchRefresh.setEnableLoadMore(false);
                                } else {
                                    searchResultEmpty.setErrorType(2);
                                }
                            }
                        }

                        /**
                         * 重置categoryId
                         */
                        if (!TextUtils.isEmpty(categoryId)) {
                            categoryId = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more steps pageIndex back so the next attempt asks for the
                        // same page; a failed page 1 shows the network-error state.
                        dismissSuggestPopup();
                        dismissLoading();
                        if (pageIndex > 1) {
                            pageIndex--;
                            searchRefresh.finishLoadMore();
                        } else {
                            searchResultEmpty.setErrorType(3);
                            searchRefresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // History is saved only for full searches, not for refresh or load-more.
        if (!isLoad) {
            saveSearchHistory(q);
        }
        // A request page-view event is sent for every call that passes the blank check, load-more
        // included, tagged with the current page id.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("keyword", "" + q);
        requestParam.put("pid", searchPageId + "");
        AnalyticsUtil.onEventWithParams(SearchResultActivity.this, "SEARCH_PAGE_REQUEST_PV", requestParam);

    }

    /**
     * Analytics event sent when a later page comes back empty.
     */
    private void reportScrollBottom(String q) {

        Map<String, Object> scrollBottomParam = new HashMap<>();
        scrollBottomParam.put("keywords", q);
        scrollBottomParam.put("pid", searchPageId);
        AnalyticsUtil.onEventWithParams(SearchResultActivity.this, "SEARCH_SCROLL_BOTTOM", scrollBottomParam);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick({R.id.clear_search, R.id.finish_left, R.id.startSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish_left: {
                setResult(RESULT_OK);
                finish();
                break;
            }
            case R.id.clear_search: {
                searchEt.setText("");
                searchEt.setCursorVisible(true);
                searchKeyword = "";
                break;
            }
            case R.id.startSearch:
                if (TextUtils.isEmpty(searchEt.getText().toString())) {
                    return;
                }
                pageIndex = 1;
                doSearch(searchEt.getText().toString(), false);
                onKeywordChanged(searchEt.getText().toString());
                break;
        }
    }

    private void dismissSuggestPopup() {
        if (searchSuggestPopup == null) {
            return;
        }
        if (searchSuggestPopup.isShowing()) {
            searchSuggestPopup.dismiss();
        }
    }

    /**
     * Creates the popup once and anchors it at topSearchLl. When new suggestions arrive it is
     * shown again below the bar, unless the activity is finishing or destroyed. Picking a
     * suggestion runs a fresh search with source search_recommend. Each call looks up the key and
     * sets the dismiss listener again, which hides the background layer.
     */
    private void showSuggestPopup(final String key) {
        popWindowBc.setVisibility(View.VISIBLE);
        if (searchSuggestPopup == null) {
            popWindowBc.setVisibility(View.VISIBLE);
            searchSuggestPopup = new SearchSuggestPopup(SearchResultActivity.this);
            searchSuggestPopup.showWindow(topSearchLl);
            searchSuggestPopup.setOnSuggestListener(new SearchSuggestPopup.OnSuggestListener() {
                @Override
                public void onSuggestionsUpdated() {
                    if (!searchSuggestPopup.isShowing() && !SearchResultActivity.this.isFinishing() && !SearchResultActivity.this.isDestroyed()) {
                        searchSuggestPopup.showBelow(topSearchLl);
                    }
                }

                /**
                 * 联想词条
                 * @param key 选择的联想词条
                 */
                @Override
                public void onSuggestionSelected(String key) {
                    pageIndex = 1;
                    searchFrom = ModuleName.search_recommend.getName();
                    doSearch(key, false);
                    onKeywordChanged(key);
                }
            });
        }

        searchSuggestPopup.search(key);
        searchSuggestPopup.setOnDismissListener(() -> {
            hideSuggestPopupBg();
        });
    }


    private void hideSuggestPopupBg() {
        if (popWindowBc != null) {
            popWindowBc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes an open popup so its window is not left attached after the activity is destroyed.
        if (searchSuggestPopup != null && searchSuggestPopup.isShowing()) {
            searchSuggestPopup.dismiss();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(searchKeyword)) {
            pageIndex = 1;
            doSearch(searchKeyword, true);
            Map<String, Object> params = new HashMap<>();
            params.put("from", "search");
            AnalyticsUtil.onEventWithParams(SearchResultActivity.this, "PULL_REFRESH_EVENT", params);
        } else {
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(searchKeyword)) {
            pageIndex++;
            doSearch(searchKeyword, true);
        } else {
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void onBackPressed() {
        // 如果联想弹窗打开，先关闭弹窗
        if (searchSuggestPopup != null && searchSuggestPopup.isShowing()) {
            dismissSuggestPopup();
            return;
        }
        //正常的结束
        setResult(RESULT_OK);
        finish();

    }

    // ==================比价相关===================

    public void setComparePriceMode(boolean comparePriceMode) {
        // Switches mode and, when a keyword exists, queries it again from page 1 so the endpoint
        // and page size follow the new mode.
        this.comparePriceMode = comparePriceMode;
        if (!TextUtils.isEmpty(searchKeyword)) {
            pageIndex = 1;
            searchResultEmpty.setErrorType(1);
            if (ignoreTextChange) {
                doSearch(searchKeyword, false);
            } else {
                doSearch(searchKeyword, true);
            }
        }
    }

    private void onKeywordChanged(String keyword) {

    }


}
