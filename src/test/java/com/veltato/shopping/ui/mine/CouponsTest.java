package com.veltato.shopping.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
import com.veltato.shopping.ui.mine.activity.CouponActivity;
import com.veltato.shopping.ui.mine.activity.UseCouponActivity;
import com.veltato.shopping.widget.customerdialog.CouponOnExitDialog;
import com.veltato.shopping.widget.customerdialog.ObtainCouponDialog;
import com.veltato.shopping.widget.customview.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppRule;
import testsupport.Screens;

/** A11: the user's coupons by status, using one on the products it applies to, the coupon dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Rule
    public AppRule app = new AppRule();

    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBean event) {
        events.add(event.getType());
    }

    static ProductDetail.CashCouponBean claim(String kind) {
        Map<String, String> map = new HashMap<>();
        map.put("coupon_id", kind);
        return WalletTest.api().obtainCoupon(map).blockingFirst().getCouponInfo();
    }

    static List<ProductDetail.CashCouponBean> coupons(String status) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        return WalletTest.api().getCouponList(map).blockingFirst().getCouponList();
    }

    /** Buys an item with a coupon through the app's buy link (the coupon is used up). */
    static void buyWith(String itemId, ProductDetail.CashCouponBean coupon) {
        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        map.put("couponId", coupon.getCoupon_id());
        assertEquals(0, WalletTest.api().requestCoupon(map).blockingFirst().getMessageHeader().getCode());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Fragment page(FragmentActivity screen, int position) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.orderstatus_vp + ":" + position);
    }

    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The list of tab i, after the pager has shown it. */
    static RecyclerView tab(FragmentActivity screen, int i) {
        ((ViewPager) screen.findViewById(R.id.orderstatus_vp)).setCurrentItem(i);
        AppRule.idle();
        return list(page(screen, i).getView(), R.id.orderstatus_rv);
    }

    // A11-J01 A11-J02
    @Test
    public void myCouponsAreListedUnderTheirStatusTabs() {
        WalletTest.newUser();
        WalletTest.api().obtainCoupon().blockingFirst(); // the welcome coupon, 7 days
        claim("c3"); // 5 days
        buyWith("201", claim("c2"));
        claim("c2"); // 3 days: expired once the clock is 4 days on
        Intent open = MineTest.entry(R.id.coupon_fl);
        Clock real = Clock.systemDefaultZone();
        AppRule.backend().setClock(Clock.offset(real, Duration.ofDays(4)));
        try {
            CouponActivity screen = Screens.open(CouponActivity.class, open);
            TabLayout tabs = screen.findViewById(R.id.orderstatus_tabla);
            assertEquals(4, tabs.getTabCount());
            assertEquals("入账中", tabs.getTabAt(0).getText().toString());
            assertEquals("已过期", tabs.getTabAt(3).getText().toString());

            RecyclerView usable = tab(screen, 1);
            assertEquals(2, usable.getAdapter().getItemCount());
            assertEquals("新人无门槛券", WalletTest.text(usable.getChildAt(0), R.id.coupon_type));
            assertEquals("数码加倍返券", WalletTest.text(usable.getChildAt(1), R.id.coupon_type));
            assertEquals(View.VISIBLE, usable.getChildAt(0).findViewById(R.id.user_imme_coupon).getVisibility());
            assertEquals(View.VISIBLE, usable.getChildAt(1).findViewById(R.id.couponuse_introduce).getVisibility());

            RecyclerView used = tab(screen, 2);
            assertEquals(1, used.getAdapter().getItemCount());
            assertEquals(View.GONE, used.getChildAt(0).findViewById(R.id.user_imme_coupon).getVisibility());
            assertEquals(View.VISIBLE, used.getChildAt(0).findViewById(R.id.coupon_status_iv).getVisibility());
            assertEquals(1, tab(screen, 3).getAdapter().getItemCount());

            // no coupon comes in later: that tab shows its empty state
            assertEquals(0, tab(screen, 0).getAdapter().getItemCount());
            EmptyView empty = page(screen, 0).getView().findViewById(R.id.empty_view);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals("您还没有对应的实惠券哦～", WalletTest.text(empty, R.id.tv_error_layout));
        } finally {
            AppRule.backend().setClock(real);
        }
    }

    // A11-J02 A11-J03
    /** The "use" button of the first unused coupon in my coupons opens its route, whose postcard carries it. */
    static UseCouponActivity useFirstCoupon(ProductDetail.CashCouponBean coupon) {
        CouponActivity mine = Robolectric.buildActivity(CouponActivity.class).setup().get();
        AppRule.idle();
        tab(mine, 1).getChildAt(0).findViewById(R.id.user_imme_coupon).performClick();
        Intent open = Screens.nextStarted(mine);
        assertEquals(coupon.getCoupon_id(), ((ProductDetail.CashCouponBean) open.getSerializableExtra("cashCouponBean")).getCoupon_id());
        UseCouponActivity use = Screens.open(UseCouponActivity.class, open);
        AppRule.idle();
        return use;
    }

    @Test
    public void buyingOnACouponsProductsPageUsesTheCoupon() {
        WalletTest.newUser();
        ProductDetail.CashCouponBean coupon = claim("c2"); // food only
        UseCouponActivity use = useFirstCoupon(coupon);
        RecyclerView grid = list(use.getWindow().getDecorView(), R.id.usecoupon_rv);
        assertEquals("美食满减券", WalletTest.text(grid.getChildAt(0), R.id.coupon_type));
        assertEquals(1 + shown(coupon, 1), grid.getAdapter().getItemCount());

        EventBus.getDefault().register(this);
        WalletTest.tap(grid.getChildAt(1).findViewById(R.id.lowprice_rob));
        AppRule.idleFor(1000); // the jump dialog's animation, then the buy link
        assertEquals(1, coupons("1").size());
        assertEquals(0, coupons("0").size());
        assertTrue(events.contains(15));

        // the coupon is spent: a second buy with it is refused with the backend's reason
        WalletTest.tap(grid.getChildAt(2).findViewById(R.id.lowprice_rob));
        AppRule.idleFor(1000);
        assertEquals("优惠券已使用或已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(1, coupons("1").size());
    }

    // A11-J03
    @Test
    public void theWelcomeCouponsProductsArePaged() {
        WalletTest.newUser();
        ProductDetail.CashCouponBean welcome = WalletTest.api().obtainCoupon().blockingFirst().getCouponInfo();
        // the first page fails: a tap on the error view loads it
        AppRule.backend().failNext("getCouponProducts");
        UseCouponActivity use = useFirstCoupon(welcome);
        ((View) Screens.withText(use.getWindow().getDecorView(), use.getString(R.string.network_error)).getParent()).performClick();
        RecyclerView grid = use.findViewById(R.id.usecoupon_rv);
        assertEquals(1 + shown(welcome, 1), grid.getAdapter().getItemCount());
        // a full page that held a compared item still leads on to the next
        assertTrue(((SmartRefreshLayout) use.findViewById(R.id.usecoupon_refresh)).autoLoadMore());
        AppRule.idleFor(1000);
        assertEquals(1 + shown(welcome, 1) + shown(welcome, 2), grid.getAdapter().getItemCount());

        // a product opens its detail page
        list(use.getWindow().getDecorView(), R.id.usecoupon_rv).getChildAt(1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("itemId").length() > 0);
    }

    /** The products of a page of 20 the screen shows: the backend's, less the first compared item (is_bj 1). */
    private static int shown(ProductDetail.CashCouponBean coupon, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("coupon_id", coupon.getCoupon_id());
        map.put("pageIndex", String.valueOf(page));
        map.put("pageSize", "20");
        List<ProductListBean.ProductBean> products = WalletTest.api().loadProductList("api/getCouponProducts", map)
                .blockingFirst().getProductList();
        for (ProductListBean.ProductBean product : products) {
            if ("1".equals(product.getIs_bj())) {
                return products.size() - 1;
            }
        }
        return products.size();
    }

    // A11-J03
    @Test
    public void withoutACouponTheProductsPageShowsItsErrorState() {
        WalletTest.newUser();
        UseCouponActivity use = Screens.jump(UseCouponActivity.class, "{\"type\":\"native\",\"url\":\"/baice100/couponUse\"}");
        assertNull(((RecyclerView) use.findViewById(R.id.usecoupon_rv)).getAdapter());
        assertTrue(shows(use.getWindow().getDecorView(), use.getString(R.string.network_error)));
    }


    // A11-J04
    @Test
    public void theStartupCouponIsOfferedOnceAndAnUnusedCouponIsRecalledOnExit() {
        WalletTest.newUser();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        AppRule.idleFor(1600);
        ObtainCouponDialog offer = WalletTest.shown(ObtainCouponDialog.class);
        assertNotNull(offer);
        assertEquals("5元", WalletTest.text(offer.getWindow().getDecorView(), R.id.obtain_coupon_money));
        assertEquals("¥5", WalletTest.text(offer.getWindow().getDecorView(), R.id.obtain_coupon_userange));
        assertEquals(1, coupons("0").size());
        WalletTest.tap(offer.findViewById(R.id.obtain_coupon_imme));
        assertFalse(offer.isShowing());

        // back twice with the coupon unused: the exit dialog recalls it, "use" goes for it and the app stays
        MainActivity main = first.get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(WalletTest.shown(CouponOnExitDialog.class));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CouponOnExitDialog exit = WalletTest.shown(CouponOnExitDialog.class);
        assertNotNull(exit);
        assertEquals("您有一张5元实惠券,下单就挣钱", WalletTest.text(exit.getWindow().getDecorView(), R.id.exit_title));
        assertEquals("新人无门槛券", WalletTest.text(exit.getWindow().getDecorView(), R.id.exit_coupon_introduce));
        WalletTest.tap(exit.findViewById(R.id.exit_use_bt));
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // the next start offers nothing: the welcome coupon is given once
        first.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRule.idleFor(1600);
        assertNull(WalletTest.shown(ObtainCouponDialog.class));
    }
}
