package com.veltato.shopping.ui.parity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.jump;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.open;
import static testsupport.Screens.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltato.shopping.R;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.homepage.activity.CompareAllActivity;
import com.veltato.shopping.ui.homepage.activity.CompareAllTempActivity;
import com.veltato.shopping.ui.homepage.fragment.ComparePriceFragment;
import com.veltato.shopping.ui.parity.activity.CompareItemDetailActivity;
import com.veltato.shopping.ui.parity.activity.ParityDetailActivity;
import com.veltato.shopping.ui.search.activity.SearchActivity;
import com.veltato.shopping.widget.customview.EmptyView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import testsupport.AppRule;

/** A07: the comparison hub and its category lists, the older comparison list, a compared item, prices per platform. */
@RunWith(RobolectricTestRunner.class)
public class PriceComparisonTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void hubShowsBannersAndOneTabPerCategory() {
        CompareAllActivity hub = jump(CompareAllActivity.class, "{type:'native',url:'/baice100/compareAllNew'}");

        assertEquals(View.VISIBLE, hub.findViewById(R.id.compare_all_banner).getVisibility());
        ViewPager pages = hub.findViewById(R.id.compare_all_vp);
        assertEquals(4, pages.getAdapter().getCount()); // the catalogue's compared items fall in 4 categories

        hub.findViewById(R.id.compare_search_fr).performClick();
        Intent search = nextStarted(hub);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("isComparePrice", false));
    }

    @Test
    public void categoryListOpensTheItemAndBuysOnThePlatformPage() {
        CompareAllActivity hub = jump(CompareAllActivity.class, "{type:'native',url:'/baice100/compareAllNew'}");
        ViewPager pages = hub.findViewById(R.id.compare_all_vp);
        ComparePriceFragment first = (ComparePriceFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        RecyclerView items = laidOut(first.requireView().findViewById(R.id.weekhot_frag_rv));
        assertEquals(1, items.getAdapter().getItemCount()); // category 2: the group 9001, its cheapest offer

        row(items, 0).performClick();
        Intent detail = nextStarted(hub);
        assertEquals(CompareItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9001", detail.getStringExtra("bj_id"));

        row(items, 0).findViewById(R.id.compare_rob_imme).performClick();
        Intent buy = nextStarted(hub);
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("url").endsWith("/203"));
    }

    @Test
    public void olderCompareListOpensItemsAndPricesPerPlatform() {
        CompareAllTempActivity page = jump(CompareAllTempActivity.class, "{type:'native',url:'/baice100/compareAll'}");
        RecyclerView items = laidOut(page.findViewById(R.id.compare_all_rv));
        assertTrue(items.getAdapter().getItemCount() >= 3); // search header + compared items

        row(items, 1).performClick();
        Intent detail = nextStarted(page);
        assertEquals(CompareItemDetailActivity.class.getName(), detail.getComponent().getClassName());

        row(items, 1).findViewById(R.id.compare_price_ll).performClick();
        assertEquals(ParityDetailActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void comparedItemShowsItsShopsAndBuysOnTheChosenOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CompareItemDetailActivity.start(host, "9001", "list", new HashMap<String, Object>());
        CompareItemDetailActivity item = open(CompareItemDetailActivity.class, nextStarted(host));

        RecyclerView rows = laidOut(item.findViewById(R.id.compare_detail_rv));
        assertTrue(rows.getAdapter().getItemCount() > 3);
        LinearLayout shops = row(rows, 0).findViewById(R.id.compare_shop_info);
        assertEquals(2 + 2, shops.getChildCount()); // title, divider, the group's two other shops

        shops.getChildAt(3).performClick();
        assertTrue(nextStarted(item).getStringExtra("url").endsWith("/202"));
        item.findViewById(R.id.buy_coupon).performClick();
        Intent buy = nextStarted(item);
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("url").endsWith("/203"));
    }

    @Test
    public void unknownComparedItemShowsNoData() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CompareItemDetailActivity.start(host, "404", "list", new HashMap<String, Object>());
        CompareItemDetailActivity item = open(CompareItemDetailActivity.class, nextStarted(host));

        assertEquals(View.VISIBLE, item.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.buy_coupon_fl).getVisibility());
        item.findViewById(R.id.buy_coupon).performClick();
        assertEquals(null, nextStarted(item));
    }

    @Test
    public void paritySwitchesPlatformsAndOpensTheirGoods() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ParityDetailActivity.start(host, "9001");
        ParityDetailActivity parity = open(ParityDetailActivity.class, nextStarted(host));

        assertEquals(View.GONE, parity.findViewById(R.id.empty_view).getVisibility());
        RecyclerView platforms = laidOut(parity.findViewById(R.id.rv_platform));
        assertEquals(3, platforms.getAdapter().getItemCount()); // PDD, Taobao, JD, cheapest first
        RecyclerView goods = laidOut(parity.findViewById(R.id.rv_goods));
        String first = ((TextView) row(goods, 0).findViewById(R.id.tv_goods_name)).getText().toString();

        row(platforms, 2).performClick();
        goods = laidOut(goods);
        assertTrue(!first.equals(((TextView) row(goods, 0).findViewById(R.id.tv_goods_name)).getText().toString()));
        row(goods, 0).performClick();
        Intent buy = nextStarted(parity);
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("url").endsWith("/202"));
    }

    @Test
    public void parityOfAnUnknownItemShowsTheErrorView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ParityDetailActivity.start(host, "404");
        ParityDetailActivity parity = open(ParityDetailActivity.class, nextStarted(host));

        EmptyView empty = parity.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_error_layout).getVisibility());
        assertEquals(0, ((RecyclerView) parity.findViewById(R.id.rv_platform)).getChildCount());
    }
}
