package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
}
