package com.veltato.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.shown;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.FragmentChangeBean;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.receiver.UpdateService;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.mine.activity.UseCouponActivity;
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
import com.veltato.shopping.widget.customerdialog.CouponOnExitDialog;
import com.veltato.shopping.widget.customerdialog.ObtainCouponDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.AppRule;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.NotificationDialog;
import unnamed.PreferenceDelegate;
import unnamed.UpdateDialog;
import unnamed.UserPreferences;

/** A01: the main screen MainActivity as SplashActivity opens it, and what it does on its own. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public AppRule app = new AppRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void consented() {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app as a launcher tap (or a link) does: the splash, skipped, then the main screen. */
    private MainActivity start(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        splash.mSkip.performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    private MainActivity start() {
        return start(new Intent());
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void version(String name) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.versionName = name;
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    // A01-J04 A01-J08 (the harmless mistake: a tab index out of range)
    @Test
    public void opensOnTheHomeTabAndSwitchesTabsOnTapAndOnRequest() {
        MainActivity main = start();
        assertEquals(0, main.mViewPager.getCurrentItem());
        assertTrue(main.alphaTabsIndicator.getTabView(0).isSelected());

        main.alphaTabsIndicator.getTabView(2).performClick();
        assertEquals(2, main.mViewPager.getCurrentItem());

        // a server-driven jump of type fragment asks for a tab
        EventBus.getDefault().post(new FragmentChangeBean(1));
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertTrue(main.alphaTabsIndicator.getTabView(1).isSelected());
        assertFalse(main.alphaTabsIndicator.getTabView(2).isSelected());

        // a tab that does not exist: the current one stays
        EventBus.getDefault().post(new FragmentChangeBean(3));
        assertEquals(1, main.mViewPager.getCurrentItem());
    }

    // A01-J05 (the harmless mistake: a link of another scheme)
    @Test
    public void aSharedProductLinkOpensTheProductWithTheSharer() {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("baice://goods?itemid=1001&suid=77"));
        start(link);
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("itemId"));
        assertEquals("77", detail.getStringExtra("shareUserId"));
        assertEquals("1001", ((Map<?, ?>) detail.getSerializableExtra("dotParams")).get("itemid"));

        // another scheme is no deep link: nothing opens
        start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://x.example/?itemid=5&suid=7")));
        Intent next = nextStarted();
        assertTrue(next == null || !ProductDetailActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    // A01-J06 A01-J07
    @Test
    public void aPushMessageJumpsWhereItPointsAndIsReported() {
        Intent push = new Intent().putExtra("push_message",
                "{\"type\":\"out\",\"url\":\"https://www.app.example/h5/act.html\",\"rid\":\"push-9\"}");
        start(push);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.app.example/h5/act.html", web.getStringExtra("url"));
        assertEquals(1, AppRule.backend().pushClicks("push-9"));

        EventBus.getDefault().register(this);
        start(new Intent().putExtra("push_message", "{\"type\":\"fragment\",\"param\":{\"tab\":2}}"));
        assertEquals(2, tab);
    }

    private int tab = -1;

    @org.greenrobot.eventbus.Subscribe
    public void onTab(FragmentChangeBean change) {
        tab = change.getIndex();
    }

    // A01-J09
    @Test
    public void anOldVersionMustUpdateANewerOneIsOfferedAndACurrentOneIsLeftAlone() {
        version("1.0.0");
        start();
        UpdateDialog mandatory = shown(UpdateDialog.class);
        assertEquals(View.GONE, mandatory.findViewById(com.lxj.xpopup.R.id.tv_cancel).getVisibility());
        assertFalse(shadowOf(mandatory).isCancelable());
        mandatory.findViewById(R.id.tv_ok).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("url").endsWith(".apk"));
        assertFalse(download.getBooleanExtra("slice", true));

        // a newer version exists: on mobile data the user is asked, with a way out
        version("2.0.0");
        network(ConnectivityManager.TYPE_MOBILE);
        start();
        UpdateDialog offered = shown(UpdateDialog.class);
        assertEquals(View.VISIBLE, offered.findViewById(com.lxj.xpopup.R.id.tv_cancel).getVisibility());

        // on Wi-Fi it is fetched quietly
        network(ConnectivityManager.TYPE_WIFI);
        start();
        Intent quiet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(quiet.getBooleanExtra("slice", false));
        assertTrue(shown(UpdateDialog.class) == offered);

        // up to date: nothing
        version("2.2.0");
        start();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(shown(UpdateDialog.class) == offered);
    }

    // A01-J12
    @Test
    public void aNewUserGetsTheWelcomeCouponOnceAtStart() {
        AppRule.signIn("13800003333");
        MyApplication.getInstance().setUserInfo(null);
        start();
        AppRule.idleFor(1500);
        Dialog gift = shown(ObtainCouponDialog.class);
        assertTrue(gift.isShowing());
        gift.findViewById(R.id.obtain_coupon_imme).performClick();
        assertFalse(gift.isShowing());
        Intent use = nextStarted();
        assertEquals(UseCouponActivity.class.getName(), use.getComponent().getClassName());
        assertTrue(use.getSerializableExtra("cashCouponBean") instanceof ProductDetail.CashCouponBean);
        assertEquals("homeDialog", ((Map<?, ?>) use.getSerializableExtra("dotParams")).get("from"));

        // the next start of the same user: no second gift
        start();
        AppRule.idleFor(1500);
        assertTrue(shown(ObtainCouponDialog.class) == gift);
    }

    // A01-J13 A01-J14
    @Test
    public void backTwiceLeavesButFirstRemindsOfUnusedCoupons() {
        MainActivity guest = start();
        guest.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(context.getString(R.string.app_main_exit_ensure_back), ShadowToast.getTextOfLatestToast());
        assertFalse(guest.isFinishing());
        guest.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guest.isFinishing());

        // a signed-in user holding an unused coupon (the welcome coupon, taken at the first start)
        AppRule.signIn("13800004444");
        start();
        AppRule.idleFor(1500);
        MainActivity main = start();
        AppRule.idleFor(1500);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog reminder = shown(CouponOnExitDialog.class);
        assertTrue(reminder.isShowing());
        assertFalse(main.isFinishing());
        reminder.findViewById(R.id.exit_use_bt).performClick();
        Intent use = nextStarted();
        assertEquals(UseCouponActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("exitDialog", ((Map<?, ?>) use.getSerializableExtra("dotParams")).get("from"));

        // the coupon is used on a buy, whose event 15 has the list reloaded: nothing left to remind of
        ApiService api = ApiClient.createService(ApiService.class);
        Map<String, String> unused = new java.util.HashMap<>();
        unused.put("status", "0");
        Map<String, String> buy = new java.util.HashMap<>();
        buy.put("itemId", "102");
        buy.put("couponId", api.getCouponList(unused).blockingFirst().getCouponList().get(0).getCoupon_id());
        assertEquals(0, api.requestCoupon(buy).blockingFirst().getMessageHeader().getCode());
        EventBus.getDefault().post(new EventBusBean(15));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown(CouponOnExitDialog.class) == reminder);
        assertTrue(main.isFinishing());
    }

    // A01-J11
    @Test
    public void noPromptWhileNotificationsAreOnElseThePromptLeadsToTheirSettings() {
        start();
        AppRule.idleFor(5000);
        assertNull(shown(NotificationDialog.class));

        // off: each start asks with a 2 in 5 chance
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        for (int i = 0; i < 30 && shown(NotificationDialog.class) == null; i++) {
            start();
            AppRule.idleFor(5000);
        }
        Dialog prompt = shown(NotificationDialog.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        prompt.findViewById(R.id.go_open_notification).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", nextStarted().getAction());
    }

    // A01-J03 A02-J02 (re-login on event 13; no stored id: login screen)
    @Test
    public void anExpiredSessionSignsTheStoredUserInAgainElseAsksToLogIn() {
        AppRule.signIn("13800005555");
        start();
        String expired = MyApplication.getInstance().getSessionBean().getSessionId();
        AppRule.backend().dropSession(expired);
        EventBus.getDefault().post(new EventBusBean(13));
        assertNotEquals(expired, MyApplication.getInstance().getSessionBean().getSessionId());

        UserPreferences.saveUserId(0L);
        EventBus.getDefault().post(new EventBusBean(13));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
