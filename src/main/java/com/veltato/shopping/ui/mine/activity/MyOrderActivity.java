/*
 * Shows order lists as a ViewPager of OrderStatusFragment pages linked to a TabLayout, under a
 * toolbar whose back icon closes the screen. initViews reads two intent extras: orderType chooses
 * the starting page, and extra_params_show_all_only reduces the pager to one page and hides the
 * tab strip. setupViewPager then fills the fragments list that the inner OrderPagerAdapter serves.
 * Clicking the no_order_rl view opens WebViewActivity on a fixed web page, adding the user id when
 * MyApplication holds user info.
 */
package com.veltato.shopping.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.mine.fragment.OrderStatusFragment;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AnalyticsUtil;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.orderstatus_vp)
    ViewPager orderStatusVp;
    @BindView(R.id.orderstatus_tabla)
    TabLayout orderStatusTab;
    @BindView(R.id.no_order_rl)
    RelativeLayout noOrderRl;
    @BindView(R.id.coupon_toolbar)
    ToolBar couponToolBar;


    /**
     * Pages in adapter order: position i holds the fragment created with argument i+1.
     * OrderPagerAdapter reads this same list instance.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles indexed by page position. getPageTitle reads this array directly, so it needs at
     * least as many entries as there are fragments: four, or one in show-all-only mode.
     */
    private String[] tabTitles = {"全部", "即将到账", "已到账", "无效订单"};
    /**
     * Index of the starting page, overwritten in initViews from the intent; for example, orderType
     * 2 opens the third page.
     */
    private int orderType = 0;
    private boolean showAllOnly = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }



    @Override
    public void initViews() {


        couponToolBar.getTitleView().setText("返利订单");
        couponToolBar.setLeftImg(R.drawable.ic_back);
        couponToolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.finish();
            }
        });
        couponToolBar.setStatusbarColor(this);
        // A missing extra yields -1, which goes straight to setCurrentItem, and ViewPager clamps
        // it to the first page.
        orderType = getIntent().getIntExtra("orderType", -1);
        showAllOnly = getIntent().getBooleanExtra("extra_params_show_all_only", false);
        // Must run after both extras are read, because setupViewPager branches on showAllOnly and
        // selects orderType.
        setupViewPager();
        //订单页面统计
        AnalyticsUtil.onEventWithParams(this, "ORDER_PAGE_PV", new HashMap<String, String>());

    }


    private void setupViewPager() {
        // Single-page mode adds one fragment with argument "1" and hides the tab strip.
        if (showAllOnly) {
            fragments.add(OrderStatusFragment.newInstance("1"));
            orderStatusTab.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < tabTitles.length; i++) {
                TabLayout.Tab tab = orderStatusTab.newTab().setText(tabTitles[i]);
                orderStatusTab.addTab(tab);
                // The string argument is the 1-based position: i = 0 gives "1" and i = 3 gives
                // "4".
                fragments.add(OrderStatusFragment.newInstance(i + 1 + ""));
            }
        }


        OrderPagerAdapter tabLayoutAdapter = new OrderPagerAdapter(
                getSupportFragmentManager(), fragments);
        // A limit of 3 with at most four pages keeps every page alive, so switching tabs does not
        // recreate fragments.
        orderStatusVp.setOffscreenPageLimit(3);
        orderStatusVp.setAdapter(tabLayoutAdapter);
        // Selection is set after the adapter, so the index refers to pages that already exist.
        orderStatusVp.setCurrentItem(orderType);
        // Linking comes last so the TabLayout follows the pager's current page and takes its
        // titles from getPageTitle.
        orderStatusTab.setupWithViewPager(orderStatusVp);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Starts WebViewActivity with a url extra. When getUserInfo returns non-null, the user's id is
     * appended as a userId query parameter; otherwise the bare address is used.
     */
    @OnClick({R.id.no_order_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_order_rl:
                Intent intent = new Intent();
                intent.setClass(MyOrderActivity.this, WebViewActivity.class);
                if (MyApplication.getInstance().getUserInfo() != null) {
                    intent.putExtra("url", "http://service.mall.example/h5/customer.html#/h5/quesPart/2/2?userId=" + MyApplication.getInstance().
                            getUserInfo().getUserId());
                } else {
                    intent.putExtra("url", "http://service.mall.example/h5/customer.html#/h5/quesPart/2/2");

                }

                startActivity(intent);
                break;
        }
    }


    /**
     * Serves the activity's fragments list by position. As an inner class, it reads tabTitles from
     * the enclosing activity for page titles.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }


}
