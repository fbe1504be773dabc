package com.veltato.shopping.shopping_helper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.shopping_helper.broadcast.DeviceBootedReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppRule;

/**
 * The accessibility shopping helper (A14-J01, J02, J04, J06): Robolectric builds the service as
 * Android would, and it gets Taobao's window events with node trees shaped like Taobao's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingHelperServiceTest {
    @Rule
    public AppRule app = new AppRule();

    static final String TAOBAO = "com.taobao.taobao";
    static final String HOME = "com.taobao.tao.TBMainActivity";
    static final String DETAIL = "com.taobao.android.detail.wrapper.activity.DetailActivity";
    static final String BROWSER = "com.taobao.browser.BrowserActivity";

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void grantOverlayAndAccessibility() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.veltato.shopping/com.veltato.shopping.shopping_helper.service.ShoppingHelperService");
    }

    // A14-J01 A02-J04 (the helper's CouponApi calls go through HttpClientManager)
    @Test
    public void aTaobaoItemPageShowsItsCouponAndTheCouponOpensInTaobao() {
        AppRule.signIn("13600001401");
        ShoppingHelperService service = startHelper();

        openDetail(service, "春季新款碎花连衣裙女收腰显瘦中长款【包邮】");
        View coupon = await(() -> window(service, "30元券"));
        click(coupon);
        Intent taobao = await(() -> shadowOf(context).getNextStartedActivity());
        assertEquals(TAOBAO, taobao.getComponent().getPackageName());
        assertEquals(BROWSER, taobao.getComponent().getClassName());
        assertTrue(taobao.getDataString(), taobao.getDataString().contains("101"));

        // a second item: a title the catalogue holds only in part gives similar items, one of which opens
        idle(1000);
        openDetail(service, "碎花连衣裙女款");
        click(await(() -> window(service, "看相似商品")));
        RecyclerView list = await(() -> findList(service));
        assertTrue(list.getAdapter().getItemCount() > 0);
        TextView name = list.getChildAt(0).findViewById(com.veltato.shopping.R.id.product_name);
        assertTrue(name.getText().toString().contains("连衣裙"));
        click(list.getChildAt(0));
        Intent similar = await(() -> shadowOf(context).getNextStartedActivity());
        assertEquals(BROWSER, similar.getComponent().getClassName());
    }

    // A14-J01
    @Test
    public void anItemPageWithoutItsTitleNodeLooksNothingUpAndHomeStopsTheWait() {
        ShoppingHelperService service = startHelper();
        Node page = new Node(TAOBAO, null, null, null);
        setRoot(service, page);
        service.onAccessibilityEvent(windowState(DETAIL));
        idle(1500);
        assertNull(window(service, "元券"));

        service.onAccessibilityEvent(windowState(HOME));
        idle(200);
        setRoot(service, detailPage("春季新款碎花连衣裙女收腰显瘦中长款"));
        idle(1500);
        assertNull("the cancelled lookup stays cancelled", window(service, "元券"));
    }

    // A14-J01 A14-J06
    @Test
    public void anUnknownItemSaysSoAndTheBarFollowsTaobaoInAndOut() {
        ShoppingHelperService service = startHelper();
        openDetail(service, "ZZQQXXYY");
        View toast = await(() -> window(service, "此商品没有隐藏券和返利"));

        setRoot(service, new Node("com.android.launcher", null, null, null));
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED));
        assertEquals(View.GONE, toast.getVisibility());
        // the bar comes back in Taobao's windows, and ACTION_HIDE hides it
        setRoot(service, new Node(TAOBAO, null, null, null));
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED));
        assertEquals(View.VISIBLE, toast.getVisibility());
        context.sendBroadcast(new Intent("com.veltato.shopping.ACTION_HIDE"));
        idle(0);
        assertEquals(View.GONE, toast.getVisibility());
    }

    // A14-J01
    @Test
    public void anItemOpenedFromTheCouponPageShowsTheOrderTipInsteadOfALookup() {
        ShoppingHelperService service = startHelper();
        String title = "无线蓝牙耳机降噪入耳式运动";
        openDetail(service, title);
        await(() -> window(service, "50元券"));
        idle(1000);

        // the coupon's H5 page (window 41), then the item's page in the next window
        setRoot(service, new Node(TAOBAO, null, null, null,
                new Node(TAOBAO, "android:id/content", "android.widget.FrameLayout", null,
                        new Node(TAOBAO, null, "android.webkit.WebView", "粉丝福利购"))));
        AccessibilityEvent h5 = windowState(BROWSER);
        h5.setWindowId(41);
        service.onAccessibilityEvent(h5);
        idle(200);
        setRoot(service, detailPage(title).inWindow(42));
        service.onAccessibilityEvent(windowState(DETAIL));
        assertNotNull(await(() -> window(service, "领券后下单即可享受优惠")));
        assertNull("no lookup this time", window(service, "50元券"));
    }

    // A14-J01
    @Test
    public void taobaosHomePagePlaysTheIntroOnceThenTheSideHandle() {
        ShoppingHelperService service = startHelper();
        setRoot(service, new Node(TAOBAO, null, null, null));
        service.onAccessibilityEvent(windowState(HOME));
        assertNotNull(await(() -> window(service, "打开商品详情页，帮你找隐藏券")));
        idle(5000);
        assertNotNull(window(service, "助手"));
        service.onAccessibilityEvent(windowState("com.taobao.mytaobao.MyTaobaoActivity"));
        idle(100);
        assertNull("other Taobao pages clear the bar", window(service, "助手"));
        service.onAccessibilityEvent(windowState(HOME));
        assertNotNull(await(() -> window(service, "助手")));
    }

    // A14-J02
    @Test
    public void aSignInWhileTheHelperRunsReachesItsRequests() {
        ShoppingHelperService service = startHelper();
        openDetail(service, "无线蓝牙耳机降噪入耳式运动");
        View coupon = await(() -> window(service, "50元券"));
        click(coupon);
        await(() -> ShadowToast.getLatestToast() != null);
        assertNull("no session, no coupon link", shadowOf(context).getNextStartedActivity());

        AppRule.signIn("13600001402");
        idle(0);
        click(coupon);
        Intent taobao = await(() -> shadowOf(context).getNextStartedActivity());
        assertTrue(taobao.getDataString().contains("301"));
    }

    // A14-J01
    @Test
    public void theHelperStopsItselfWithoutAccessibilityOrOverlay() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other.app/.Service");
        ShoppingHelperService service = Robolectric.setupService(ShoppingHelperService.class);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("请检查权限后重新开启服务", ShadowToast.getTextOfLatestToast());
        service.onAccessibilityEvent(windowState(HOME));
        assertTrue(views(service).isEmpty());
    }

    // A14-J04
    @Test
    public void afterABootTheHelperStartsOnlyWithTheOverlayPermission() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(ShoppingHelperService.class.getName(), started.getComponent().getClassName());

        new DeviceBootedReceiver().onReceive(context, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertNull(shadowOf(context).getNextStartedService());
    }

    // --- the host's side: service, events, node trees, the overlay windows ---

    static ShoppingHelperService startHelper() {
        ShoppingHelperService service = Robolectric.setupService(ShoppingHelperService.class);
        service.onServiceConnected();
        return service;
    }

    static void setRoot(ShoppingHelperService service, AccessibilityNodeInfo root) {
        ((ShadowAccessibilityService) Shadow.extract(service)).setRootInActiveWindow(root);
    }

    static AccessibilityEvent windowState(String activity) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(TAOBAO);
        event.setClassName(activity);
        return event;
    }

    /** Taobao's item page: shop name, title, price and the share button under the "mainpage" view. */
    static Node detailPage(String title) {
        return new Node(TAOBAO, null, null, null,
                new Node(TAOBAO, TAOBAO + ":id/mainpage", null, null,
                        new Node(TAOBAO, null, "android.widget.TextView", "旗舰店"),
                        new Node(TAOBAO, null, "android.view.View", null,
                                new Node(TAOBAO, null, "android.widget.TextView", title),
                                new Node(TAOBAO, null, "android.widget.TextView", "¥159")),
                        new Node(TAOBAO, null, "android.widget.TextView", "分享"),
                        new Node(TAOBAO, null, "android.widget.TextView", "48小时内发货")));
    }

    static void openDetail(ShoppingHelperService service, String title) {
        setRoot(service, detailPage(title));
        service.onAccessibilityEvent(windowState(DETAIL));
    }

    static List<View> views(ShoppingHelperService service) {
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The overlay window showing a text that contains part, or null. */
    static View window(ShoppingHelperService service, String part) {
        for (View root : views(service)) {
            if (root.isAttachedToWindow() && findText(root, part) != null) {
                return root;
            }
        }
        return null;
    }

    static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The related-items list of an attached window, once it has its items. */
    static RecyclerView findList(ShoppingHelperService service) {
        for (View root : views(service)) {
            RecyclerView list = root.isAttachedToWindow() ? root.findViewById(com.veltato.shopping.R.id.related_list_rv) : null;
            if (list != null && list.getAdapter() != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        return null;
    }

    static void click(View view) {
        view.performClick();
    }

    /** Lets the main looper's clock run on by millis, giving the helper's IO and network threads time as well. */
    static void idle(long millis) {
        for (long t = 0; t <= millis; t += 50) {
            AppRule.idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    interface Value<T> {
        T get();
    }

    /**
     * Runs the main looper task by task (its clock moving to each task's time), letting the
     * helper's IO and network threads work meanwhile, until there is a value.
     */
    static <T> T await(Value<T> value) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            if (main.getNextScheduledTaskTime().isZero()) {
                sleep();
            } else {
                main.runOneTask();
            }
        }
        throw new AssertionError("timed out");
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A node as the accessibility framework hands it over; it finds its descendants by view id like a connected node. */
    static class Node extends AccessibilityNodeInfo {
        private int windowId = -1;

        Node(String packageName, String viewId, String className, CharSequence text, Node... children) {
            setPackageName(packageName);
            setViewIdResourceName(viewId);
            setClassName(className);
            setText(text);
            for (Node child : children) {
                shadowOf(this).addChild(child);
            }
        }

        Node inWindow(int id) {
            windowId = id;
            return this;
        }

        @Override
        public int getWindowId() {
            return windowId;
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            collect(this, viewId, found);
            return found;
        }

        private static void collect(AccessibilityNodeInfo node, String viewId, List<AccessibilityNodeInfo> found) {
            if (viewId.equals(node.getViewIdResourceName())) {
                found.add(node);
            }
            for (int i = 0; i < node.getChildCount(); i++) {
                collect(node.getChild(i), viewId, found);
            }
        }
    }
}
