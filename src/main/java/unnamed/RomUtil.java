package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Rom相关工具类
 */

public class RomUtil {
    /**
     * romName is detected once and cached. romPropValue keeps the raw property, Build.DISPLAY, or
     * "unknown".
     */
    private static String romName;
    private static String romPropValue;

    public static boolean isEmui() {
        return isRom("EMUI");
    }

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    public static boolean isRom(String romName) {
        if (RomUtil.romName != null) {
            return RomUtil.romName.equals(romName);
        }

        // Properties are probed in order, and the first non-empty one wins. Each probe starts a
        // getprop process. Null and empty both count as absent.
        if (!TextUtils.isEmpty(romPropValue = getSystemProperty("ro.miui.ui.version.name"))) {
            RomUtil.romName = "MIUI";
        } else if (!TextUtils.isEmpty(romPropValue = getSystemProperty("ro.build.version.emui"))) {
            RomUtil.romName = "EMUI";
        } else if (!TextUtils.isEmpty(romPropValue = getSystemProperty("ro.build.version.opporom"))) {
            RomUtil.romName = "OPPO";
        } else if (!TextUtils.isEmpty(romPropValue = getSystemProperty("ro.vivo.os.version"))) {
            RomUtil.romName = "VIVO";
        } else if (!TextUtils.isEmpty(romPropValue = getSystemProperty("ro.smartisan.version"))) {
            RomUtil.romName = "SMARTISAN";
        } else {
            romPropValue = android.os.Build.DISPLAY;
            if (romPropValue.toUpperCase().contains("FLYME")) {
                RomUtil.romName = "FLYME";
            } else {
                romPropValue = "unknown";
                // The fallback is the uppercased manufacturer, for example "samsung" becomes
                // "SAMSUNG".
                RomUtil.romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return RomUtil.romName.equals(romName);
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Returns only the first line of output. It returns null on IOException or when there
            // is no output.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
}
