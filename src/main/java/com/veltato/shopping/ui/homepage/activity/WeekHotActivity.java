/*
 * Shows best-selling products as one ViewPager page per platform, with a tab strip above the
 * pager. initViews sets up the toolbar, an empty fragment list and its adapter, then loadPlatforms
 * requests the platform list; bindPlatforms fills platformList, adds one WeekHotFragment per
 * platform and calls initIndicator, which builds the tab titles and binds the tab strip to the
 * pager. The router-injected params string adds request fields, and the intent's dotParams map
 * goes to every page fragment.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.QuickSellListBean;
import com.veltato.shopping.ui.homepage.fragment.WeekHotFragment;
import com.veltato.shopping.widget.customview.SizeTransitionPagerTitleView;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import unnamed.ApiService;
import unnamed.ApiClient;
import unnamed.FragmentPageAdapter;
import unnamed.CommonUtil;
import unnamed.LogUtils;
import com.billy.android.loading.Gloading;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import androidx.core.content.ContextCompat;

@Route(path = "/baice100/hotSale")
public class WeekHotActivity extends BaseActivity {

    @BindView(R.id.week_hot_toolBar)
    ToolBar weekHotToolBar;
    @BindView(R.id.weekhot_tab)
    MagicIndicator weekhotTab;
    @BindView(R.id.weekhot_vp)
    ViewPager weekhotVp;
    @BindView(R.id.weekhot_appbarlayout)
    AppBarLayout weekhotAppbarlayout;
    @BindView(R.id.weekhot_coordinatorLayout)
    CoordinatorLayout weekhotCoordinatorLayout;
    /**
     * Parallel to fragments: tab i and page i come from the same platform entry.
     */
    private List<QuickSellListBean.PlatformListBean> platformList;
    private List<Fragment> fragments;
    private FragmentPageAdapter pagerAdapter;
    private Gloading.Holder refreshHelper;
    private CommonNavigator navigator;
    private Map<String, Object> dotParams;

    /**
     * A JSON object string from the router; its URL-encoded values are decoded and merged into the
     * platform request.
     */
    @Autowired(name = "params")
    public String params;

    @Override
    public void initViews() {
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        AnalyticsUtil.onEventWithParams(this, "HOTSALE_PAGE_ENTER_PV", dotParams);
        // Wraps the activity itself, so the loading and failure layouts cover its content.
        refreshHelper = Gloading.getDefault().wrap(this).withRetry(this);
        // Injection must come before loadPlatforms, which reads params.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this).transparentStatusBar().init();
        // The transparent status bar overlaps the layout, so padding of its height keeps the
        // content below it.
        weekhotCoordinatorLayout.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        weekHotToolBar.getTitleView().setTextColor(ContextCompat.getColor(this, R.color.white));
        weekHotToolBar.getTitleView().setText("畅销榜");
        weekHotToolBar.setLeftClickListener(this::onBackClick);
        weekHotToolBar.setLeftImg(R.drawable.ic_back_white);
        platformList = new ArrayList<>();
        fragments = new ArrayList<>();
        // The adapter is given the fragments list, which bindPlatforms later adds to.
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        // Keeps two pages on each side of the current one alive, so nearby platform pages are not
        // rebuilt on each swipe.
        weekhotVp.setOffscreenPageLimit(2);
        weekhotVp.setAdapter(pagerAdapter);
        refreshHelper.showLoading();
        loadPlatforms();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void initIndicator() {
        navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows platformList, which holds the same platforms the pager
                // pages were created from.
                return platformList == null ? 0 : platformList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizeTransitionPagerTitleView simplePagerTitleView = new SizeTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(WeekHotActivity.this, R.color.white));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(WeekHotActivity.this, R.color.white));
                // Clicking a title moves the pager to that index, and the first tab starts out
                // selected.
                simplePagerTitleView.setText(platformList.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weekhotVp.setCurrentItem(index);
                    }
                });
                if (index == 0) {
                    simplePagerTitleView.setSelected(true);
                }
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(CommonUtil.dip2px(WeekHotActivity.this, 15));
                indicator.setLineHeight(CommonUtil.dip2px(WeekHotActivity.this, 3));
                indicator.setColors(ContextCompat.getColor(WeekHotActivity.this, R.color.white));
                return indicator;
            }
        });
        // Adjust mode spreads up to 7 tabs across the strip's width; with 8 or more it is off and
        // the tabs scroll.
        if (platformList.size() <= 7) {
            navigator.setAdjustMode(true);
        } else {
            navigator.setAdjustMode(false);
        }
        weekhotTab.setNavigator(navigator);
        // Links the strip to the pager so swipes move the indicator and selected title.
        ViewPagerHelper.bind(weekhotTab, weekhotVp);
        // The pager is notified only after the tabs exist, so the fragments added in bindPlatforms
        // appear along with their titles.
        pagerAdapter.notifyDataSetChanged();
    }
    private void loadPlatforms() {
        // Defaults are page 1, 20 items and an empty platform; params entries with the same key
        // replace them, so {"pageSize":"40"} sends 40.
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "1");
        params.put("pageSize", "20");
        params.put("platform", "");
        if (this.params != null) {
            try {
                // Extra request parameters arrive as a JSON object of URL-encoded values
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(this.params).getAsJsonObject().entrySet()) {
                    params.put(entry.getKey(), URLDecoder.decode(entry.getValue().getAsString(), "UTF-8"));
                }
            } catch (Exception ex) {
                LogUtils.logDebug(ex.toString());
            }
        }
        // The request runs on an IO thread, results arrive on the main thread, and the
        // subscription is disposed at ON_DESTROY.
        ApiClient.createService(ApiService.class).getQuickSellList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<QuickSellListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QuickSellListBean value) {
                        // The success layout is shown even for an empty list, which bindPlatforms
                        // then ignores, leaving the pager empty.
                        refreshHelper.showLoadSuccess();
                        bindPlatforms(value.getPlatformList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshHelper.showLoadFailed();
                        // A null list makes bindPlatforms do nothing, so only the failure layout
                        // changes.
                        bindPlatforms(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only a non-empty list has any effect: platformList is replaced, while fragments gains one
     * new fragment per platform on top of what it already holds. The platform id goes in as "" +
     * value, so null becomes "null".
     */
    private void bindPlatforms(List<QuickSellListBean.PlatformListBean> value) {
        if (value != null && value.size() > 0) {
            platformList.clear();
            platformList.addAll(value);
            for (QuickSellListBean.PlatformListBean listBean : platformList) {
                fragments.add(WeekHotFragment.newInstance("" + listBean.getPlatform(), dotParams));
            }
            initIndicator();
        }
    }

    @Override
    public void runTask() {
        super.runTask();
        refreshHelper.showLoading();
        loadPlatforms();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_week_hot;
    }
}
