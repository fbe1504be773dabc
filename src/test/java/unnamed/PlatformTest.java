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

import com.jakewharton.disklrucache.DiskLruCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import testsupport.AppRule;

/** Rules of the core platform (A02) that the jobs rest on: local storage and the device id. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Rule
    public AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void diskCacheKeepsTheLastJsonSavedUnderAKey() throws Exception {
        File dir = DiskCacheUtil.getCacheFile(context, "jsonString");
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 1024 * 1024);
        DiskCacheUtil.saveAsync(cache, "{\"list\":[1]}", "home");
        awaitCached(cache, "home", "{\"list\":[1]}");
        DiskCacheUtil.saveAsync(cache, "{\"list\":[2]}", "home");
        awaitCached(cache, "home", "{\"list\":[2]}");
        cache.close();

        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 1024 * 1024);
        assertEquals("{\"list\":[2]}", DiskCacheUtil.readCache(reopened, "home"));
        assertNull(DiskCacheUtil.readCache(reopened, "category1"));
    }

    private static void awaitCached(DiskLruCache cache, String key, String json) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!json.equals(DiskCacheUtil.readCache(cache, key)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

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

    @Test
    public void h5HeadersCarryTheSessionOnlyWhenThereIsOne() {
        com.veltato.shopping.MyApplication.getInstance().setSessionBean(null);
        Map<String, Object> guest = ApiClient.buildSessionHeaders(context);
        assertFalse(guest.containsKey("session_id"));
        assertEquals("2.2.0", guest.get("version"));
        assertEquals("android", guest.get("device_type"));

        com.veltato.shopping.bean.User user = AppRule.signIn("13800002222");
        Map<String, Object> signedIn = ApiClient.buildSessionHeaders(context);
        assertEquals(user.getSessionInfo().getSessionId(), signedIn.get("session_id"));
        assertEquals(user.getSessionInfo().getSessionId(), ApiClient.buildHeaders(context).get("session-id"));
        assertFalse(ApiClient.buildBasicHeaders(context).containsKey("session_id"));
    }

    @Test
    public void imagesLoadFromTheBackendIntoTheirView() throws Exception {
        android.widget.ImageView view = new android.widget.ImageView(context);
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(100, 100));
        ImageLoadUtils.loadImage(context, AppRule.backend().baseUrl() + "img/p1.png", view);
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
