package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.DirectJumper;
import unnamed.PreferenceDelegate;

/** Opening screens and reading their lists in Robolectric tests. */
public final class Screens {

    private Screens() {
    }

    /**
     * Opens a screen as a server-driven entry (banner, icon) does: DirectJumper hands the target to
     * ARouter, whose route table starts the screen with the postcard's extras.
     */
    public static <T extends Activity> T jump(Class<T> screen, String targetJson) {
        Activity entry = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new DirectJumper(new HashMap<>(), "TEST_CLICK").jump(entry,
                new Gson().fromJson(targetJson, AdBean.DataBean.DirectBean.class), "pid1");
        return open(screen, nextStarted(entry));
    }

    /**
     * The app as a user starts it (privacy agreed on an earlier start, permissions granted): SplashActivity,
     * then the MainActivity it opens on the home tab, laid out. What the start itself opened (e.g. the
     * welcome coupon) is passed over. Both screens are added to opened.
     */
    public static MainActivity home(List<ActivityController<?>> opened) {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        opened.add(splash);
        AppRule.idleFor(10_000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted(splash.get())).setup();
        opened.add(controller);
        MainActivity main = controller.get();
        AppRule.idle();
        layout(main);
        while (nextStarted(main) != null) {
            continue;
        }
        return main;
    }

    /** Starts the app (home) and taps the home tab's icon-grid or block entry of that name: what it started. */
    public static Intent fromHome(String entry) {
        MainActivity main = home(new ArrayList<>());
        for (HomeCategoryBean.ListBean module : ApiClient.createService(ApiService.class).getHomeCategories("").blockingFirst().getList()) {
            int grid = "jingang".equals(module.getType()) ? R.id.home_jinggang_rv : "blockTopic".equals(module.getType()) ? R.id.home_fourtype_rv : 0;
            for (int i = 0; grid != 0 && i < module.getData().size(); i++) {
                if (entry.equals(module.getData().get(i).getName())) {
                    row(laidOut(main.findViewById(grid)), i).performClick();
                    return nextStarted(main);
                }
            }
        }
        throw new AssertionError("no home entry " + entry);
    }

    /** Measures and lays a screen out, so its lists bind their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Creates and resumes the screen an intent names. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRule.idle();
        return activity;
    }

    /** The next activity the screen (or the application) asked to start, or null. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays a list out on a tall screen, so that its first rows have views. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** The view of a list's row. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /** The first view under root that shows this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The last dialog of that kind shown so far (the home tab shows its own pop-ups too). */
    public static <T extends Dialog> T shown(Class<T> kind) {
        T last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(dialog)) {
                last = kind.cast(dialog);
            }
        }
        return last;
    }
}
