// Stand-in for Umeng Share's com.umeng.socialize.utils.ContextUtil: the app context the share SDK
// holds (set by ShareAction, else the running application).
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    private ContextUtil() {
    }

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static Context getContext() {
        if (context == null) {
            try {
                setContext((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }

    public static String getPackageName() {
        Context c = getContext();
        return c == null ? null : c.getPackageName();
    }
}
