package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltato.shopping.bean.AdBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Opening screens and reading their lists in Robolectric tests. */
public final class Screens {

    private Screens() {
    }

    /**
     * Opens a screen as a server-driven entry (banner, icon) does through DirectJumper and its route's
     * postcard: each param as a string extra, the param object as "params", and dotParams.
     */
    public static <T extends Activity> T jump(Class<T> screen, String targetJson) {
        AdBean.DataBean.DirectBean target = new Gson().fromJson(targetJson, AdBean.DataBean.DirectBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (target.getParam() != null) {
            JsonObject param = new Gson().toJsonTree(target.getParam()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : param.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue().getAsString());
            }
            intent.putExtra("params", param.toString());
        }
        intent.putExtra("dotParams", new HashMap<String, Object>());
        return open(screen, intent);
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
}
