/*
 * Builds the home screen: a category tab strip over a ViewPager of category pages, a rotating
 * search-hint banner, a withdrawal-records banner and an ad dialog with a per-day limit. Tab data
 * is first read from a DiskLruCache entry on the I/O scheduler and shown, then fetched from
 * ApiService. handleCategoryData fills the shared categories list, which the navigator, the pager
 * listener and the popup grid all read, and updateCategoryFragments rebuilds pageFragments from
 * it. Child pages call back through HomeCategoryListener to trigger reloads, update the search
 * hints and switch the header style. That header callback also decides, through recordShowView's
 * tag, whether the records banner may show. Network and cache subscriptions are disposed at
 * ON_DESTROY, and delayed posts are cleared when the view goes away.
 */
package com.veltato.shopping.ui.homepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.Double11Data;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.bean.UserWithDrawRecord;
import com.veltato.shopping.common.constants.HomeModuleName;
import com.veltato.shopping.ui.search.activity.SearchActivity;
import com.veltato.shopping.widget.customview.SizeTransitionPagerTitleView;
import com.veltato.shopping.widget.textbannerview.SearchTextBannerView;
import com.veltato.shopping.widget.textbannerview.TextBannerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.ThreadMode;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import com.gyf.immersionbar.ImmersionBar;
import unnamed.CommonUtil;
import unnamed.AnalyticsUtil;
import unnamed.BaseFragment;
import unnamed.CategoryAdapter;
import unnamed.CustomPopupWindow;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import unnamed.DateUtil;
import unnamed.DirectJumper;
import com.jakewharton.disklrucache.DiskLruCache;
import unnamed.DiskCacheUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FragmentPageAdapter;
import unnamed.HomeCategoryListener;
import unnamed.ImageLoadOptions;
import com.bumptech.glide.Glide;
import unnamed.ImageLoaderConfig;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import unnamed.LogUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import unnamed.RecyclerItemClickListener;
import com.billy.android.loading.Gloading;
import io.reactivex.disposables.Disposable;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import unnamed.TrackingEvents;
import unnamed.UserPreferences;
import unnamed.ZeroPriceDialog;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements HomeCategoryListener {

    /**
     * Argument keys for newInstance; onCreate reads them back into mParam1 and mParam2.
     */
    private static final String PARAM1 = "param1";
    private static final String PARAM2 = "param2";
    @BindView(R.id.search_show_view)
    SearchTextBannerView searchTextHint;
    @BindView(R.id.category_tablayout_new)
    MagicIndicator categoryTablayoutNew;
    @BindView(R.id.more_category_arrow)
    ImageView moreCategoryArrow;
    @BindView(R.id.category_vp_new)
    ViewPager categoryVpNew;
    @BindView(R.id.top_search_cons)
    ConstraintLayout top_searchCons;
    @BindView(R.id.home_rl)
    RelativeLayout homeRl;
    /**
     * Its tag holds "visible" or "gone", set by onDouble11DataLoaded; handleRecords and the pager
     * listener check it before showing the banner, and a null tag means that callback has not run
     * yet.
     */
    @BindView(R.id.record_show_view)
    TextBannerView recordShowView;//用户到账金额的显示view
    @BindView(R.id.home_bc_red)
    ImageView homeBcRed;

    /**
     * Floating ad image, shown when the ad dialog is closed without pressing OK; tapping it hides
     * it and follows the ad's jump target.
     */
    @BindView(R.id.double11_gif_iv)
    ImageView double11Gif;

    private String mParam1;
    private String mParam2;

    /**
     * Tab entries read by the navigator adapter, the pager listener, the popup grid and the page
     * builders; handleCategoryData refills it in place with clear and addAll, so readers holding
     * this list see the new entries.
     */
    private List<HomeCategoryBean.ListBean.DataBean> categories;

    private CommonNavigator categoryNavigator;

    /**
     * Pages shown by categoryPagerAdapter, rebuilt by updateCategoryFragments and completed by the
     * idle or direct pass in addOtherFragments.
     */
    private List<Fragment> pageFragments;
    private FragmentPageAdapter categoryPagerAdapter;

    /**
     * Opened on the I/O thread by readCacheToEmitter; it stays null if opening fails, and then
     * responses are not saved.
     */
    private DiskLruCache diskCache;
    /**
     * Page for the category with an empty id; it is kept across updates so a plain reload hands it
     * new data, and it is replaced when a refresh is requested.
     */
    private CategoryFirstFragment categoryFirstFragment;
    /**
     * Wraps the ViewPager with loading, failure and success states; its retry view calls onRetry.
     */
    private Gloading.Holder categoryPageLoader;

    /**
     * Bound to the looper of the thread that constructs the fragment; its queue hosts the idle
     * handlers and the delayed record and ad loads.
     */
    private Handler handler = new Handler();

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the argument bundle so they are still there when the framework
     * recreates the fragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1, param1);
        args.putString(PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(PARAM1);
            mParam2 = getArguments().getString(PARAM2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public String getPageName() {
        return "home";
    }

    @Override
    public void initViews() {
        //添加点击后状态展示类
        categoryPageLoader = Gloading.getDefault().wrap(categoryVpNew).withRetry(this);
        // Pushes the search bar below the status bar, using the height ImmersionBar reports.
        top_searchCons.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);

        // Looper.getQueue exists only from API 23, so newer devices defer building the pager until
        // the main queue is idle and older ones build it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            handler.getLooper().getQueue().addIdleHandler(this::refreshCategoriesIdle);
        } else {
            initViewPager();
        }
        // A registration failure is printed instead of aborting view setup; onMessageEvent then
        // receives no events.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        //用户到账记录
        handler.postDelayed(this::loadWithdrawRecords, 1000);
        //广告弹窗
        handler.postDelayed(this::loadAd, 2000);

    }

    /**
     * Idle-handler wrapper: returning false removes it from the queue after this single run.
     */
    private boolean refreshCategoriesIdle() {
        initViewPager();
        return false;
    }

    private void loadWithdrawRecords() {
        // Fetches withdrawal records on the I/O scheduler and handles them on the main thread;
        // errors are dropped, so a failed fetch leaves the banner as it was.
        ApiClient.createService(ApiService.class)
                .getWithdrawRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so the cast relies on
                        // getWithdrawRecords emitting UserWithDrawRecord.
                        handleRecords((UserWithDrawRecord) o);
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

    private void handleRecords(UserWithDrawRecord userWithDrawRecord) {
        // The banner shows only when records exist and the tag is null or "visible"; a "gone" tag
        // keeps it hidden even with fresh records.
        if (userWithDrawRecord != null && userWithDrawRecord.getRecords() != null && userWithDrawRecord.getRecords().size() > 0) {
            recordShowView.setHomeRecordData(userWithDrawRecord.getRecords());
            if (recordShowView.getTag() == null) {
                recordShowView.setVisibility(View.VISIBLE);
            } else if ("visible".equals(recordShowView.getTag().toString())) {
                recordShowView.setVisibility(View.VISIBLE);
            } else {
                recordShowView.setVisibility(View.GONE);
            }
        } else {
            recordShowView.setVisibility(View.GONE);
        }

    }

    private void initDiskCache() {
        try {
            // The cache lives in a "jsonString" directory created on first use; the app version
            // code is the cache version, so DiskLruCache discards old entries after an app update,
            // and one value per key is stored.
            File httpCacheDir = DiskCacheUtil.getCacheFile(activity, "jsonString");
            if (!httpCacheDir.exists()) {
                httpCacheDir.mkdirs();
            }
            //创建缓存大小为10M
            int DISK_CACHE_SIZE = 10 * 1024 * 1024;
            // 10 * 1024 * 1024 = 10,485,760 bytes, beyond which DiskLruCache evicts least recently
            // used entries; an IOException leaves diskCache null.
            diskCache = DiskLruCache.open(httpCacheDir, CommonUtil.getVersionCode(activity), 1, DISK_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any category data arrives: it creates the lists and adapters that
     * handleCategoryData and updateCategoryFragments fill, then starts the cache-then-network
     * load.
     */
    protected void initViewPager() {
        categories = new ArrayList<>();
        pageFragments = new ArrayList<>();
        categoryPagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), pageFragments);
        // Keeps two pages on each side of the current one alive, so switching to a nearby tab does
        // not recreate it.
        categoryVpNew.setOffscreenPageLimit(2);
        categoryVpNew.setAdapter(categoryPagerAdapter);
        initCategoryNavigator();
        // Runs after initCategoryNavigator because applying cached data calls
        // categoryNavigator.notifyDataSetChanged.
        loadCategoriesFromCache();

        categoryVpNew.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the selected tab as chosen, the flag the popup grid shows; position
                // indexes categories directly, so pages must follow category order.
                for (HomeCategoryBean.ListBean.DataBean dataBean : categories) {
                    dataBean.setIfChoosed(false);
                }
                categories.get(position).setIfChoosed(true);
                // The records banner appears only on the first page and only with a "visible" tag;
                // a null tag hides it here even though handleRecords would show it.
                if(null!=recordShowView.getTag()&&"visible".equals(recordShowView.getTag().toString())){
                    if (position == 0) {
                        recordShowView.setVisibility(View.VISIBLE);
                    } else {
                        recordShowView.setVisibility(View.GONE);
                    }
                }else{
                    recordShowView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        searchTextHint.setItemOnClickListener((text, position) -> onSearchHintClicked(text, position));
    }

    private void onSearchHintClicked(String text, int position) {
        // Passes the tapped hint as the SEARCH_HINT_WORD extra, then logs HOME_PAGE_CLICK_PV with
        // the search module as its source.
        Intent intent = new Intent(requireActivity(), SearchActivity.class);
        intent.putExtra("SEARCH_HINT_WORD", "" + text);
        startActivity(intent);
        Map<String, Object> map = new HashMap<>();
        map.put("from", HomeModuleName.search.getName());
        AnalyticsUtil.onEventWithParams(getActivity(), "HOME_PAGE_CLICK_PV", map);
    }

    private void loadAd() {
        // Same pattern as loadWithdrawRecords: fetch on I/O, handle on the main thread, dispose at
        // ON_DESTROY, ignore errors.
        ApiClient.createService(ApiService.class)
                .getAdInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(HomeFragment.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleAd((AdBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleAd(AdBean adBean) {
        // A response code of 0 and a data block are required before the per-day limit is checked.
        if (adBean != null &&
                adBean.getMessageHeader().getCode() == 0 &&
                adBean.getData() != null) {
            AdBean.DataBean data = adBean.getData();
            if (data != null) {
                // Per-day cap, traced: a new day or a new id shows with times 0 and stores 1;
                // later calls that day with the same id show at stored counts 1, 2 and 3, storing
                // up to 4, and a count of 4 stops it, so that id appears at most four times a day.
                if (DateUtil.isSameDay(System.currentTimeMillis(), UserPreferences.getLastAdShowTime())){
                    if(data.getId().equals(UserPreferences.getLastAdId())){
                        int times = UserPreferences.getAdShowCount();
                        if(times <= 3){
                            showAdDialog(adBean, times);
                        }
                    }else {
                        //id不同，重置展示次数
                        showAdDialog(adBean, 0);
                    }
                } else {
                    //不是同一天，重置展示次数
                    showAdDialog(adBean, 0);
                }
            }
        }
    }

    private void showAdDialog(AdBean adBean, int times) {
        // The one-element array lets the lambdas share a mutable flag, since captured locals must
        // be effectively final.
        ZeroPriceDialog zeroPriceDialog = new ZeroPriceDialog(activity, adBean.getData().getPic());
        final boolean[] clickedOk = {false};
        // The flag is set before dismiss so the dismiss listener, which runs on dismissal, sees
        // that OK was pressed and does not show the floating image.
        zeroPriceDialog.setOkListener(view -> {
            clickedOk[0] = true;
            zeroPriceDialog.dismiss();
            Map<String, Object> map = new HashMap<>();
            map.put("from", HomeModuleName.ad.getName());
            new DirectJumper(map, TrackingEvents.homePageClickPv)
                    .jump(activity, adBean.getData().getDirect(), null);
        });
        zeroPriceDialog.setOnDismissListener(dialog -> {
            // Closing the dialog any other way, with a non-empty img, loads that image into
            // double11Gif and shows it as a floating entry.
            if (!clickedOk[0] && !TextUtils.isEmpty(adBean.getImg())) {
                Glide.with(activity)
                        .load(adBean.getImg())
                        .into(double11Gif);
                double11Gif.setVisibility(View.VISIBLE);
            }
        });
        zeroPriceDialog.show();
        // The floating image hides itself on tap and jumps to the same target, tracked with the
        // adredwallet source.
        double11Gif.setOnClickListener(view -> {
            double11Gif.setVisibility(View.GONE);
            Map<String, Object> map = new HashMap<>();
            map.put("from", HomeModuleName.adredwallet.getName());
            new DirectJumper(map, TrackingEvents.homePageClickPv)
                    .jump(activity, adBean.getData().getDirect(), null);
        });

        // Written at every show, these three values are what handleAd compares on its next call.
        UserPreferences.setAdShowCount(times + 1);
        UserPreferences.setLastAdId(adBean.getData().getId());
        UserPreferences.setLastAdShowTime(System.currentTimeMillis());
    }

    private void initCategoryNavigator() {
        // The adapter reads categories on each call, so notifyDataSetChanged after refilling the
        // list rebuilds the titles.
        categoryNavigator = new CommonNavigator(activity);
        categoryNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Zero tabs until initViewPager has created the list.
                return categories == null ? 0 : categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SizeTransitionPagerTitleView simplePagerTitleView = new SizeTransitionPagerTitleView(context);
                // Normal and selected colors are both white, so color does not mark the selected
                // title.
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(activity, R.color.white));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(activity, R.color.white));
                simplePagerTitleView.setText(categories.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A title tap moves the pager to the same index, so title order and page
                        // order must match.
                        categoryVpNew.setCurrentItem(index);
                    }
                });
                // Pre-selects the first title so it looks selected before any page change reaches
                // the navigator.
                if (index == 0) {
                    simplePagerTitleView.setSelected(true);
                }
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The indicator line is 20dp by 3dp, converted to pixels for this screen.
                indicator.setLineWidth(CommonUtil.dip2px(activity, 20.0));
                indicator.setLineHeight(CommonUtil.dip2px(activity, 3.0));
                indicator.setColors(ContextCompat.getColor(activity, R.color.white));
                return indicator;
            }
        });
        categoryTablayoutNew.setNavigator(categoryNavigator);
        // Forwards pager scroll and selection events to the tab strip so its indicator follows
        // swipes.
        ViewPagerHelper.bind(categoryTablayoutNew, categoryVpNew);

    }


    //初始化推荐分类标题、loading
    private void loadCategories(boolean showLoading, boolean refresh) {
        // showLoading drives the Gloading states, so a silent reload (false) leaves the current
        // tabs on screen even if it fails; refresh is passed on to updateCategoryFragments to
        // force a new first page.
        if (showLoading) {
            categoryPageLoader.showLoading();
        }
        ApiClient.createService(ApiService.class)
                .getHomeCategories("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(HomeFragment.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object second) {
                        handleCategoryResponse((HomeCategoryBean) second);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (showLoading) {
                            categoryPageLoader.showLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    private void handleCategoryResponse(HomeCategoryBean homeCategoryBean) {
                        if (showLoading) {
                            categoryPageLoader.showLoadSuccess();
                        }
                        // Only a response with code 0 and a non-empty list is applied and saved;
                        // anything else keeps the current tabs.
                        if (homeCategoryBean != null &&
                                homeCategoryBean.getMessageHeader().getCode() == 0
                                && homeCategoryBean.getList() != null && homeCategoryBean.getList().size() > 0) {
                            handleCategoryData(homeCategoryBean, true, refresh);
                        }
                    }
                });

    }

    private void handleCategoryData(HomeCategoryBean homeCategoryBean, boolean cache, boolean refresh) {
        // cache is true only for network responses, so data read from disk is not written back;
        // refresh is forwarded to decide whether the first page is replaced.
        if (homeCategoryBean == null) {
            return;
        }
        List<HomeCategoryBean.ListBean> list = homeCategoryBean.getList();
        // Each entry is one home module: a "category" entry replaces the tabs and pages, the last
        // one winning if several arrive, and a "search" entry feeds the hint banner.
        for (HomeCategoryBean.ListBean bean : list) {
            if ("category".equals(bean.getType())) {
                categories.clear();
                categories.addAll(bean.getData());
                // The whole module list, not just the tabs, goes to the first page.
                updateCategoryFragments(homeCategoryBean.getList(), refresh);
                if (diskCache != null && cache) {
                    if (homeCategoryBean.getList() != null && homeCategoryBean.getList().size() > 0) {
                        for (HomeCategoryBean.ListBean listBean : homeCategoryBean.getList()) {
                            // Because the JSON is written with cache set to true, data read back
                            // from disk carries that mark on each module.
                            listBean.setCache(true);
                        }
                    }
                    DiskCacheUtil.saveAsync(diskCache, new Gson().toJson(homeCategoryBean), "homeTabCache");
                    // only the stored copy is marked: the pages share these beans and fetch the
                    // rows of uncached modules
                    for (HomeCategoryBean.ListBean listBean : homeCategoryBean.getList()) {
                        listBean.setCache(false);
                    }
                }
            }
            if ("search".equals(bean.getType())) {
                searchTextHint.setData(bean.getData());
            }
        }
    }

    private void loadCategoriesFromCache() {
        // The cache is opened and read first (on the I/O scheduler); once it is open, the tabs go
        // straight to the network with the loading view.
        if (diskCache == null) {
            // The Observable opens and reads the cache on the I/O scheduler and delivers the JSON
            // on the main thread.
            Observable.create(emitter -> readCacheToEmitter(emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object s) {
                            handleCacheJson((String) s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed cache open or read falls back to a network load with the
                            // loading view.
                            loadCategories(true, false);
                        }

                        @Override
                        public void onComplete() {

                        }

                        public void handleCacheJson(String json) {
                            if (json != null) {
                                // Cached tabs are shown at once, without being saved again (cache
                                // false) and without replacing the first page.
                                HomeCategoryBean homeCategoryBean = new Gson().fromJson(json, HomeCategoryBean.class);
                                handleCategoryData(homeCategoryBean, false, false);
                            }
                            // The follow-up network load shows the loading view only if nothing
                            // was cached; with cached tabs on screen it updates them silently.
                            loadCategories(json == null, false);
                        }
                    });
        } else {
            loadCategories(true, false);
        }
    }

    private void readCacheToEmitter(ObservableEmitter subscriber) throws Exception {
        // Runs on the I/O thread, so diskCache is assigned there before the read; the key matches
        // the one handleCategoryData saves under.
        initDiskCache();
        String homeTabCache = DiskCacheUtil.readCache(diskCache, "homeTabCache");
        subscriber.onNext(homeTabCache);
        subscriber.onComplete();
    }

    @Override
    public void onRetry() {
        // Triggered by the Gloading retry view; reloads from the network with the loading view.
        super.onRetry();
        loadCategories(true, false);
    }

    /**
     * 更新Fragment
     */
    private void updateCategoryFragments(List<HomeCategoryBean.ListBean> list, boolean create) {
        // Pages are rebuilt from categories: first the page for the empty-id category, then
        // addOtherFragments appends one page per category that has an id.
        pageFragments.clear();

        for (HomeCategoryBean.ListBean.DataBean dataBean : categories) {
            LogUtils.log("HomeFragment", "name: " + dataBean.getName() + " id: " + dataBean.getId());
            // An empty id marks the first page; with create true (a refresh) the kept instance is
            // dropped and a new one made, otherwise the kept one just receives the new module
            // list.
            if (TextUtils.isEmpty(dataBean.getId())) {
                if (create && categoryFirstFragment != null) {
                    categoryFirstFragment = null;
                }
                if (categoryFirstFragment != null) {
                    categoryFirstFragment.setData(list, dataBean.getId());
                }
                if (categoryFirstFragment == null) {
                    categoryFirstFragment = CategoryFirstFragment.newInstance(dataBean.getId());
                    categoryFirstFragment.setCategoryBeans(list);
                    categoryFirstFragment.setOnRefreshCategoryDataListener(this);
                }
                dataBean.setIfChoosed(true);
                pageFragments.add(categoryFirstFragment);
            }
        }

        addOtherFragments();
        categoryNavigator.notifyDataSetChanged();
        categoryPagerAdapter.notifyDataSetChanged();
        // Tells the tab strip that page 0 is selected, matching the pages just rebuilt.
        categoryTablayoutNew.onPageSelected(0);
    }

    private void addOtherFragments() {
        // Same API 23 split as initViews: on newer devices the other pages are built once the
        // queue is idle, after the first page is already listed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            handler.getLooper().getQueue().addIdleHandler(this::addOtherFragmentsIdle);
        } else {
            for (HomeCategoryBean.ListBean.DataBean dataBean : categories) {
                if (!TextUtils.isEmpty(dataBean.getId())) {

                    LogUtils.log("HomeFragment", "name: " + dataBean.getName() + " id: " + dataBean.getId());

                    // Each other page gets its category id and reports back through this
                    // fragment's listener.
                    CategoryOtherFragment categoryOtherFragment = CategoryOtherFragment.newInstance(dataBean.getId());
                    categoryOtherFragment.setOnRefreshCategoryDataListener(this);
                    dataBean.setIfChoosed(false);
                    pageFragments.add(categoryOtherFragment);
                }
            }
            categoryNavigator.notifyDataSetChanged();
            categoryPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Idle-handler counterpart of the pre-API 23 branch in addOtherFragments; returning false
     * means it runs once.
     */
    private boolean addOtherFragmentsIdle() {
        for (HomeCategoryBean.ListBean.DataBean dataBean : categories) {
            if (!TextUtils.isEmpty(dataBean.getId())) {

                LogUtils.log("HomeFragment", "name: " + dataBean.getName() + " id: " + dataBean.getId());

                CategoryOtherFragment categoryOtherFragment = CategoryOtherFragment.newInstance(dataBean.getId());
                categoryOtherFragment.setOnRefreshCategoryDataListener(this);
                dataBean.setIfChoosed(false);
                pageFragments.add(categoryOtherFragment);
            }
        }
        categoryNavigator.notifyDataSetChanged();
        categoryPagerAdapter.notifyDataSetChanged();
        return false;
    }


    private void showCategoryPopup() {

        //获取category_tablayout_new的位置
        int[] location = new int[2];
        categoryTablayoutNew.getLocationInWindow(location);

        int popWidth = getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full width and everything from the tab strip's top down; e.g. a
        // 2340px screen with the strip at y = 210 gives 2130px.
        int popHeight = getResources().getDisplayMetrics().heightPixels - location[1];

        View inflate = LayoutInflater.from(activity).inflate(R.layout.category_pop__layout, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.category_pop_item);
        LinearLayout ll_popwindow_root = (LinearLayout) inflate.findViewById(R.id.popwindow_root_ll);

        // Built non-focusable; a tap on the root layout is what closes it.
        final CustomPopupWindow popup = new CustomPopupWindow.Builder(activity)
                .setView(inflate).setSize(popWidth, popHeight)
                .setFocusable(false)
                .build();
        setupPopupGrid(recyclerView, popup);
        ll_popwindow_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        // Anchored below the tab strip, then shifted up 30dp so it overlaps the strip.
        popup.showAsDropDown(categoryTablayoutNew, 0, -CommonUtil.dip2px(activity, 30.0));
    }

    private void setupPopupGrid(RecyclerView recyclerView, final CustomPopupWindow popup) {
        // categories is null before initViewPager; the popup then opens with an empty grid.
        if (categories == null) {
            return;
        }
        // Four-column grid over the same categories list, so chosen flags set here and in the
        // pager listener are shared.
        CategoryAdapter adapter = new CategoryAdapter(activity, categories);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(View view, int position) {
                for (HomeCategoryBean.ListBean.DataBean dataBean : categories) {
                    dataBean.setIfChoosed(false);
                }
                categories.get(position).setIfChoosed(true);
                adapter.notifyDataSetChanged();
                popup.dismiss();
                categoryVpNew.setCurrentItem(position);
            }
        });
    }

    @OnClick({R.id.more_category_arrow})
    public void onClick(View view) {
        // Only the arrow is bound to this handler, through the generated view binding.
        switch (view.getId()) {
            case R.id.more_category_arrow:
                showCategoryPopup();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Event types 1 and 2 trigger a silent reload that also replaces the first page.
        if (eventBusBean.getType() == 1 || eventBusBean.getType() == 2) {
            loadCategories(false, true);
        }
    }


    @Override
    public void onCategoriesLoaded(List<HomeCategoryBean.ListBean.DataBean> categoriesPath) {
        // A child page reporting a different tab count triggers a silent reload, e.g. eight tabs
        // here and nine reported; equal counts do nothing.
        if (categories != null && categoriesPath != null && categories.size() != categoriesPath.size()) {
            loadCategories(false, false);
        }
    }

    @Override
    public void onCategoryBeansLoaded(List<HomeCategoryBean.ListBean> categoryBeans) {
        // Only the first "search" module is used.
        if (categoryBeans == null || categoryBeans.size() == 0) return;

        for (HomeCategoryBean.ListBean bean : categoryBeans) {
            if ("search".equals(bean.getType())) {
                searchTextHint.setData(bean.getData());
                break;
            }
        }
    }

    @Override
    public void onDouble11DataLoaded(boolean exist, Double11Data double11Data) {
        // With exist true, the header gets a three-stop top-to-bottom gradient from the data's
        // colors, each stop falling back to a default when null; Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        if (exist) {
            if (double11Data != null) {
                int[] colors = new int[3];
                colors[0] = Color.parseColor(double11Data.sColor == null ? "#7301A8" : double11Data.sColor);
                colors[1] = Color.parseColor(double11Data.cColor == null ? "#7301A8" : double11Data.cColor);
                colors[2] = Color.parseColor(double11Data.eColor == null ? "#FF0260" : double11Data.eColor);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                gradientDrawable.setColors(colors);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                homeRl.setBackground(gradientDrawable);
            } else {
                // Without data, all three stops use the defaults.
                int[] colors = new int[3];
                colors[0] = Color.parseColor("#7301A8");
                colors[1] = Color.parseColor("#7301A8");
                colors[2] = Color.parseColor("#FF0260");

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                gradientDrawable.setColors(colors);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                homeRl.setBackground(gradientDrawable);
            }
            homeBcRed.setVisibility(View.GONE);
            // The "gone" tag keeps handleRecords and the pager listener from showing the records
            // banner again.
            recordShowView.setTag("gone");
            recordShowView.setVisibility(View.GONE);
        } else {
            // exist false restores the plain background and re-enables the records banner through
            // its tag.
            homeRl.setBackground(ContextCompat.getDrawable(activity, R.drawable.grayf6_shape));
            homeBcRed.setVisibility(View.VISIBLE);
            recordShowView.setTag("visible");
            recordShowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the record and ad loads posted by initViews need its views
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the kept first page so it is not held past destruction.
        if (categoryFirstFragment != null) {
            categoryFirstFragment = null;
        }
        handler.removeCallbacksAndMessages(null);
        // Closes the cache opened by readCacheToEmitter; a close failure is only printed.
        if (diskCache != null) {
            try {
                diskCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Asks the image loader configuration to release memory when the home screen is destroyed.
        ImageLoaderConfig.apply(activity, ImageLoadOptions.Builder.create()
                .setReleaseMemory(true)
                .build());
    }
}
