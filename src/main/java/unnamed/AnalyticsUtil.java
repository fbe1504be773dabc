/*
 * Static wrappers that pass the log setting and named events, with or without parameters, straight
 * to the Umeng analytics SDK.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;
import java.util.HashMap;

public class AnalyticsUtil {
    public static void setLogEnabled(boolean logEnabled) {
        UMConfigure.setLogEnabled(logEnabled);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, ? > params) {
        // Copies the wildcard-typed map into a HashMap<String, Object>, the type onEventObject
        // accepts; a null params map throws here.
        MobclickAgent.onEventObject(context,eventId,new HashMap<String, Object>(params));
    }
    public static void onEvent(Context context,String eventId) {
        MobclickAgent.onEvent(context,eventId);
    }
}
