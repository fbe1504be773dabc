package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.FragmentChangeBean;
import com.veltato.shopping.common.constants.HomeModuleName;
import com.veltato.shopping.ui.SplashActivity;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.homepage.activity.NewtaskWebActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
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

/** A01-J07: the server-driven jump (DirectBean type out, fragment, sdk; push click report). */
@RunWith(RobolectricTestRunner.class)
public class DirectJumperTest {

    @Rule
    public AppRule app = new AppRule();

    private SplashActivity screen;
    private final List<Integer> tabs = new ArrayList<>();

    @Before
    public void startScreen() {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static AdBean.DataBean.DirectBean bean(String json) {
        return new Gson().fromJson(json, AdBean.DataBean.DirectBean.class);
    }

    private Intent jump(String json, Map<String, Object> dotParams) {
        new DirectJumper(dotParams, "TEST_CLICK").jump(screen, bean(json), "pid1");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Subscribe
    public void onTab(FragmentChangeBean change) {
        tabs.add(change.getIndex());
    }

    // A01-J07
    @Test
    public void outLinksOpenTheInAppBrowserWhenNoShopAppIsThereElseTheSystem() {
        Intent pdd = jump("{\"type\":\"out\",\"to\":\"2\",\"url\":\"https%3A%2F%2Fmobile.yangkeduo.com%2Fgoods.html%3Fid%3D9\"}", new HashMap<>());
        assertEquals(WebViewActivity.class.getName(), pdd.getComponent().getClassName());
        assertEquals("https://mobile.yangkeduo.com/goods.html?id=9", pdd.getStringExtra("url"));

        Intent jd = jump("{\"type\":\"out\",\"to\":\"3\",\"url\":\"https://item.m.jd.com/1.html\"}", new HashMap<>());
        assertEquals(WebViewActivity.class.getName(), jd.getComponent().getClassName());

        Intent scheme = jump("{\"type\":\"out\",\"url\":\"weixin://\"}", new HashMap<>());
        assertEquals(Intent.ACTION_VIEW, scheme.getAction());
        assertEquals("weixin://", scheme.getDataString());
    }

    // A01-J07 A01-J08 (the harmless mistake: a non-numeric tab entry is skipped)
    @Test
    public void fragmentTypePostsOneTabChangePerValidEntry() {
        EventBus.getDefault().register(this);
        jump("{\"type\":\"fragment\",\"param\":{\"tab\":2,\"bad\":\"x\",\"other\":1}}", new HashMap<>());
        assertEquals(2, tabs.size());
        assertTrue(tabs.contains(2) && tabs.contains(1));
    }

    // A01-J07 (no url: nothing opens)
    @Test
    public void sdkTypeOpensTheTaskPageButTheIconGridAsksAGuestToLogIn() {
        Map<String, Object> dot = new HashMap<>();
        Intent task = jump("{\"type\":\"sdk\",\"url\":\"https%3A%2F%2Ftask.example%2Fa\"}", dot);
        assertEquals(NewtaskWebActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("https://task.example/a", task.getStringExtra("url"));
        assertEquals("https%3A%2F%2Ftask.example%2Fa", dot.get("directTo"));

        DirectJumper grid = new DirectJumper(new HashMap<>(), "TEST_CLICK");
        grid.setModuleName(HomeModuleName.jingang.getName());
        grid.jump(screen, bean("{\"type\":\"sdk\",\"url\":\"https://task.example/a\"}"), null);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // no url: nothing opens
        assertNull(jump("{\"type\":\"sdk\"}", new HashMap<>()));
    }

    // A01-J07
    @Test
    public void aPushMessageWithARidIsReportedOnce() {
        jump("{\"type\":\"unknown\",\"rid\":\"r-42\"}", new HashMap<>());
        assertEquals(1, AppRule.backend().pushClicks("r-42"));
        jump("{\"type\":\"unknown\"}", new HashMap<>());
        assertEquals(1, AppRule.backend().pushClicks("r-42"));
    }

    // A01-J07 A01-J16 (a parameter that is no plain value: nothing opens)
    @Test
    public void nativeAndH5JumpsOpenTheRoutedScreenWithTheirParameters() {
        Map<String, Object> dot = new HashMap<>();
        dot.put("from", "test");
        Intent detail = jump("{\"type\":\"native\",\"url\":\"/baice100/productdetail\",\"title\":\"t\","
                + "\"param\":{\"itemId\":\"1001%26x\"}}", dot);
        assertEquals(com.veltato.shopping.ui.productdetail.ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001&x", detail.getStringExtra("itemId"));
        assertEquals("pid1", detail.getStringExtra("listId"));
        assertEquals("t", detail.getStringExtra("from"));
        assertEquals("1001&x", ((Map<?, ?>) detail.getSerializableExtra("dotParams")).get("itemId"));

        // a parameter that is no plain value: nothing opens
        assertNull(jump("{\"type\":\"h5\",\"url\":\"/baice100/productdetail\",\"param\":{\"itemId\":{\"id\":5}}}", new HashMap<>()));
    }

    // A01-J16
    @Test
    public void everyRouteOfTheTableOpensItsScreen() {
        String[][] routes = {
                {"/baice100/ActivitiDetail", "com.veltato.shopping.ui.homepage.activity.ActivitiDetailActivity"},
                {"/baice100/browser", "com.veltato.shopping.ui.WebViewActivity"},
                {"/baice100/compareAll", "com.veltato.shopping.ui.homepage.activity.CompareAllTempActivity"},
                {"/baice100/compareAllNew", "com.veltato.shopping.ui.homepage.activity.CompareAllActivity"},
                {"/baice100/couponUse", "com.veltato.shopping.ui.mine.activity.UseCouponActivity"},
                {"/baice100/hotSale", "com.veltato.shopping.ui.homepage.activity.WeekHotActivity"},
                {"/baice100/limitTimeBuy", "com.veltato.shopping.ui.homepage.activity.LimitTimeBuyActivity"},
                {"/baice100/lowPrice", "com.veltato.shopping.ui.homepage.activity.LowPriceActivity"},
                {"/baice100/productdetail", "com.veltato.shopping.ui.productdetail.ProductDetailActivity"},
                {"/baice100/singleVideo", "com.veltato.shopping.ui.video.sell.activity.SingleFullScreenSellGoodsVideoActivity"},
                {"/baice100/videoList", "com.veltato.shopping.ui.video.sell.activity.SellGoodsVideoListActivity"},
                {"/alibc/AlibcCustomWebView", "com.veltato.shopping.ui.productdetail.AlibcCustomWebViewActivity"},
        };
        for (String[] route : routes) {
            Intent opened = jump("{\"type\":\"native\",\"url\":\"" + route[0] + "\"}", new HashMap<>());
            assertEquals(route[0], route[1], opened.getComponent().getClassName());
        }
    }
}
