package com.veltato.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRule;
import unnamed.PreferenceDelegate;
import unnamed.UserPreferences;

/** A01: the start screen (splash ad, privacy consent, silent login, deep link) up to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public AppRule app = new AppRule();

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SplashActivity start(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static void consented() {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** The activity the splash went on to once its wait is over. */
    private static Intent afterWait(SplashActivity splash) {
        AppRule.idleFor(10_000);
        return shadowOf(splash).getNextStartedActivity();
    }

    // A01-J01 A01-J07
    @Test
    public void showsTheBackendsSplashAdAndATapOpensItsTarget() {
        consented();
        SplashActivity splash = start(new Intent());

        assertEquals(View.GONE, splash.mLogo.getVisibility());
        splash.mAdimg.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.veltato.shopping.ui.productdetail.ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("itemId"));
        assertEquals("22", ((java.util.Map<?, ?>) detail.getSerializableExtra("dotParams")).get("from"));
    }

    // A01-J01 (the harmless mistake: no ad answer keeps the logo)
    @Test
    public void keepsTheLogoWhenTheAdCannotBeHad() {
        consented();
        AppRule.backend().failNext("getSplashAd");
        SplashActivity splash = start(new Intent());

        assertEquals(View.VISIBLE, splash.mLogo.getVisibility());
        splash.mAdimg.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // A01-J01 A01-J04
    @Test
    public void skipGoesOnAtOnceElseTheSplashWaitsTenSeconds() {
        consented();
        SplashActivity waiting = start(new Intent());
        AppRule.idleFor(9_000);
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), afterWait(waiting).getComponent().getClassName());

        SplashActivity skipped = start(new Intent());
        skipped.mSkip.performClick();
        Intent main = shadowOf(skipped).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(skipped.isFinishing());
    }

    // A01-J01 A01-J05
    @Test
    public void theMainScreenIsStartedOnceWithTheDeepLinkOrPushItCarries() {
        consented();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("baice://open?itemid=101&suid=7"));
        Intent push = new Intent().putExtra("push_message", "{\"type\":\"h5\"}");
        for (Intent start : new Intent[]{link, push}) {
            SplashActivity splash = start(start);
            Intent main = afterWait(splash);
            assertEquals(start == link ? "101" : null, main.getStringExtra("itemid"));
            assertEquals(start.getStringExtra("push_message"), main.getStringExtra("push_message"));
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    // A01-J02
    @Test
    public void firstRunAsksForConsentAgreeStoresItAndAsksForThePermissions() {
        SplashActivity splash = start(new Intent());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.agree).performClick();
        assertFalse(consent.isShowing());
        assertFalse(PreferenceDelegate.getPreferences().getBoolean("show_protection", true));
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());

        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), afterWait(splash).getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity()); // once

        // the next start does not ask again
        SplashActivity again = start(new Intent());
        assertTrue(ShadowDialog.getLatestDialog() == consent);
        assertFalse(again.isFinishing());
    }

    // A01-J02 (disagree; the agreement and privacy links)
    @Test
    public void disagreeingEndsTheAppAndTheLinksOpenTheTexts() {
        SplashActivity splash = start(new Intent());
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView text = consent.findViewById(R.id.content1);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan[] links = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("agreement.html"));
        links[1].onClick(text);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url").endsWith("privacy.html"));

        consent.findViewById(R.id.disagree).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(PreferenceDelegate.getPreferences().getBoolean("show_protection", true));
    }

    // A01-J03 (the harmless mistake: an id the backend no longer knows)
    @Test
    public void silentLoginGivesAGuestSessionOrSignsTheStoredUserIn() {
        consented();
        start(new Intent());
        User.SessionBean guest = MyApplication.getInstance().getSessionBean();
        assertNotNull(guest);
        assertNull(MyApplication.getInstance().getUserInfo());
        assertNotNull(MyApplication.getInstance().getTempUserId());

        // a user who signed in before: the stored id gets a full session
        String phone = "13800001111";
        AppRule.signIn(phone);
        String userId = UserPreferences.getUserId();
        assertFalse(userId.isEmpty());
        MyApplication.getInstance().setUserInfo(null);
        MyApplication.getInstance().setSessionBean(null);
        start(new Intent());
        assertEquals(userId, MyApplication.getInstance().getUserInfo().getUserId());
        assertFalse(guest.getSessionId().equals(MyApplication.getInstance().getSessionBean().getSessionId()));

        // an id the backend no longer knows: the session has expired, nothing is signed in
        UserPreferences.saveUserId(999999L);
        MyApplication.getInstance().setUserInfo(null);
        MyApplication.getInstance().setSessionBean(null);
        start(new Intent());
        assertNull(MyApplication.getInstance().getUserInfo());
    }
}
