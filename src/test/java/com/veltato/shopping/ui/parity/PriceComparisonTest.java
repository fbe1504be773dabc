package com.veltato.shopping.ui.parity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.AdBean;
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
import java.util.Map;

import testsupport.AppRule;

/** A07: the comparison hub and its category lists, the older comparison list, a compared item, prices per platform. */
@RunWith(RobolectricTestRunner.class)
public class PriceComparisonTest {

    @Rule
    public AppRule app = new AppRule();


    /**
     * Opens a screen as a server-driven entry (banner, icon) does through DirectJumper and the route's
     * postcard: each param as a string extra, the param object as "params", dotParams.
     */
    private static <T extends Activity> T jump(Class<T> screen, String targetJson) {
        AdBean.DataBean.DirectBean target = new Gson().fromJson(targetJson, AdBean.DataBean.DirectBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (target.getParam() != null) {
            JsonObject param = new Gson().toJsonTree(target.getParam()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : param.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue().getAsString());
            }
            intent.putExtra("params", param.toString());
        }
        intent.putExtra("dotParams", new HashMap<String, Object>());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRule.idle();
        return activity;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRule.idle();
        return activity;
    }

    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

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
