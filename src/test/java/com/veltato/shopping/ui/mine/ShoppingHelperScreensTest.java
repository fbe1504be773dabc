package com.veltato.shopping.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.shopping_helper.broadcast.UITextReceiver;
import com.veltato.shopping.ui.mine.activity.ShoppingHelperActivity;
import com.veltato.shopping.ui.mine.activity.ShoppingHelperIntro;
import com.veltato.shopping.widget.customerdialog.CloseShopHelperDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

import testsupport.AppRule;
import testsupport.Screens;

/**
 * The shopping helper's screens in the app: its entry and intro (A14-J08), the close-helper
 * feedback dialog (A14-J09) and the UI-text receiver (A14-J07).
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingHelperScreensTest {
    @Rule
    public AppRule app = new AppRule();

    // A14-J08
    @Test
    public void minesEntryOpensTheIntroThatPlaysItsGuideAndGoesBack() {
        // a guest first: the visit and the guide are logged without a session
        for (String phone : new String[]{null, "13600001420"}) {
            if (phone != null) {
                AppRule.signIn(phone);
                AppRule.clearStatics();
            }
            ShoppingHelperIntro intro = Screens.open(ShoppingHelperIntro.class, MineTest.entry(R.id.shopping_helper));
            intro.findViewById(R.id.play_video_bt).performClick();
            assertFalse(intro.isFinishing());
            intro.findViewById(R.id.iv_back).performClick();
            assertTrue(intro.isFinishing());
        }
    }

    // A14-J09
    @Test
    public void closeFeedbackTogglesReasonsAsksForOtherAndSubmits() {
        Activity host = Robolectric.buildActivity(ShoppingHelperActivity.class).setup().get();
        AtomicInteger submitted = new AtomicInteger();
        CloseShopHelperDialog dialog = new CloseShopHelperDialog(host, submitted::incrementAndGet);
        dialog.show();
        AppRule.idle();
        RecyclerView reasons = dialog.findViewById(R.id.close_feedback_rv);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 800, 1200);
        assertEquals(4, reasons.getAdapter().getItemCount());
        View input = dialog.findViewById(R.id.input_feedback);

        reasons.getChildAt(0).performClick();
        relayout(reasons);
        assertEquals(View.VISIBLE, reasons.getChildAt(0).findViewById(R.id.closeshophelper_iv).getVisibility());
        assertEquals(View.GONE, input.getVisibility());
        reasons.getChildAt(3).performClick();
        assertEquals("其他 asks for the reason", View.VISIBLE, input.getVisibility());
        reasons.getChildAt(3).performClick();
        relayout(reasons);
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.GONE, reasons.getChildAt(3).findViewById(R.id.closeshophelper_iv).getVisibility());

        dialog.findViewById(R.id.submit_feedback).performClick();
        assertEquals(1, submitted.get());
        assertTrue("submitting leaves the dialog open", dialog.isShowing());
        dialog.findViewById(R.id.close_feedback).performClick();
        assertFalse(dialog.isShowing());
    }

    // A14-J07
    @Test
    public void uiTextBroadcastsAreLoggedAndOneWithoutTextsIsDropped() {
        Bundle texts = new Bundle();
        texts.putString("title", "商品标题");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), UITextReceiver.class)
                .putExtra("PKGNAME", "com.taobao.taobao").putExtra("ACTNAME", "DetailActivity").putExtra("TEXTBDL", texts));
        AppRule.idle();
        assertTrue(logged("## [title] --> 商品标题"));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), UITextReceiver.class)
                .putExtra("PKGNAME", "com.other.app"));
        AppRule.idle();
        assertTrue(logged("[package name]: com.other.app, [activity name]: null"));
    }

    private static void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 1200);
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UITextReceiver")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
