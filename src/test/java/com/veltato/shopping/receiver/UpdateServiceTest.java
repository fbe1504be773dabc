package com.veltato.shopping.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veltato.shopping.R;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import testsupport.AppRule;
import unnamed.PreferenceDelegate;
import unnamed.UpdateDialog;

/** A01-J10: UpdateService, as MainActivity's update check starts it, downloads the APK from the backend and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Rule
    public AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    /** Starts the app with this version installed on this network; returns the download it starts (the update dialog's OK pressed). */
    private Intent startedDownload(String version, int network) {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = version;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.mSkip.performClick();
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateDialog) {
                dialog.findViewById(R.id.tv_ok).performClick();
            }
        }
        return shadowOf(context).getNextStartedService();
    }

    /** Runs the service until the installer is started or, with the progress notification, it is taken down. */
    private Intent download(Intent start) throws InterruptedException {
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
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

    // A01-J10
    @Test
    public void downloadsTheApkWithProgressAndOpensTheInstaller() throws Exception {
        Intent start = startedDownload("1.0.0", ConnectivityManager.TYPE_MOBILE);
        String url = start.getStringExtra("url");
        Intent install = download(start);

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

    // A01-J10 (silent on Wi-Fi; the harmless mistake: a download that fails installs nothing)
    @Test
    public void silentDownloadShowsNoNotificationAndAFailedOneInstallsNothing() throws Exception {
        Intent quiet = startedDownload("2.0.0", ConnectivityManager.TYPE_WIFI);
        assertTrue(quiet.getBooleanExtra("slice", false));
        Intent install = download(quiet);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(0, notifications().size());

        Intent broken = startedDownload("1.0.0", ConnectivityManager.TYPE_MOBILE);
        assertNull(download(broken.putExtra("url", AppRule.backend().baseUrl() + "apk/missing.apk")));
        assertNull(notifications().getNotification(1234));
    }
}
