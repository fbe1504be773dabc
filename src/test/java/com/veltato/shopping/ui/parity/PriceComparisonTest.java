package com.veltato.shopping.ui.parity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.fromHome;
import static testsupport.Screens.jump;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.open;
import static testsupport.Screens.row;
import static testsupport.Screens.withText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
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

    /** The hub as a server-driven entry (banner, icon) opens it. */
    private static CompareAllActivity hub() {
        return jump(CompareAllActivity.class, "{type:'native',url:'/baice100/compareAllNew'}");
    }

    /** The compared items of one of the hub's category tabs. */
    private static RecyclerView category(CompareAllActivity hub, int tab) {
        ViewPager pages = hub.findViewById(R.id.compare_all_vp);
        pages.setCurrentItem(tab);
        ComparePriceFragment page = (ComparePriceFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab);
        return laidOut(page.requireView().findViewById(R.id.weekhot_frag_rv));
    }

    private static View clickable(View view) {
        for (int i = 0; !view.hasOnClickListeners() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view.hasOnClickListeners() ? view : null;
    }

    // A07-J01
    @Test
    public void hubShowsBannersAndOneTabPerCategory() {
        CompareAllActivity hub = open(CompareAllActivity.class, fromHome("比价中心"));

        ViewPager pages = hub.findViewById(R.id.compare_all_vp);
        assertEquals(4, pages.getAdapter().getCount()); // the catalogue's compared items fall in 4 categories
        // a banner is a compared group's cheapest offer, which it opens through DirectJumper
        View banner = hub.findViewById(R.id.compare_all_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        clickable(banner).performClick();
        Intent offer = nextStarted(hub);
        assertEquals(ProductDetailActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("203", offer.getStringExtra("itemId"));

        hub.findViewById(R.id.compare_search_fr).performClick();
        Intent search = nextStarted(hub);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("isComparePrice", false));
    }

    // A07-J02
    @Test
    public void categoryListOpensTheItemAndBuysOnThePlatformPage() {
        CompareAllActivity hub = hub();
        RecyclerView nuts = category(hub, 0);
        assertEquals(1, nuts.getAdapter().getItemCount()); // category 2: the group 9001, its cheapest offer
        row(nuts, 0).performClick();
        Intent detail = nextStarted(hub);
        assertEquals(CompareItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9001", detail.getStringExtra("bj_id"));

        RecyclerView gadgets = category(hub, 1);
        assertEquals(2, gadgets.getAdapter().getItemCount()); // category 3: the groups 9002 and 9003
        row(gadgets, 1).findViewById(R.id.compare_rob_imme).performClick();
        Intent buy = nextStarted(hub);
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("url").endsWith("/304"));
    }

    // A07-J03
    @Test
    public void olderCompareListOpensItsItems() {
        AppRule.backend().failNext("getCompareProductList"); // a failed first load: the error view loads it again
        CompareAllTempActivity page = jump(CompareAllTempActivity.class, "{type:'native',url:'/baice100/compareAll'}");
        ((View) withText(page.getWindow().getDecorView(), page.getString(R.string.network_error)).getParent()).performClick();
        RecyclerView items = laidOut(page.findViewById(R.id.compare_all_rv));
        assertEquals(1 + 5, items.getAdapter().getItemCount()); // search header + the 5 compared groups

        row(items, 1).performClick();
        Intent detail = nextStarted(page);
        assertEquals(CompareItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9001", detail.getStringExtra("bj_id"));
        row(items, 2).performClick();
        assertEquals("9002", nextStarted(page).getStringExtra("bj_id"));
    }

    // A07-J04
    @Test
    public void comparedItemShowsItsShopsAndBuysOnTheChosenOne() {
        CompareAllActivity hub = hub();
        row(category(hub, 0), 0).performClick();
        AppRule.backend().failNext("getProductDetail"); // a failed load: the error view loads it again
        CompareItemDetailActivity item = open(CompareItemDetailActivity.class, nextStarted(hub));
        ((View) withText(item.getWindow().getDecorView(), item.getString(R.string.network_error)).getParent()).performClick();

        RecyclerView rows = laidOut(item.findViewById(R.id.compare_detail_rv));
        assertTrue(rows.getAdapter().getItemCount() > 3);
        // the shoppers' feedback: its tags' total and the comments
        View feedback = row(rows, 1);
        assertEquals("用户反馈(454)", ((TextView) feedback.findViewById(R.id.evaluate_number)).getText().toString());
        assertEquals("日期新鲜，发货很快", ((TextView) feedback.findViewById(R.id.evaluate_content2)).getText().toString());
        LinearLayout shops = row(rows, 0).findViewById(R.id.compare_shop_info);
        assertEquals(2 + 2, shops.getChildCount()); // title, divider, the group's two other shops
        shops.getChildAt(3).performClick();
        assertTrue(nextStarted(item).getStringExtra("url").endsWith("/202"));
        item.findViewById(R.id.buy_coupon).performClick();
        Intent buy = nextStarted(item);
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getStringExtra("url").endsWith("/203"));

        row(category(hub, 1), 1).performClick();
        CompareItemDetailActivity charger = open(CompareItemDetailActivity.class, nextStarted(hub));
        shops = row(laidOut(charger.findViewById(R.id.compare_detail_rv)), 0).findViewById(R.id.compare_shop_info);
        assertEquals(2 + 1, shops.getChildCount()); // the group 9003 has one other shop
        charger.findViewById(R.id.buy_coupon).performClick();
        assertTrue(nextStarted(charger).getStringExtra("url").endsWith("/304"));
    }

    // A07-J04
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

    // A07-J05
    @Test
    public void paritySwitchesPlatformsAndOpensTheirGoods() {
        CompareAllTempActivity list = jump(CompareAllTempActivity.class, "{type:'native',url:'/baice100/compareAll'}");
        RecyclerView items = laidOut(list.findViewById(R.id.compare_all_rv));
        row(items, 1).findViewById(R.id.compare_price_ll).performClick();
        ParityDetailActivity parity = open(ParityDetailActivity.class, nextStarted(list));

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

        items.scrollToPosition(3);
        row(laidOut(items), 3).findViewById(R.id.compare_price_ll).performClick();
        ParityDetailActivity chargers = open(ParityDetailActivity.class, nextStarted(list));
        assertEquals(2, ((RecyclerView) chargers.findViewById(R.id.rv_platform)).getAdapter().getItemCount()); // 9003: JD, Tmall
    }

    // A07-J05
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
