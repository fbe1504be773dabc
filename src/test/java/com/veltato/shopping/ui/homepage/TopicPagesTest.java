package com.veltato.shopping.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.fromHome;
import static testsupport.Screens.jump;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.open;
import static testsupport.Screens.row;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.ui.homepage.activity.ActivitiDetailActivity;
import com.veltato.shopping.ui.homepage.activity.LimitTimeBuyActivity;
import com.veltato.shopping.ui.homepage.activity.LowPriceActivity;
import com.veltato.shopping.ui.homepage.activity.WeekHotActivity;
import com.veltato.shopping.ui.homepage.fragment.WeekHotFragment;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

import testsupport.AppRule;
import unnamed.JumpDialog;

/** A04: zone lists, the flash sale and its reservations, the low-price topic, best sellers by platform. */
@RunWith(RobolectricTestRunner.class)
public class TopicPagesTest {

    @Rule
    public AppRule app = new AppRule();

    /** Noon today: the 10:00 flash-sale slot runs, the 14:00 and 20:00 slots have not started. */
    private static void atNoon() {
        ZoneId zone = ZoneId.systemDefault();
        AppRule.backend().setClock(Clock.fixed(LocalDate.now(zone).atTime(12, 0).atZone(zone).toInstant(), zone));
    }

    private static RecyclerView list(Activity activity, int id) {
        return laidOut(activity.findViewById(id));
    }

    // A04-J01
    @Test
    public void zoneListShowsTheTopicAndOpensAProduct() {
        ActivitiDetailActivity zone = jump(ActivitiDetailActivity.class,
                "{type:'native',url:'/baice100/ActivitiDetail',param:{topic:'hot'}}");

        assertEquals("爆款热卖", ((TextView) zone.findViewById(R.id.tv_center1)).getText().toString());
        RecyclerView products = list(zone, R.id.activiti_rv);
        assertTrue(products.getAdapter().getItemCount() >= 2);

        row(products, 1).performClick();
        Intent detail = nextStarted(zone);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("itemId"));
    }

    // A04-J01: an ended zone, from its home entry
    @Test
    public void endedZoneOffersTheOthers() {
        ActivitiDetailActivity zone = open(ActivitiDetailActivity.class, fromHome("618年中大促"));

        assertEquals("618年中大促", ((TextView) zone.findViewById(R.id.tv_center1)).getText().toString());
        assertEquals(View.VISIBLE, zone.findViewById(R.id.look_other_Ll).getVisibility());
        assertEquals(View.GONE, zone.findViewById(R.id.activiti_refresh).getVisibility());
        zone.findViewById(R.id.look_other_tv).performClick();
        assertTrue(zone.isFinishing());
    }

    // A04-J02
    @Test
    public void flashSaleShowsTheSlotsAndOpensARunningItem() {
        atNoon();
        LimitTimeBuyActivity sale = jump(LimitTimeBuyActivity.class, "{type:'native',url:'/baice100/limitTimeBuy'}");

        RecyclerView slots = list(sale, R.id.limit_time_title);
        assertEquals(4, slots.getAdapter().getItemCount()); // 00:00, 10:00, 14:00, 20:00
        RecyclerView products = list(sale, R.id.limit_time_buy_rv);
        assertTrue(products.getAdapter().getItemCount() >= 2);
        TextView button = row(products, 0).findViewById(R.id.product_sales_bt);
        assertEquals("马上抢", button.getText().toString());

        button.performClick();
        assertEquals(ProductDetailActivity.class.getName(), nextStarted(sale).getComponent().getClassName());
    }

    // A04-J02: slots not started and over, picked after more of the guess list was loaded
    @Test
    public void flashSaleItemsFollowTheirSlot() {
        atNoon();
        LimitTimeBuyActivity sale = jump(LimitTimeBuyActivity.class, "{type:'native',url:'/baice100/limitTimeBuy'}");
        RecyclerView slots = list(sale, R.id.limit_time_title);
        ((SmartRefreshLayout) sale.findViewById(R.id.limit_time_buy_refresh)).autoLoadMore();
        AppRule.idleFor(1000);

        row(slots, 2).performClick(); // 14:00, not started
        View item = row(list(sale, R.id.limit_time_buy_rv), 0);
        assertEquals("预约抢购", ((TextView) item.findViewById(R.id.product_sales_bt)).getText().toString());
        item.performClick();
        assertEquals("活动还没有开始哦!", ShadowToast.getTextOfLatestToast());

        row(list(sale, R.id.limit_time_title), 0).performClick(); // 00:00, over
        item = row(list(sale, R.id.limit_time_buy_rv), 0);
        assertEquals("已抢光", ((TextView) item.findViewById(R.id.product_sales_bt)).getText().toString());
        item.performClick();
        assertEquals("该商品已抢完!", ShadowToast.getTextOfLatestToast());
    }

    // A04-J02: a failed load and its retry
    @Test
    public void flashSaleCanBeRetriedAfterAFailedLoad() {
        AppRule.backend().failNext("getLimitList");
        LimitTimeBuyActivity sale = jump(LimitTimeBuyActivity.class, "{type:'native',url:'/baice100/limitTimeBuy'}");
        assertEquals(0, list(sale, R.id.limit_time_title).getAdapter().getItemCount());

        ViewGroup wrapper = (ViewGroup) ((ViewGroup) sale.findViewById(android.R.id.content)).getChildAt(0);
        wrapper.getChildAt(wrapper.getChildCount() - 1).performClick(); // the error view retries
        AppRule.idle();
        assertEquals(4, list(sale, R.id.limit_time_title).getAdapter().getItemCount());

        // a failed page of the guess list is asked for again by the next load
        RecyclerView products = list(sale, R.id.limit_time_buy_rv);
        int shown = products.getAdapter().getItemCount();
        SmartRefreshLayout refresh = sale.findViewById(R.id.limit_time_buy_refresh);
        AppRule.backend().failNext("getProductList");
        refresh.autoLoadMore();
        AppRule.idleFor(2000);
        assertEquals(shown, products.getAdapter().getItemCount());
        refresh.autoLoadMore();
        AppRule.idleFor(1000);
        assertTrue(products.getAdapter().getItemCount() > shown);
    }

    // A04-J03, the harmless mistake: signed out, the login first
    @Test
    public void reservingAFlashSaleItemAsksForLoginThenGoesThroughOnce() throws InterruptedException {
        atNoon();
        LimitTimeBuyActivity sale = jump(LimitTimeBuyActivity.class, "{type:'native',url:'/baice100/limitTimeBuy'}");
        row(list(sale, R.id.limit_time_title), 2).performClick();

        row(list(sale, R.id.limit_time_buy_rv), 0).findViewById(R.id.product_sales_bt).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(sale).getComponent().getClassName());

        // signed in as LoginByPhoneActivity does it: the session saved, then EventBus 1
        AppRule.signIn("13900000402");
        EventBus.getDefault().post(new EventBusBean(1));
        assertEquals("预约成功，开抢时提醒您", ShadowToast.getTextOfLatestToast());

        AppRule.idleFor(1000); // past the fast-click filter
        Thread.sleep(500); // ClickFilter reads the wall clock, which the looper does not move
        row(list(sale, R.id.limit_time_buy_rv), 0).findViewById(R.id.product_sales_bt).performClick();
        assertEquals("每场限抢一件", ShadowToast.getTextOfLatestToast());
    }

    // A04-J03: notifications off
    @Test
    public void reservingWithNotificationsOffLeadsToTheSettings() {
        atNoon();
        LimitTimeBuyActivity sale = jump(LimitTimeBuyActivity.class, "{type:'native',url:'/baice100/limitTimeBuy'}");
        AppRule.signIn("13900000403");
        NotificationManager notifications = (NotificationManager) sale.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);

        row(list(sale, R.id.limit_time_title), 3).performClick();
        row(list(sale, R.id.limit_time_buy_rv), 0).findViewById(R.id.product_sales_bt).performClick();

        ShadowDialog.getLatestDialog().findViewById(R.id.go_open_notification).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", nextStarted(sale).getAction());
    }

    // A04-J04
    @Test
    public void lowPriceTopicShowsItsBannerAndGrid() {
        LowPriceActivity topic = open(LowPriceActivity.class, fromHome("特价专区"));

        RecyclerView grid = list(topic, R.id.lowprice_rv);
        assertTrue(grid.getAdapter().getItemCount() >= 3);
        // the banner's pages show the other topics, the second opens its own
        ViewPager banner = (ViewPager) ((ViewGroup) row(grid, 0).findViewById(R.id.homebanner_layout)).getChildAt(0);
        assertTrue(banner.getAdapter().getCount() >= 2);
        banner.setCurrentItem(1);
        banner.getChildAt(1).performClick();
        Intent other = nextStarted(topic);
        assertEquals(ActivitiDetailActivity.class.getName(), other.getComponent().getClassName());
        assertNotNull(other.getStringExtra("topic"));
        assertNotEquals("low", other.getStringExtra("topic"));
        row(grid, 1).performClick();
        assertEquals(ProductDetailActivity.class.getName(), nextStarted(topic).getComponent().getClassName());
        row(grid, 1).findViewById(R.id.lowprice_rob).performClick(); // buying needs a signed-in user
        assertEquals(LoginActivity.class.getName(), nextStarted(topic).getComponent().getClassName());
    }

    // A04-J05
    @Test
    public void bestSellersHaveOnePagePerPlatform() {
        WeekHotActivity hot = jump(WeekHotActivity.class, "{type:'native',url:'/baice100/hotSale'}");

        ViewPager pages = hot.findViewById(R.id.weekhot_vp);
        assertEquals(5, pages.getAdapter().getCount()); // all, Taobao, Tmall, JD, PDD
        WeekHotFragment jd = (WeekHotFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(3);
        assertEquals("3", jd.getArguments().getString("CATEGORY_ID"));
    }

    // A04-J06
    @Test
    public void aPlatformsBestSellersAreRankedAndBought() {
        WeekHotActivity hot = jump(WeekHotActivity.class, "{type:'native',url:'/baice100/hotSale'}");
        ViewPager pages = hot.findViewById(R.id.weekhot_vp);
        pages.setCurrentItem(3); // as the JD tab's title does
        AppRule.idle();
        WeekHotFragment jd = (WeekHotFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(3);
        RecyclerView ranked = laidOut(jd.requireView().findViewById(R.id.weekhot_frag_rv));

        assertTrue(ranked.getAdapter().getItemCount() >= 2);
        assertEquals(View.VISIBLE, row(ranked, 0).findViewById(R.id.sale_rank_2).getVisibility());
        assertTrue(((TextView) row(ranked, 1).findViewById(R.id.original_price)).getText().toString().startsWith("京东"));
        row(ranked, 1).performClick();
        Intent detail = nextStarted(hot);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((Map<?, ?>) detail.getSerializableExtra("dotParams")).get("eplatform"));

        AppRule.signIn("13900000404");
        row(ranked, 1).findViewById(R.id.rob_imme).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof JumpDialog);
    }

    // A04-J05: a failed load and its retry
    @Test
    public void bestSellersCanBeRetriedAfterAFailedLoad() {
        AppRule.backend().failNext("getQuickSellList");
        WeekHotActivity hot = jump(WeekHotActivity.class, "{type:'native',url:'/baice100/hotSale'}");
        ViewPager pages = hot.findViewById(R.id.weekhot_vp);
        assertEquals(0, pages.getAdapter().getCount());

        ViewGroup wrapper = (ViewGroup) ((ViewGroup) hot.findViewById(android.R.id.content)).getChildAt(0);
        wrapper.getChildAt(wrapper.getChildCount() - 1).performClick(); // the error view retries
        AppRule.idle();
        assertEquals(5, pages.getAdapter().getCount());
    }
}
