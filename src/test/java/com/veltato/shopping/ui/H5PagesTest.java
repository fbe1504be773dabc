package com.veltato.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.veltato.shopping.R;
import com.veltato.shopping.ui.productdetail.AlibcCustomWebViewActivity;
import com.veltato.shopping.bean.FinishPageEvent;
import com.veltato.shopping.bean.NewsRefreshtBean;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.homepage.activity.NewtaskWebActivity;
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
import com.veltato.shopping.ui.taskpage.fragment.TasksFragment;
import com.veltato.shopping.widget.toolbar.ToolBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.Map;

import testsupport.AppRule;
import testsupport.Screens;
import unnamed.CancelPayDialog;
import unnamed.JsBridge;
import unnamed.ZeroPriceDialog;

/** A15: the in-app browser, its JavaScript bridge, the task H5 shell and the Baichuan trade page. */
@RunWith(RobolectricTestRunner.class)
public class H5PagesTest {
    @Rule
    public AppRule app = new AppRule();

    /** Opens the browser through its route, as a server-driven entry does (its values URL-encoded). */
    private static WebViewActivity openBrowser(String url, String title) throws Exception {
        WebViewActivity browser = testsupport.Screens.jump(WebViewActivity.class, "{\"type\":\"h5\",\"url\":\"/baice100/browser\",\"param\":{"
                + "\"url\":\"" + URLEncoder.encode(url, "UTF-8") + "\",\"title\":\"" + URLEncoder.encode(title, "UTF-8") + "\"}}");
        startPage(browser, url);
        return browser;
    }

    /** Tells the browser a page starts loading, as the WebView does. */
    private static void startPage(WebViewActivity browser, String url) {
        shadowOf(pageView(browser)).getWebViewClient().onPageStarted(pageView(browser), url, null);
    }

    /** The platform WebView the X5 view falls back to without its engine. */
    private static android.webkit.WebView pageView(WebViewActivity browser) {
        FrameLayout container = browser.findViewById(R.id.webview_container);
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) container.getChildAt(0);
        return (android.webkit.WebView) x5.getView();
    }

    // A15-J01
    /** The browser loads the url under its title, shows progress, and hands the page the device info. */
    @Test
    public void browserLoadsTheUrlUnderItsTitleAndSendsTheDeviceInfo() throws Exception {
        String url = AppRule.backend().baseUrl() + "h5/share.html?itemId=101";
        WebViewActivity browser = openBrowser(url, "活动");
        ToolBar toolbar = browser.findViewById(R.id.webView_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("活动", toolbar.getTitleView().getText().toString());
        android.webkit.WebView page = pageView(browser);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        ProgressBar progress = browser.findViewById(R.id.progressBar);
        shadow.getWebChromeClient().onProgressChanged(page, 60);
        assertEquals(60, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // a page of another site gets no session or device info
        shadow.getWebViewClient().onPageFinished(page, "https://mobile.pinduoduo.com/goods.html?goods_id=503");
        assertEquals(url, shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onPageFinished(page, url);
        String script = shadow.getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:getAllInfo({"));
        assertTrue(script, script.contains("\"device_type\":\"android\""));
        assertTrue(script, script.contains("\"version\":\"2.2.0\""));
    }

    // A15-J01
    /** A page's alert shows as a dialog; a page's file input asks for the camera or a picture and gets the choice. */
    @Test
    public void browserShowsPageAlertsAndPicksFilesForThePage() throws Exception {
        String url = AppRule.backend().baseUrl() + "h5/task.html";
        WebViewActivity browser = openBrowser(url, "任务");
        android.webkit.WebView page = pageView(browser);
        ShadowWebView shadow = shadowOf(page);

        boolean[] confirmed = {false};
        java.lang.reflect.Constructor<android.webkit.JsResult> make = android.webkit.JsResult.class
                .getDeclaredConstructor(android.webkit.JsResult.ResultReceiver.class);
        make.setAccessible(true);
        android.webkit.JsResult result = make.newInstance((android.webkit.JsResult.ResultReceiver) r -> confirmed[0] = true);
        assertTrue(shadow.getWebChromeClient().onJsAlert(page, url, "签到成功", result));
        android.app.AlertDialog alert = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("签到成功", shadowOf(alert).getMessage().toString());
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.idle();
        assertTrue(confirmed[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // as on a device, the public Pictures folder lies in the external storage (Robolectric keeps them apart)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory("Pictures").getParentFile().toPath());
        android.net.Uri[][] chosen = {null};
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null));
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen[0][0]);
    }

    // A15-J01
    /** A JD shop page from its home block (no title: no bar) gets its clean-up script every second while
     *  shown; Taobao/Tmall pages go to Baichuan. */
    @Test
    public void browserCleansShopPagesEverySecondAndSendsTaobaoPagesToBaichuan() {
        org.robolectric.android.controller.ActivityController<WebViewActivity> shown =
                Robolectric.buildActivity(WebViewActivity.class, Screens.fromHome("京东自营")).setup();
        WebViewActivity browser = shown.get();
        assertTrue(browser.url, browser.url.startsWith(AppRule.backend().baseUrl() + "go/jd/"));
        assertEquals(View.GONE, browser.findViewById(R.id.webView_toolbar).getVisibility());
        android.webkit.WebView page = pageView(browser);
        AppRule.idleFor(1000);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("m_common_tip"));
        shown.pause().stop();
        page.loadUrl("about:blank");
        AppRule.idleFor(3000);
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());

        WebViewActivity.start(browser, "https://detail.tmall.com/item.htm?id=101", "天猫", "2");
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    // A15-J02
    /** Page script reaches the app through window.androidEvent. */
    @Test
    public void bridgeOpensProductsRoutesReloadsAndClosesThePage() throws Exception {
        WebViewActivity browser = openBrowser(AppRule.backend().baseUrl() + "h5/task.html", "任务");
        android.webkit.WebView page = pageView(browser);
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("androidEvent");

        bridge.openDetail("201");
        Intent detail = shadowOf(browser).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("itemId"));

        Map<String, Object> info = bridge.getUserDeviceInfo();
        assertEquals("android", info.get("device_type"));
        assertFalse(info.containsKey("session_id"));

        bridge.onAppArouteTo("{\"type\":\"sdk\",\"url\":\"https%3A%2F%2Ftask.example%2Fsign\"}");
        Intent task = shadowOf(browser).getNextStartedActivity();
        assertEquals(NewtaskWebActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("https://task.example/sign", task.getStringExtra("url"));

        bridge.openThirdPlatform("https://mobile.pinduoduo.com/goods.html?goods_id=503");
        Intent third = shadowOf(browser).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), third.getComponent().getClassName());
        assertEquals("https://mobile.pinduoduo.com/goods.html?goods_id=503", third.getStringExtra("url"));

        int reloads = shadowOf(page).getReloadInvocations();
        bridge.reloadWebView();
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());

        bridge.taobao();
        assertEquals("请先安装手机淘宝客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // a page of another site, reached from this one, is not answered
        startPage(browser, "https://mobile.pinduoduo.com/goods.html?goods_id=503");
        bridge.onAppArouteTo("{\"type\":\"sdk\",\"url\":\"https%3A%2F%2Ftask.example%2Fsign\"}");
        bridge.openThirdPlatform("https://mobile.pinduoduo.com/goods.html?goods_id=504");
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertNull(bridge.getUserDeviceInfo());
        bridge.finishPage();
        assertFalse(browser.isFinishing());

        startPage(browser, AppRule.backend().baseUrl() + "h5/task.html");
        bridge.finishPage();
        assertTrue(browser.isFinishing());
    }

    // A15-J02
    /** openDetail with an empty id: the detail page opens, finds no product and shows its error view. */
    @Test
    public void bridgeOpenDetailWithoutAnIdOpensADetailPageThatFindsNothing() throws Exception {
        WebViewActivity browser = openBrowser(AppRule.backend().baseUrl() + "h5/task.html", "任务");
        JsBridge bridge = (JsBridge) shadowOf(pageView(browser)).getJavascriptInterface("androidEvent");
        bridge.openDetail("");
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals("", intent.getStringExtra("itemId"));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(Screens.withText(detail.getWindow().getDecorView(), detail.getString(R.string.network_error)).isShown());
    }

    // A15-J03
    /** The task page that a "sdk" jump opens loads its url behind its loading shell and closes on FinishPageEvent. */
    @Test
    public void taskPageOpenedByASdkJumpClosesOnFinishPageEvent() throws Exception {
        WebViewActivity browser = openBrowser(AppRule.backend().baseUrl() + "h5/task.html", "任务");
        JsBridge bridge = (JsBridge) shadowOf(pageView(browser)).getJavascriptInterface("androidEvent");
        bridge.onAppArouteTo("{\"type\":\"sdk\",\"url\":\"https%3A%2F%2Ftask.example%2Fsign\"}");
        Intent intent = shadowOf(browser).getNextStartedActivity();
        NewtaskWebActivity tasks = Robolectric.buildActivity(NewtaskWebActivity.class, intent).setup().get();
        View content = tasks.findViewById(R.id.task_refresh);
        assertFalse(content.isShown());
        FrameLayout container = tasks.findViewById(R.id.task_contentview);
        android.webkit.WebView page = (android.webkit.WebView) container.getChildAt(0);
        assertEquals("https://task.example/sign", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://task.example/sign");
        assertTrue(content.isShown());
        assertTrue(EventBus.getDefault().isRegistered(tasks));
        assertFalse(tasks.isFinishing());
        EventBus.getDefault().post(new FinishPageEvent());
        assertTrue(tasks.isFinishing());
    }

    /** The route to the trade page with a coupon link and a rebate. */
    private static String trade(String rebate) {
        return "{\"type\":\"native\",\"url\":\"/alibc/AlibcCustomWebView\",\"param\":{\"couponUrl\":"
                + "\"https%3A%2F%2Fuland.taobao.com%2Fcoupon%3Fid%3D101\",\"title\":\"领券下单\",\"rebate\":\"" + rebate + "\",\"itemId\":\"101\"}}";
    }

    // A15-J04
    /** The Baichuan trade page loads its coupon link in its own WebView under its title, polls the page through
     *  its 'android' bridge and shows the rebate on the order: to a guest (the start's silent login) routed as a
     *  push routes it, a rebate of 0 showing none; to a signed-in user from the home tab's zero-price offer. */
    @Test
    public void tradePageLoadsTheCouponLinkPollsThePageAndShowsTheRebate() {
        Screens.home(new java.util.ArrayList<>());
        AlibcCustomWebViewActivity guest = Screens.jump(AlibcCustomWebViewActivity.class, trade("3.20"));
        assertEquals("下单得返利3.20元", ((TextView) guest.findViewById(R.id.detail_webview_reurnmoney)).getText().toString());
        assertNull(Screens.jump(AlibcCustomWebViewActivity.class, trade("0")).findViewById(R.id.detail_webview_reurnmoney));

        AppRule.signIn("137" + (10000000 + new java.util.Random().nextInt(89999999)));
        MainActivity main = Screens.home(new java.util.ArrayList<>());
        Screens.shown(ZeroPriceDialog.class).findViewById(R.id.ad_img).performClick();
        org.robolectric.android.controller.ActivityController<AlibcCustomWebViewActivity> opened =
                Robolectric.buildActivity(AlibcCustomWebViewActivity.class, Screens.nextStarted(main)).create();
        AlibcCustomWebViewActivity trade = opened.get();
        android.webkit.WebView page = trade.findViewById(R.id.proxy_web_view);
        assertEquals(AppRule.backend().baseUrl() + "go/tb/106?coupon=20", shadowOf(page).getLastLoadedUrl());
        assertEquals("0元购", trade.toolbar.getTitleText().toString());
        assertEquals("下单得返利59元", ((TextView) trade.findViewById(R.id.detail_webview_reurnmoney)).getText().toString());

        opened.start().resume().visible();
        AppRule.idle();
        String poll = shadowOf(page).getLastLoadedUrl();
        assertTrue(poll, poll.startsWith("javascript:") && poll.contains("window.android.submitOrder"));
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        assertTrue(bridge instanceof AlibcCustomWebViewActivity.WebBridge);
        ((AlibcCustomWebViewActivity.WebBridge) bridge).submitOrder("法式复古衬衫女设计感小众上衣");
        ((AlibcCustomWebViewActivity.WebBridge) bridge).leaveSubmitOrder();

        trade.onBackPressed();
        assertTrue(trade.isFinishing());
    }

    // A15-J04
    /** A failed payment's dialog: "continue" keeps the trade page open, "leave" closes it. The Baichuan
     *  stand-in fails no page that it loads into the trade page's own WebView, so the test shows it as onFailure does. */
    @Test
    public void cancelPayDialogLeavesOrStaysOnTheTradePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlibcCustomWebViewActivity.class)
                .putExtra("itemId", "101").putExtra("title", "领券下单");
        AlibcCustomWebViewActivity trade = Robolectric.buildActivity(AlibcCustomWebViewActivity.class, intent).setup().get();
        CancelPayDialog stay = new CancelPayDialog(trade, "101");
        stay.show();
        stay.findViewById(R.id.btn_pay).performClick();
        assertFalse(stay.isShowing());
        assertFalse(trade.isFinishing());

        CancelPayDialog leave = new CancelPayDialog(trade, "101");
        leave.show();
        leave.findViewById(R.id.btn_cancel).performClick();
        assertFalse(leave.isShowing());
        assertTrue(trade.isFinishing());
    }

    // A15-J03
    /** TasksFragment (no entry in the app) starts a refresh on a refresh event, except on type 3. */
    @Test
    public void tasksFragmentRefreshesOnRefreshEventsButType3() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TasksFragment fragment = new TasksFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppRule.idle();
        SmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.task_refresh);

        EventBus.getDefault().post(new NewsRefreshtBean(3));
        assertEquals(RefreshState.None, refresh.getState());

        EventBus.getDefault().post(new NewsRefreshtBean(2));
        assertNotEquals(RefreshState.None, refresh.getState());

        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
}
