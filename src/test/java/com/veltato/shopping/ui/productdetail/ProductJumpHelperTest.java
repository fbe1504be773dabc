package com.veltato.shopping.ui.productdetail;

import static com.veltato.shopping.ui.productdetail.DetailScreens.api;
import static com.veltato.shopping.ui.productdetail.DetailScreens.next;
import static com.veltato.shopping.ui.productdetail.DetailScreens.openDetail;
import static com.veltato.shopping.ui.productdetail.DetailScreens.row;
import static com.veltato.shopping.ui.productdetail.DetailScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppRule.signIn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppRule;
import unnamed.JumpDialog;

/** A06: getting a coupon or buying (ProductJumpHelper) from the detail page, and the purchase complete page. */
@RunWith(RobolectricTestRunner.class)
public class ProductJumpHelperTest {

    @Rule
    public AppRule app = new AppRule();

    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBean event) {
        events.add(event.getType());
    }

    private static int orders(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("orderType", status);
        return api().getOrderList(params).blockingFirst().getOrderList().size();
    }

    // A06-J02 A06-J03
    @Test
    public void loggedOutBuyAuthorisesTaobaoOrOpensLogin() {
        for (String itemId : new String[]{"103", "402"}) { // Taobao, Tmall
            ProductDetailActivity taobao = openDetail(itemId);
            taobao.bottomRight.performClick();
            // the Baichuan stand-in: Taobao authorisation needs the Taobao app, which is missing
            assertEquals("-1Taobao app not installed", ShadowToast.getTextOfLatestToast());
            assertNull(next(taobao));
            ShadowToast.reset();
        }

        ProductDetailActivity pdd = openDetail("105");
        pdd.bottomRight.performClick();
        Intent login = next(pdd);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("105", login.getStringExtra("itemId"));
        assertEquals("4", login.getStringExtra("platForm"));
        assertEquals("1.2", login.getStringExtra("returnCash"));
    }

    // A06-J02
    @Test
    public void buyOpensTheShopAppOrItsPage() {
        signIn("13900000011");
        api().obtainCoupon().blockingFirst();
        EventBus.getDefault().register(this);
        ProductDetailActivity taobao = openDetail("103");
        taobao.bottomRight.performClick();
        JumpDialog jump = (JumpDialog) ShadowDialog.getLatestDialog();
        assertTrue(jump.isShowing());
        AppRule.idleFor(1500);
        assertFalse(jump.isShowing());
        // the order is placed with the coupon the page chose, which is used up (event 15)
        assertEquals(1, orders("1"));
        assertTrue(events.contains(15));
        Map<String, String> used = new HashMap<>();
        used.put("status", "1");
        assertEquals(1, api().getCouponList(used).blockingFirst().getCouponList().size());

        ProductDetailActivity jd = openDetail("308");
        jd.bottomRight.performClick();
        AppRule.idleFor(1500);
        Intent page = next(jd);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/go/jd/308?coupon=30"));

        ProductDetailActivity pdd = openDetail("105");
        pdd.bottomRight.performClick();
        AppRule.idleFor(1500);
        assertEquals("请先安装拼多多客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.xunmeng.pinduoduo";
        shadowOf(pdd.getPackageManager()).installPackage(app);
        ProductDetailActivity pddApp = openDetail("105");
        pddApp.bottomRight.performClick();
        AppRule.idleFor(1500);
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing/105?coupon=5",
                next(pddApp).getDataString());
        assertEquals(4, orders("1"));

        // a failed request: no order, the page says the network failed
        AppRule.backend().failNext("requestCoupon");
        ProductDetailActivity failed = openDetail("308");
        failed.bottomRight.performClick();
        AppRule.idleFor(1500);
        assertEquals("网络连接异常,请稍后重试!", ShadowToast.getTextOfLatestToast());
        assertNull(next(failed));
        assertEquals(4, orders("1"));
    }

    // A06-J09
    @Test
    public void purchaseCompletePageReportsAndLeadsOn() {
        signIn("13900000012");
        EventBus.getDefault().register(this);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (String itemId : new String[]{"103", "301"}) {
            BuyCompleteActivity.start(host, itemId);
            BuyCompleteActivity done = start(BuyCompleteActivity.class, next(host));
            Map<String, String> related = new HashMap<>();
            related.put("itemId", itemId);
            int guesses = api().getItemRecommendList(related, "k").blockingFirst().getProductList().size();
            assertEquals(1 + guesses, done.recyclerView.getAdapter().getItemCount());
            row(done.recyclerView, 1).performClick();
            assertTrue(done.isFinishing());
            assertEquals(ProductDetailActivity.class.getName(), next(done).getComponent().getClassName());
        }
        assertEquals(2, events.stream().filter(type -> type == 1).count());

        BuyCompleteActivity.start(host, "103");
        BuyCompleteActivity more = start(BuyCompleteActivity.class, next(host));
        row(more.recyclerView, 0).findViewById(R.id.btn_continue_buy).performClick();
        assertEquals(MainActivity.class.getName(), next(more).getComponent().getClassName());
        assertTrue(more.isFinishing());

        // the order list lives in the Taobao app (Baichuan stand-in): its failure is shown
        BuyCompleteActivity orders = start(BuyCompleteActivity.class, new Intent(host, BuyCompleteActivity.class));
        row(orders.recyclerView, 0).findViewById(R.id.btn_order_list).performClick();
        assertEquals("Taobao app not installed", ShadowToast.getTextOfLatestToast());
        assertTrue(orders.isFinishing());

        // a failed "guess you like" comes on a pull
        AppRule.backend().failNext("getItemRecommendList");
        BuyCompleteActivity.start(host, "103");
        BuyCompleteActivity failed = start(BuyCompleteActivity.class, next(host));
        assertEquals(1, failed.recyclerView.getAdapter().getItemCount());
        ((SmartRefreshLayout) failed.recyclerView.getParent()).autoRefresh();
        AppRule.idleFor(3000);
        assertEquals(more.recyclerView.getAdapter().getItemCount(), failed.recyclerView.getAdapter().getItemCount());
    }
}
