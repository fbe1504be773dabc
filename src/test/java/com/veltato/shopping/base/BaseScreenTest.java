package com.veltato.shopping.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.veltato.shopping.bean.SplashResp;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.SplashActivity;
import com.veltato.shopping.ui.video.sell.activity.SellGoodsVideoListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRule;
import testsupport.Screens;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.ClipboardDialog;
import unnamed.PreferenceDelegate;

/** A01-J15: what every screen does: the shared toolbar and the clipboard check on resume. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    @Rule
    public AppRule app = new AppRule();

    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard look-ups shown so far. */
    private static long lookups() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ClipboardDialog).count();
    }

    // A01-J15: a toolbar screen, as its route opens it
    @Test
    public void toolbarScreenShowsItsTitleAndBackFinishes() {
        SellGoodsVideoListActivity screen = Screens.jump(SellGoodsVideoListActivity.class, "{\"type\":\"native\",\"url\":\"/baice100/videoList\"}");
        assertEquals("好看视频  优质商品", screen.toolbar.getTitleText().toString());
        assertEquals(1, screen.toolbar.getStyle());
        screen.toolbar.findViewById(com.veltato.shopping.R.id.ib_left).performClick();
        assertTrue(screen.isFinishing());
    }

    // A01-J15: the clipboard check on resume (not on the splash)
    @Test
    public void aCopiedProductNameIsLookedUpWhenAScreenResumesButNotOnTheSplash() {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        SplashResp ad = ApiClient.createService(ApiService.class).getSplashAd().blockingFirst();
        copy(ad.data.get(0).title_info.s);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRule.idle();
        assertEquals(0, lookups());

        splash.mSkip.performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        AppRule.idle();
        assertEquals(1, lookups());
        ClipboardDialog found = (ClipboardDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ClipboardDialog).findFirst().get();
        assertTrue(found.isShowing());

        // the same text is not looked up twice
        found.dismiss();
        main.pause().resume();
        AppRule.idle();
        assertEquals(1, lookups());

        copy("another text about " + ad.data.get(0).title_info.s);
        main.pause().resume();
        AppRule.idle();
        assertEquals(2, lookups());
    }
}
