/*
 * Thin wrappers over android.util.Log. Most log at debug level, and the "" + concatenation turns a
 * null message into the text "null" rather than passing null to Log.
 */
package unnamed;

import android.util.Log;

public class LogUtils {
    public static void logDebug(String logMsg) {
        Log.d("applog", ""+logMsg);
    }

    public static void logVerbose(String logMsg){
        Log.v("applog", logMsg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        Log.d(tag, "" + msg, e);
    }

    public static void log(String tag, String msg, String detail) {
        Log.d(tag, msg + ": " + detail);
    }
}
