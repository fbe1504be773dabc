/*
 * Shows a page with an optional image banner and a category tab bar, with one ComparePriceFragment
 * page per category. initViews sets the status-bar padding, the back and search clicks and an
 * empty fragment pager, then calls loadData. The result handler of loadData calls setupBanner and
 * setupCategoryTabs. The fragments list is shared with the pager adapter, so setupCategoryTabs
 * refills it in place and notifies the adapter before binding the MagicIndicator tab bar to the
 * same ViewPager.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.noober.background.view.BLFrameLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.CategoryBean;
import com.veltato.shopping.bean.CompareAllListBean;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.ui.homepage.fragment.ComparePriceFragment;
import com.veltato.shopping.ui.search.activity.SearchActivity;
import com.veltato.shopping.utils.BannerGlideImageLoader;
import com.veltato.shopping.widget.customview.CustomeBanner;
import com.veltato.shopping.widget.customview.SizeTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AnalyticsUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Transformer;
import androidx.core.content.ContextCompat;
import unnamed.CommonUtil;
import io.reactivex.disposables.Disposable;
import unnamed.DirectJumper;
import unnamed.FragmentPageAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.billy.android.loading.Gloading;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import unnamed.TrackingEvents;

@Route(path = "/baice100/compareAllNew")
public class CompareAllActivity extends BaseActivity {

    @BindView(R.id.banner)
    CustomeBanner compareAllBanner;
    @BindView(R.id.compare_allTab)
    MagicIndicator compareAllTab;
    @BindView(R.id.compare_all_Vp)
    ViewPager compareAllVp;
    @BindView(R.id.compare_allCons)
    CoordinatorLayout compareAllCons;
    @BindView(R.id.compare_back)
    ImageView compareBack;
    @BindView(R.id.compare_searchFr)
    BLFrameLayout compareSearchFr;
    @BindView(R.id.compare_allTope)
    LinearLayout comparetopLl;
    /**
     * Wraps only the coordinator layout, so loading and failure states cover that area rather than
     * the whole screen.
     */
    private Gloading.Holder stateView;
    private Map<String, Object> dotParams;
    private FragmentPageAdapter adapter;
    private List<Fragment> fragments;
    private CommonNavigator navigator;

    @Override
    public void initViews() {
        // Analytics parameters from the launching intent, or an empty map; the same map is handed
        // to every category fragment.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        AnalyticsUtil.onEventWithParams(this, "COMPAREALL_PAGE_ENTER_PV", dotParams);

        ImmersionBar.with(this).transparentStatusBar().init();
        stateView = Gloading.getDefault().wrap(compareAllCons).withRetry(this);
        stateView.showLoading();
        // Top padding equals the status-bar height so the header sits below the transparent status
        // bar, with 10 dp added at the bottom.
        comparetopLl.setPadding(0,
                ImmersionBar.getStatusBarHeight(this),
                0,
                CommonUtil.dip2px(this, 10.0));
        compareBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens search with the isComparePrice flag set.
        compareSearchFr.setOnClickListener(v -> {
            openSearch(v);
        });

        fragments = new ArrayList<>();
        // The adapter reads the shared fragments list, which stays empty until category data
        // arrives.
        adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        compareAllVp.setAdapter(adapter);
        loadData();
    }

    private void openSearch(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("isComparePrice",true);
        startActivity(intent);
    }

    /**
     * Rebuilds the tabs from scratch. Fragments are replaced one per category in order, so tab i
     * and page i both refer to categories.get(i), and a new navigator is created on every call.
     */
    private void setupCategoryTabs(List<CategoryBean> categories) {
        fragments.clear();
        for (int i = 0; i < categories.size(); i++) {
            fragments.add(ComparePriceFragment.newInstance(categories.get(i).getCid(),dotParams));
        }
        adapter.notifyDataSetChanged();


        navigator = new CommonNavigator(this);

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categories == null ? 0 : categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SizeTransitionPagerTitleView titleView = new SizeTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(CompareAllActivity.this, R.color.white));
                titleView.setSelectedColor(ContextCompat.getColor(CompareAllActivity.this, R.color.white));
                titleView.setText(categories.get(index).getName());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects the pager page with the same index.
                        compareAllVp.setCurrentItem(index);
                    }
                });
                // The first title starts selected to match pager page 0.
                if (index == 0) {
                    titleView.setSelected(true);
                }
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(CommonUtil.dip2px(CompareAllActivity.this, 20.0));
                indicator.setLineHeight(CommonUtil.dip2px(CompareAllActivity.this, 3.0));
                indicator.setColors(ContextCompat.getColor(CompareAllActivity.this, R.color.white));
                return indicator;
            }

        });

        // With seven or fewer categories the titles share the bar's width evenly; with more they
        // scroll.
        if(categories.size() <= 7) {
            navigator.setAdjustMode(true);
        }else {
            navigator.setAdjustMode(false);
        }

        compareAllTab.setNavigator(navigator);
        // Keeps the indicator in step with page swipes and selection.
        ViewPagerHelper.bind(compareAllTab, compareAllVp);
    }

    /**
     * Plays automatically every 4 seconds and loads one image URL per entry in list order, so a
     * click position indexes back into list.
     */
    private void setupBanner(CustomeBanner banner, List<HomeCategoryBean.ListBean.DataBean> list) {
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new BannerGlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.setAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(6);
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            imgList.add(list.get(i).getImg());
        }
        banner.setImages(imgList);
        banner.start();
        banner.setOnBannerListener(position -> onBannerClick(list, position));
    }

    /**
     * Opens the clicked entry's URL through DirectJumper, with tracking params naming this page
     * and the position.
     */
    private void onBannerClick(List<HomeCategoryBean.ListBean.DataBean> list, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", "compareAll");
        params.put("position", position);
        new DirectJumper(params, TrackingEvents.compareAllBannerClick)
                .openUrl(this, list.get(position).getUrl(), null);
    }

    private void loadData() {
        // The request is sent with no extra parameters.
        Map<String,String> params = new HashMap<>();
        ApiService service = ApiClient.createService(ApiService.class);
        service.getCompareAllList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<CompareAllListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CompareAllListBean compareAllListBean) {
                        handleResult(compareAllListBean);

                    }

                    void handleResult(CompareAllListBean compareAllListBean){
                        // The loading view is cleared for any response; a null body or non-zero
                        // code then changes nothing else.
                        stateView.showLoadSuccess();
                        if (null != compareAllListBean && compareAllListBean.getMessageHeader().getCode() == 0){
                            // The banner is hidden when the response has none.
                            if (null != compareAllListBean.getBanner() && compareAllListBean.getBanner().size() > 0){
                                compareAllBanner.setVisibility(View.VISIBLE);
                                setupBanner(compareAllBanner,compareAllListBean.getBanner());
                            }else {
                                compareAllBanner.setVisibility(View.GONE);
                            }

                            // Tabs are rebuilt only for a non-empty category list; otherwise any
                            // existing tabs remain.
                            if (null != compareAllListBean.getCategoryList() &&
                                compareAllListBean.getCategoryList().size() > 0){
                                setupCategoryTabs(compareAllListBean.getCategoryList());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stateView.showLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void runTask() {
        super.runTask();
        // Clears the failure view and reloads; no loading view is shown during this retry.
        stateView.showLoadSuccess();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_compare_all;
    }
}
