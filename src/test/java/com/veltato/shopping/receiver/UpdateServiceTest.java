package com.veltato.shopping.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veltato.shopping.bean.VersionBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import testsupport.AppRule;
import unnamed.ApiClient;
import unnamed.ApiService;

/** A01-J10: UpdateService downloads the announced APK from the backend and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Rule
    public AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    private static String announcedApk() {
        VersionBean answer = ApiClient.createService(ApiService.class).getVersionInfo().blockingFirst();
        return answer.getVersion().getDownloadUrl();
    }

    /** Runs the service until the installer is started or, with the progress notification, it is taken down. */
    private Intent download(String url, boolean silent) throws InterruptedException {
        Intent start = new Intent(context, UpdateService.class).putExtra("url", url).putExtra("slice", silent);
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        boolean shown = notifications().getNotification(1234) != null;
        long end = System.currentTimeMillis() + 10_000;
        Intent next;
        while ((next = shadowOf(context).getNextStartedActivity()) == null && System.currentTimeMillis() < end
                && !(shown && notifications().getNotification(1234) == null)) {
            Thread.sleep(20);
            AppRule.idle();
        }
        return next;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void downloadsTheApkWithProgressAndOpensTheInstaller() throws Exception {
        String url = announcedApk();
        Intent install = download(url, false);

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.veltato.shopping.fileProvider", install.getData().getAuthority());
        File apk = new File(UpdateService.apkPath);
        assertEquals(url.substring(url.lastIndexOf('/') + 1), apk.getName());
        assertTrue(apk.length() > 0);
        assertNull(notifications().getNotification(1234)); // the progress notification is gone when done
        assertEquals("update", notifications().getNotificationChannels().get(0).getId());
    }

    @Test
    public void silentDownloadShowsNoNotificationAndAFailedOneInstallsNothing() throws Exception {
        Intent install = download(announcedApk(), true);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(0, notifications().size());

        assertNull(download(AppRule.backend().baseUrl() + "apk/missing.apk", false));
        assertNull(notifications().getNotification(1234));
    }
}
