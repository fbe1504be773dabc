package com.veltato.shopping.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltato.shopping.MyApplication;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.OrderDetailBean;
import com.veltato.shopping.bean.RefreshBean;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.mine.activity.CouponActivity;
import com.veltato.shopping.ui.mine.activity.MyOrderActivity;
import com.veltato.shopping.ui.mine.activity.OrderDetailActivity;
import com.veltato.shopping.ui.mine.activity.RedWalletActivity;
import com.veltato.shopping.ui.mine.activity.SaveMoneyAllActivity;
import com.veltato.shopping.ui.mine.activity.SaveMoneyDetailActivity;
import com.veltato.shopping.ui.mine.activity.SaveMoneyOnlineActivity;
import com.veltato.shopping.ui.mine.activity.ShareOrderActivity;
import com.veltato.shopping.ui.mine.fragment.OrderStatusFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppRule;
import testsupport.Screens;

/** A12: rebate orders (list, receipt, order id), share orders, the savings breakdown, Taobao's own order list. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Rule
    public AppRule app = new AppRule();

    private final List<RefreshBean> events = new ArrayList<>();

    @Subscribe
    public void onRefresh(RefreshBean event) {
        events.add(event);
    }

    /** Buys through the app's buy link; a shareUserId credits the sharer too. */
    static void buy(String itemId, String shareUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        if (shareUserId != null) {
            map.put("shareUserId", shareUserId);
        }
        assertEquals(0, WalletTest.api().requestCoupon(map).blockingFirst().getMessageHeader().getCode());
    }

    static List<OrderDetailBean.OrderListBean> orders(String orderType) {
        Map<String, String> map = new HashMap<>();
        map.put("orderType", orderType);
        map.put("pageSize", "100");
        return WalletTest.api().getOrderList(map).blockingFirst().getOrderList();
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // A12-J01 A12-J02
    @Test
    public void ordersArePagedAndReceiptIsConfirmedFromTheList() {
        WalletTest.newUser();
        for (int i = 0; i < 20; i++) {
            buy(i % 2 == 0 ? "102" : "101", null); // Taobao, Tmall
        }
        buy("202", null); // JD, the newest
        WalletTest.refreshUser(); // the user has orders now
        assertEquals("1", MyApplication.getInstance().getUserInfo().getHasFirstOrder());
        Intent open = MineTest.entry(R.id.orderder_fl);
        EventBus.getDefault().register(this);

        MyOrderActivity screen = Screens.open(MyOrderActivity.class, open);
        TabLayout tabs = screen.findViewById(R.id.orderstatus_tabla);
        assertEquals(4, tabs.getTabCount());
        assertEquals("无效订单", tabs.getTabAt(3).getText().toString());
        RecyclerView all = CouponsTest.tab(screen, 0);
        assertEquals(20, all.getAdapter().getItemCount());
        assertEquals("0", MyApplication.getInstance().getUserInfo().getHasFirstOrder());
        assertEquals(1, events.size());
        View jd = all.getChildAt(0);
        assertEquals("即将到账", WalletTest.text(jd, R.id.orderstatus_status));
        assertEquals(View.GONE, jd.findViewById(R.id.confirm_goods).getVisibility());
        ((SmartRefreshLayout) CouponsTest.page(screen, 0).getView().findViewById(R.id.order_smart_refresh)).autoLoadMore();
        AppRule.idleFor(1000);
        assertEquals(21, all.getAdapter().getItemCount());

        // copy the order id
        View taobao = all.getChildAt(1);
        taobao.findViewById(R.id.orderid_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String orderIid = orders("1").get(1).getOrder_iid();
        assertEquals(orderIid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单编号: " + orderIid, WalletTest.text(taobao, R.id.order_orderid));

        // confirm receipt: the backend credits the rebate, the row turns to "checking"
        View confirm = taobao.findViewById(R.id.confirm_goods);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals("确认收货", WalletTest.text(taobao, R.id.confirm_goods));
        confirm.performClick();
        assertEquals("61", orders("1").get(1).getStatus());
        assertEquals(1, orders("3").size());
        AppRule.idleFor(1500);
        all.measure(0, 0);
        all.layout(0, 0, 1080, 40000);
        assertEquals("订单核对中", WalletTest.text(all.getChildAt(1), R.id.orderstatus_status));
        assertEquals(View.GONE, all.getChildAt(1).findViewById(R.id.confirm_goods).getVisibility());

        // a tap on the row opens the order in Taobao (the stand-in reports no Taobao app) and confirms nothing
        all.getChildAt(2).performClick();
        assertEquals("62", orders("1").get(2).getStatus());

        // pulled to refresh, "已到账" has the credited order; nothing is invalid, that tab shows its empty state
        assertEquals(0, CouponsTest.tab(screen, 2).getAdapter().getItemCount());
        ((SmartRefreshLayout) CouponsTest.page(screen, 2).getView().findViewById(R.id.order_smart_refresh)).autoRefresh();
        AppRule.idleFor(1000);
        assertEquals(1, CouponsTest.tab(screen, 2).getAdapter().getItemCount());
        assertEquals(0, CouponsTest.tab(screen, 3).getAdapter().getItemCount());
        View empty = CouponsTest.page(screen, 3).getView().findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("还没有订单鸭，快去逛逛吧～", WalletTest.text(empty, R.id.tv_error_layout));

        // no order found? customer service
        screen.findViewById(R.id.no_order_rl).performClick();
        Intent service = started();
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("userId=" + MyApplication.getInstance().getUserInfo().getUserId()));
    }

    // A12-J02
    @Test
    public void receiptOfAnOrderTheBackendDoesNotKnowIsRefusedAndChangesNothing() {
        WalletTest.newUser();
        buy("102", null);
        assertEquals("订单不存在", WalletTest.api().confirmReceipt("O0").blockingFirst().getMessageHeader().getMessage());
        assertEquals("62", orders("1").get(0).getStatus());
        WalletTest.refreshUser();
        assertEquals(0, MyApplication.getInstance().getUserInfo().getProfit().getCash(), 0.001);
    }

    // A12-J01
    @Test
    public void aChosenTabOrTheAllOnlyListIsShown() {
        WalletTest.newUser();
        buy("102", null);
        // the savings breakdown's "credited" row opens that tab
        SaveMoneyDetailActivity detail = Robolectric.buildActivity(SaveMoneyDetailActivity.class).setup().get();
        WalletTest.tap(detail.findViewById(R.id.return_coupon_over_rl));
        MyOrderActivity screen = Screens.open(MyOrderActivity.class, started());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.orderstatus_vp)).getCurrentItem());

        // Mine's order summary opens the list of all orders only
        MyOrderActivity single = Screens.open(MyOrderActivity.class, MineTest.entry(R.id.order_detail_container));
        assertEquals(View.GONE, single.findViewById(R.id.orderstatus_tabla).getVisibility());
        assertEquals(1, ((ViewPager) single.findViewById(R.id.orderstatus_vp)).getAdapter().getCount());
        assertEquals(1, CouponsTest.tab(single, 0).getAdapter().getItemCount());
    }

    // A12-J03
    @Test
    public void ordersBoughtThroughMySharesAreListedByStatus() {
        String sharerPhone = "137" + (10_000_000 + (int) (Math.random() * 89_999_999));
        User sharer = AppRule.signIn(sharerPhone);
        WalletTest.newUser();
        buy("102", sharer.getUserInfo().getUserId());
        buy("201", sharer.getUserInfo().getUserId());
        WalletTest.api().confirmReceipt(orders("1").get(0).getOrder_id()).blockingFirst();
        AppRule.signIn(sharerPhone);

        SaveMoneyDetailActivity detail = Screens.open(SaveMoneyDetailActivity.class, MineTest.entry(R.id.save_money_detail_fl));
        WalletTest.tap(detail.findViewById(R.id.share_save_over_rl));
        ShareOrderActivity screen = Screens.open(ShareOrderActivity.class, started());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.orderstatus_vp)).getCurrentItem());
        RecyclerView all = CouponsTest.tab(screen, 0);
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("已到账", WalletTest.text(all.getChildAt(0), R.id.orderstatus_status));
        assertEquals("分享赚¥2.5", WalletTest.text(all.getChildAt(0), R.id.return_coupon_money));
        assertEquals("即将到账", WalletTest.text(all.getChildAt(1), R.id.orderstatus_status));
        assertEquals(1, CouponsTest.tab(screen, 1).getAdapter().getItemCount());
        assertEquals(1, CouponsTest.tab(screen, 2).getAdapter().getItemCount());
        assertEquals(0, CouponsTest.tab(screen, 3).getAdapter().getItemCount());
    }

    // A12-J04
    @Test
    public void savingsScreensShowTheUsersFiguresAndLeadToTheirLists() {
        WalletTest.newUser();
        WalletTest.earnRebateOf("102"); // 2.1 credited
        buy("201", null); // 5 pending
        WalletTest.refreshUser();

        SaveMoneyDetailActivity detail = Screens.open(SaveMoneyDetailActivity.class, MineTest.entry(R.id.save_money_detail_fl));
        assertEquals("2.1元", WalletTest.text(detail, R.id.return_coupon_over));
        assertEquals("5.0元", WalletTest.text(detail, R.id.return_coupon_online));
        assertEquals("累计省30.0元", WalletTest.text(detail, R.id.coupon_save));
        assertEquals("2.0元", WalletTest.text(detail, R.id.redwallet_online));
        WalletTest.tap(detail.findViewById(R.id.return_coupon_over_rl));
        Intent orders = started();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("orderType", -1));
        WalletTest.tap(detail.findViewById(R.id.share_save_online_rl));
        Intent shares = started();
        assertEquals(ShareOrderActivity.class.getName(), shares.getComponent().getClassName());
        assertEquals("unclose", shares.getStringExtra("orderType"));
        WalletTest.tap(detail.findViewById(R.id.redwallet_over_rl));
        assertEquals(RedWalletActivity.class.getName(), started().getComponent().getClassName());

        SaveMoneyOnlineActivity online = Robolectric.buildActivity(SaveMoneyOnlineActivity.class).setup().get();
        assertEquals("¥5.0", WalletTest.text(online, R.id.order_online));
        WalletTest.tap(online.findViewById(R.id.order_online_rl));
        assertEquals(1, started().getIntExtra("orderType", -1));

        SaveMoneyAllActivity total = Robolectric.buildActivity(SaveMoneyAllActivity.class).setup().get();
        assertEquals("¥7.1", WalletTest.text(total, R.id.order_online));
        WalletTest.tap(total.findViewById(R.id.redwallet_earn_rl));
        Intent coupons = started();
        assertEquals(CouponActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("savemoneyall", ((Map<?, ?>) coupons.getSerializableExtra("dotParams")).get("from"));
    }

    // A12-J05
    @Test
    public void taobaosOwnOrderListIsAskedOfTheTaobaoHost() {
        WalletTest.newUser();
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        assertEquals("查看淘宝订单", WalletTest.text(screen, R.id.ensure_order_bt));
        WalletTest.tap(screen.findViewById(R.id.ensure_order_bt));
        assertFalse(screen.isFinishing());
    }
}
