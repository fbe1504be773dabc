package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import testsupport.AppRule;
import testsupport.Screens;

/** Rules of the core platform (A02) that the jobs rest on: local storage and the device id. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Rule
    public AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    // A02-J05 (without the phone permission: the next tier)
    @Test
    public void deviceIdMovesUpToTheImeiOnceThePhoneStateMayBeRead() {
        // made at the app's start, without the phone permission; a new start keeps it
        String m1 = DeviceIdentifier.getM1(context);
        assertEquals(32, m1.length());
        AppRule.clearStatics();
        assertEquals(m1, DeviceIdentifier.getM1(context));

        // the next start with the permission moves to the IMEI
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "861234567890123");
        AppRule.clearStatics();
        assertEquals(DeviceIdentifier.md5("861234567890123"), DeviceIdentifier.getM1(context));
    }

    // A02-J09
    @Test
    public void priceTextsBadgeThePlatformAndShrinkTheDecimals() {
        android.text.Spannable jd = CommonUtil.buildShopPrice(context, "¥9.90", "3");
        assertEquals("京东¥9.90", jd.toString());
        BadgeSpan[] badge = jd.getSpans(0, jd.length(), BadgeSpan.class);
        assertEquals(1, badge.length);
        assertEquals(2, jd.getSpanEnd(badge[0]));

        android.text.SpannableString price = CommonUtil.buildDecimalSpan("12.50");
        android.text.style.AbsoluteSizeSpan[] small = price.getSpans(0, price.length(), android.text.style.AbsoluteSizeSpan.class);
        assertEquals(2, price.getSpanStart(small[0]));
        assertEquals(0, CommonUtil.buildDecimalSpan("12").getSpans(0, 2, Object.class).length);
        assertEquals("9", CommonUtil.formatPrice("9.00").toString());
        assertEquals("9.50", CommonUtil.formatPrice("9.50").toString());
    }

    // A02-J03: the page asks the bridge of the browser that its route opened
    @Test
    public void h5HeadersCarryTheSessionOnlyWhenThereIsOne() {
        com.veltato.shopping.ui.WebViewActivity browser = Screens.jump(com.veltato.shopping.ui.WebViewActivity.class,
                "{\"type\":\"h5\",\"url\":\"/baice100/browser\",\"param\":{\"url\":\"" + java.net.URLEncoder.encode(AppRule.backend().baseUrl() + "h5/a.html") + "\",\"title\":\"t\"}}");
        android.widget.FrameLayout container = browser.findViewById(com.veltato.shopping.R.id.webview_container);
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
        shadowOf(page).getWebViewClient().onPageStarted(page, AppRule.backend().baseUrl() + "h5/a.html", null); // as the WebView does
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("androidEvent");

        Map<String, Object> guest = bridge.getUserDeviceInfo();
        assertFalse(guest.containsKey("session_id"));
        assertEquals("2.2.0", guest.get("version"));
        assertEquals("android", guest.get("device_type"));

        com.veltato.shopping.bean.User user = AppRule.signIn("13800002222");
        assertEquals(user.getSessionInfo().getSessionId(), bridge.getUserDeviceInfo().get("session_id"));
    }

    // A02-J08: the splash ad's image, from the backend into its view
    @Test
    public void imagesLoadFromTheBackendIntoTheirView() throws Exception {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        android.widget.ImageView view = org.robolectric.Robolectric.buildActivity(com.veltato.shopping.ui.SplashActivity.class).setup().get().mAdimg;
        long end = System.currentTimeMillis() + 5000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            AppRule.idle();
        }
        assertNotNull(view.getDrawable());

        // a load needs a view unless it only warms the cache
        try {
            ImageDispatcher.load(context, ImageLoadConfig.Builder.create().setUrl("x").build());
            fail();
        } catch (NullPointerException expected) {
            assertEquals("Imageview is required", expected.getMessage());
        }
    }
}
