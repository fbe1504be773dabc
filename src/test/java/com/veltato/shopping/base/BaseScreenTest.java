package com.veltato.shopping.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.veltato.shopping.bean.SplashResp;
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

    @Test
    public void toolbarScreenShowsItsTitleAndBackFinishes() {
        SellGoodsVideoListActivity screen = Robolectric.buildActivity(SellGoodsVideoListActivity.class).setup().get();
        assertEquals("好看视频  优质商品", screen.toolbar.getTitleText().toString());
        assertEquals(1, screen.toolbar.getStyle());
        screen.toolbar.findViewById(com.veltato.shopping.R.id.ib_left).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCopiedProductNameIsLookedUpWhenAScreenResumesButNotOnTheSplash() {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        SplashResp splash = ApiClient.createService(ApiService.class).getSplashAd().blockingFirst();
        copy(splash.data.get(0).title_info.s);

        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRule.idle();
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ClipboardDialog));

        ActivityController<SellGoodsVideoListActivity> screen = Robolectric.buildActivity(SellGoodsVideoListActivity.class).setup();
        AppRule.idle();
        ClipboardDialog found = (ClipboardDialog) ShadowDialog.getLatestDialog();
        assertTrue(found.isShowing());

        // the same text is not looked up twice
        found.dismiss();
        screen.pause().resume();
        AppRule.idle();
        assertSame(found, ShadowDialog.getLatestDialog());

        copy("another text about " + splash.data.get(0).title_info.s);
        screen.pause().resume();
        AppRule.idle();
        assertNotSame(found, ShadowDialog.getLatestDialog());
    }
}
