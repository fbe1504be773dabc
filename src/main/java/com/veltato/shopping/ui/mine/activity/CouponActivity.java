/*
 * Shows the user's coupons as four swipeable tabs. initViews reads an optional analytics parameter
 * map from the launching intent, logs a page-enter event and sets up the toolbar. It then builds
 * one CouponFragment per entry of tabTitles and hands the list to an inner FragmentPagerAdapter.
 * The adapter and the TabLayout both read the shared tabTitles array, so tab labels, page order
 * and fragment order all follow its index.
 */
package com.veltato.shopping.ui.mine.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.ui.mine.fragment.CouponFragment;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity {

    @BindView(R.id.orderstatus_vp)
    ViewPager orderStatusVp;
    @BindView(R.id.orderstatus_tabla)
    TabLayout orderStatusTab;
    @BindView(R.id.coupon_toolbar)
    ToolBar couponToolbar;

    /**
     * Filled in initViews in tab order, so index i here is the page shown under tabTitles[i].
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"入账中", "未使用", "已使用", "已过期"};

    /**
     * Analytics parameters passed to the page-enter event and to every coupon fragment; never null
     * once initViews has run.
     */
    private Map<String, Object> dotParams;



    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }
    @Override

    public void initViews() {
        // The extra must hold a Map or this cast fails; a missing extra falls back to an empty map
        // below.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        AnalyticsUtil.onEventWithParams(this, "MYCOUPON_PAGE_ENTER_PV", dotParams);
        couponToolbar.getTitleView().setText("我的实惠券");
        couponToolbar.setLeftImg(R.drawable.ic_back);
        couponToolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        couponToolbar.setStatusbarColor(this);

        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = orderStatusTab.newTab().setText(tabTitles[i]);
            orderStatusTab.addTab(tab);
            // Tab 0 gets the status argument "3"; the other tabs get i - 1, so tabs 1, 2 and 3 get
            // "0", "1" and "2".
            if (i == 0) {
                fragments.add(CouponFragment.newInstance("3",dotParams));
            } else {
                fragments.add(CouponFragment.newInstance("" + (i - 1),dotParams));
            }
        }


        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        // With four pages, a limit of 2 keeps up to two pages on each side of the current one
        // alive, so from page 0 pages 1 and 2 stay built.
        orderStatusVp.setOffscreenPageLimit(2);
        orderStatusVp.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, which reads the
        // same titles, so the labels match the tabs added in the loop.
        orderStatusTab.setupWithViewPager(orderStatusVp);

    }


    /**
     * Inner class so getPageTitle can read the activity's tabTitles; it keeps the list instance it
     * is given.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        @Override
        public int getCount() {
            return fragments.size();
        }

        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // 通过覆写PagerAdapter中的getPageTitle这方法就可以显示标题了
            return tabTitles[position];
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
