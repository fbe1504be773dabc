package com.veltato.shopping.shopping_helper.service;

import static com.veltato.shopping.shopping_helper.service.ShoppingHelperServiceTest.await;
import static com.veltato.shopping.shopping_helper.service.ShoppingHelperServiceTest.findList;
import static com.veltato.shopping.shopping_helper.service.ShoppingHelperServiceTest.idle;
import static com.veltato.shopping.shopping_helper.service.ShoppingHelperServiceTest.startHelper;
import static com.veltato.shopping.shopping_helper.service.ShoppingHelperServiceTest.views;
import static com.veltato.shopping.shopping_helper.service.ShoppingHelperServiceTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.ui.mine.activity.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRule;

/**
 * The floating coupon ball (A14-J05): the running helper registers it; its receiver's actions
 * ("sendClipText", "jump", "showBall", "hideBall") drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {
    @Rule
    public AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void grantOverlayAndAccessibility() {
        new ShoppingHelperServiceTest().grantOverlayAndAccessibility();
    }

    // A14-J05
    @Test
    public void aCopiedTitleFindsSimilarItemsWhoseCouponOpensOnceSignedIn() {
        ShoppingHelperService service = startHelper();
        context.sendBroadcast(new Intent("sendClipText").putExtra("text", "碎花连衣裙女款"));
        View panel = await(() -> window(service, "看相似"));
        panel.findViewById(R.id.tv_click2showRelatedList).performClick();
        RecyclerView list = await(() -> findList(service));
        View first = list.getChildAt(0);
        assertEquals("30元劵", ((TextView) first.findViewById(R.id.coupon_price)).getText().toString());

        // nobody signed in: the item asks for a sign-in first
        first.performClick();
        Intent login = await(() -> shadowOf(context).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("true", login.getStringExtra("isLoginByHelper"));
        assertEquals("碎花连衣裙女款", login.getStringExtra("mLastSearchWord"));

        // signed in on the phone screen, the login screen tells the ball to "jump"
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        screen.findViewById(R.id.login_by_phone_ll).performClick();
        Intent byPhone = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(byPhone, shadowOf(context).getNextStartedActivity());
        AppRule.signIn("13600001405");
        shadowOf(screen).receiveResult(byPhone, Activity.RESULT_OK, null);
        Intent taobao = await(() -> shadowOf(context).getNextStartedActivity());
        assertEquals("com.taobao.browser.BrowserActivity", taobao.getComponent().getClassName());
        assertTrue(taobao.getDataString(), taobao.getDataString().contains("101"));
    }

    // A14-J05
    @Test
    public void anExactTitleShowsItsCouponAndRebateWhoseCouponOpensTaobaoSignedIn() {
        AppRule.signIn("13600001406");
        ShoppingHelperService service = startHelper();
        context.sendBroadcast(new Intent("sendClipText").putExtra("text", "春季新款碎花连衣裙女收腰显瘦中长款"));
        View panel = await(() -> window(service, "立即领取"));
        assertEquals("30", ((TextView) panel.findViewById(R.id.tv_couponAmount)).getText().toString());
        assertEquals("8.5", ((TextView) panel.findViewById(R.id.tv_returnCash)).getText().toString());
        panel.findViewById(R.id.tv_click2getBargain).performClick();
        Intent taobao = await(() -> shadowOf(context).getNextStartedActivity());
        assertEquals("com.taobao.browser.BrowserActivity", taobao.getComponent().getClassName());
        assertTrue(taobao.getDataString(), taobao.getDataString().contains("101?coupon=30"));
    }

    // A14-J05
    @Test
    public void theBallShowsAndHidesOnRequestAndABlankTextLooksNothingUp() {
        ShoppingHelperService service = startHelper();
        context.sendBroadcast(new Intent("showBall"));
        View ball = await(() -> findBall(service));
        context.sendBroadcast(new Intent("hideBall"));
        await(() -> !ball.isAttachedToWindow());

        context.sendBroadcast(new Intent("sendClipText").putExtra("text", "  "));
        idle(5000);
        assertNull(findBall(service));
        assertNull(window(service, "立即领取"));

        // a search that fails brings the ball back
        AppRule.backend().failNext("search");
        context.sendBroadcast(new Intent("sendClipText").putExtra("text", "碎花连衣裙女款"));
        await(() -> "碎花连衣裙女款".equals(com.veltato.shopping.MyApplication.getInstance().getClipboardText()));
        idle(1000);
        assertNotNull(findBall(service));
    }

    private static View findBall(ShoppingHelperService service) {
        for (View root : views(service)) {
            if (root.isAttachedToWindow() && root.findViewById(R.id.imageView) != null) {
                return root;
            }
        }
        return null;
    }
}
