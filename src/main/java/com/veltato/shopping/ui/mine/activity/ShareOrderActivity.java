/*
 * Shows the user's shared orders in four swipeable pages, one per status filter, with a tab strip
 * above them. initViews reads an optional orderType extra and calls getBackIcon. getBackIcon
 * builds one ShareOrderFragment per tab, wraps them in OrderPagerAdapter, opens the page that
 * matches orderType and then links the tabs to the pager. fragmentList and tabTitles must stay in
 * the same order, because the adapter takes each page's title from tabTitles by position.
 */
package com.veltato.shopping.ui.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.ui.mine.fragment.ShareOrderFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 分享订单，按状态分页显示：全部、即将到账、已到账、已失效
 */
public class ShareOrderActivity extends ToolbarActivity {
  @BindView(R.id.orderstatus_vp)
  ViewPager orderStatusVp;
  @BindView(R.id.orderstatus_tabla)
  TabLayout orderStatusTab;
  private String orderType = "";
  private List<Fragment> fragmentList = new ArrayList<>();
  private String[] tabTitles = new String[]{"全部", "即将到账", "已到账", "已失效"};

  @Override public void initViews() {
    setTitleAndFinish("分享订单");
    setLeftIcon(R.drawable.ic_back);
    // A missing extra leaves orderType null, which later keeps the first page selected.
    orderType = getIntent().getStringExtra("orderType");
    getBackIcon();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void getBackIcon() {
    for (int i = 0; i < tabTitles.length; i++) {
      TabLayout.Tab tabItem = orderStatusTab.newTab();
      tabItem.setText(tabTitles[i]);
      orderStatusTab.addTab(tabItem);
      switch (i) {
        case 0:
          // The all-orders page passes an empty filter string; the other three pages pass unclose,
          // close and invalid.
          fragmentList.add(ShareOrderFragment.newInstance(""));
          break;
        case 1:
          fragmentList.add(ShareOrderFragment.newInstance("unclose"));
          break;
        case 2:
          fragmentList.add(ShareOrderFragment.newInstance("close"));
          break;
        case 3:
          fragmentList.add(ShareOrderFragment.newInstance("invalid"));
          break;
      }
    }
    OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragmentList);
    // A limit of 2 keeps up to two pages on each side of the current one alive, so with four pages
    // most swipes reuse existing fragments.
    orderStatusVp.setOffscreenPageLimit(2);
    orderStatusVp.setAdapter(adapter);
    // For example, orderType close selects index 2, while an unmatched value such as an empty
    // string leaves page 0.
    if (orderType != null) {
      switch (orderType) {
        case "unclose":
          orderStatusVp.setCurrentItem(1);
          break;
        case "close":
          orderStatusVp.setCurrentItem(2);
          break;
        case "invalid":
          orderStatusVp.setCurrentItem(3);
          break;
      }
    }
    // Linking happens after the adapter and the current item are set, so the tabs take their
    // labels from getPageTitle and show the chosen page as selected.
    orderStatusTab.setupWithViewPager(orderStatusVp);
  }

  public class OrderPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
      super(fm);
      this.fragments = fragments;
    }

    @Override public int getCount() {
      return fragments.size();
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public CharSequence getPageTitle(int position) {
      return tabTitles[position];
    }
  }

  @Override public int getLayoutId() {
    return R.layout.activity_my_order;
  }
}
