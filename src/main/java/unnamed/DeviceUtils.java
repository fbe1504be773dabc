/*
 * Produces a device identifier and keeps it in SharedPreferences so that later calls return the
 * same value. On the first call it concatenates digits taken from Build fields, the wlan0 MAC
 * address and ANDROID_ID, hashes that string and the serial into a UUID string, and stores it.
 * getAndroidId and getWlanMacAddress are also usable on their own.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        // The preferences file and the key share one name; a stored non-empty value skips all the
        // work below, so once saved the ID is returned unchanged by this method.
        SharedPreferences preferences = context.getSharedPreferences("android_unique_device_id", Context.MODE_PRIVATE);
        String stored = preferences.getString("android_unique_device_id", "");
        if (stored != null && !stored.isEmpty()) {
            return stored;
        }

        // Each Build field adds one digit, its length mod 10; a null MAC or ANDROID_ID is appended
        // as the text "null".
        String m1 = "35" +
                (Build.BOARD.length() % 10) +
                (Build.BOOTLOADER.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.CPU_ABI2.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.HARDWARE.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.SERIAL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                getWlanMacAddress() +
                getAndroidId(context);

        //serial需要一个初始化
        String serial = "serial";
        // Reads SERIAL reflectively and keeps "serial" if that fails; m1's hashCode and this
        // value's hashCode then become the high and low bits of the UUID, so identical inputs give
        // the same ID.
        try {
            //硬件序列号
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception exception) {
        }

        //其他参数构建个唯一的字符串
        String m = new UUID(m1.hashCode(), serial.hashCode()).toString();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("android_unique_device_id", m);
        editor.apply();

        Log.i("DeviceUtils", "生成唯一设备ID：" + m);

        return m;
    }

    public static String getAndroidId(Context mContext) {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getWlanMacAddress() {
        String macAddress = null;
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Runs cat on the wlan0 sysfs address file and keeps its first line, trimmed; returns
            // null if there is no output or an IOException occurs, and the finally block always
            // closes the reader and destroys the process.
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            String str = "";
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macAddress = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return macAddress;

    }

}
