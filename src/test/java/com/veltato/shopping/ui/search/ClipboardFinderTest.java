package com.veltato.shopping.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.SplashActivity;
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
import com.veltato.shopping.ui.search.activity.SearchActivity;
import com.veltato.shopping.ui.search.activity.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppRule;
import testsupport.Screens;
import unnamed.ClipboardDialog;
import unnamed.PreferenceDelegate;

/** A05: the clipboard product finder that every screen runs when it comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardFinderTest {

    @Rule
    public AppRule app = new AppRule();

    static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    static List<ClipboardDialog> finders() {
        List<ClipboardDialog> finders = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ClipboardDialog && dialog.isShowing()) {
                finders.add((ClipboardDialog) dialog);
            }
        }
        return finders;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // A05-J07
    @Test
    public void aSharedLinkShowsItsProductAndOpensItWithTheSharer() {
        copy("好物分享 https://m.example/item?itemId=301&u=77");
        SearchActivity screen = SearchActivityTest.openSearch("");
        ClipboardDialog finder = finders().get(0);
        assertEquals("发现商品", text(finder, R.id.title_clipeboard));
        assertTrue(text(finder, R.id.product_name).contains("蓝牙耳机"));
        assertEquals("立即领券", text(finder, R.id.getcoupon_imme_bt));
        assertEquals(View.GONE, finder.findViewById(R.id.recommend_ll).getVisibility());

        finder.findViewById(R.id.getcoupon_imme_bt).performClick();
        assertFalse(finder.isShowing());
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("itemId"));
        assertEquals("77", detail.getStringExtra("shareUserId"));

        // an item bought at once (status 3) is bought from the finder: signed in, its JD coupon page opens
        AppRule.signIn("13900003333");
        copy("https://m.example/item?itemId=405");
        screen = SearchActivityTest.openSearch("");
        finders().get(0).findViewById(R.id.getcoupon_imme_bt).performClick();
        AppRule.idleFor(1500);
        assertTrue(Screens.nextStarted(screen).getStringExtra("url").contains("/go/jd/405"));
    }

    // A05-J07 A05-J03 (search more)
    @Test
    public void aTitleShowsTheLikeliestItemWithTheOthersAndSearchesForMore() {
        String title = "无线蓝牙耳机降噪入耳式";
        copy(title);
        SearchActivity screen = SearchActivityTest.openSearch("");
        ClipboardDialog finder = finders().get(0);
        assertEquals(View.VISIBLE, finder.findViewById(R.id.recommend_ll).getVisibility());
        RecyclerView others = finder.findViewById(R.id.clipe_board_rv);
        assertTrue(others.getAdapter().getItemCount() >= 2);

        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(detail.hasExtra("shareUserId"));

        copy("四件套纯棉");
        SearchActivityTest.openSearch("");
        ClipboardDialog more = finders().get(0);
        more.findViewById(R.id.search_more_tv).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("四件套纯棉", search.getStringExtra("searchKeyWords"));
        assertEquals("clipeBoard", search.getStringExtra("searchFrom"));
    }

    // A05-J07: asked once, not on the start screen, nor past 200 characters
    @Test
    public void aTextIsAskedOnceAndNotOnTheStartScreenNorWhenTooLong() {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        copy("面膜补水");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRule.idle();
        assertTrue(finders().isEmpty());

        // the main screen the start leads to asks; a screen after it does not ask again for the same text
        AppRule.idleFor(10_000);
        Screens.open(MainActivity.class, Screens.nextStarted(splash));
        assertEquals(1, finders().size());
        finders().get(0).findViewById(R.id.close_clipe_board).performClick();
        SearchActivityTest.openSearch("");
        assertTrue(finders().isEmpty());

        StringBuilder longText = new StringBuilder();
        while (longText.length() <= 200) {
            longText.append("面膜补水");
        }
        copy(longText.toString());
        SearchActivityTest.openSearch("");
        assertTrue(finders().isEmpty());
    }
}
