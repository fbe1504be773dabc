package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class AnalyticsUtil {
    public static void setLogEnabled(boolean logEnabled) {
        UMConfigure.setLogEnabled(logEnabled);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, Object > params) {
        MobclickAgent.onEventObject(context,eventId,params);
    }
    public static void onEvent(Context context,String eventId) {
        MobclickAgent.onEvent(context,eventId);
    }
}
