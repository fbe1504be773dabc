package com.veltato.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.HomeCategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import testsupport.AppRule;
import unnamed.ApiClient;
import unnamed.ApiService;

/**
 * The app's start, as README's start command runs it: the backend replacement, SplashActivity on a
 * first run (consent, permissions answered), then MainActivity on the home tab with the categories the
 * backend serves. Prints the activity reached and the texts it shows; with native graphics
 * (-Drobolectric.graphicsMode=NATIVE) it writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public AppRule app = new AppRule();

    // A01-J01 A01-J02 A01-J04 A02-J01
    @Test
    public void startsOnTheHomeTabWithTheBackendsCategories() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        String[] asked = {android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppRule.idleFor(10_000);
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) != null && next.getComponent() == null) {
            // the permission request
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss(); // the start's pop-ups (ad, coupon) over the home tab
        }
        settle();

        Set<String> texts = new LinkedHashSet<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Reached " + main.getClass().getSimpleName() + ", tab " + main.mViewPager.getCurrentItem());
        System.out.println("Texts shown: " + texts);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            System.out.println("Screenshot: " + screenshot(main));
        } else {
            System.out.println("No screenshot: legacy graphics draw nothing (run with -Drobolectric.graphicsMode=NATIVE)");
        }

        assertEquals(0, main.mViewPager.getCurrentItem());
        HomeCategoryBean categories = ApiClient.createService(ApiService.class).getHomeCategories("").blockingFirst();
        for (HomeCategoryBean.ListBean.DataBean category : categories.getList().get(0).getData()) {
            assertTrue(category.getName(), texts.contains(category.getName()));
        }
    }

    /** Lets the images and the pages' first loads arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            AppRule.idleFor(100);
        }
    }

    private static void collectTexts(View view, Set<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static File screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
