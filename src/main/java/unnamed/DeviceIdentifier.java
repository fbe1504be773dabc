package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import androidx.core.content.ContextCompat;

/**
 * 设备标识 M1
 * 优先级:
            1.可用imei(取slot 0，失败再取1)
            2.deviceId
            3.androidId
            4.自己生成的UUID
 * M1为所取值的MD5
 * 存储格式: 优先级/M1，保存在外置存储的m1.txt和SharedPreferences中
 * 优先级数值越小越优先，无法解析时按9处理
 */
public class DeviceIdentifier {
    public static String testImei = "test_imei";
    public static String testDeviceId = "test_deviceid";
    public static String testAndroidId = "test_android";

    private static String prefsName = "TraceLib";
    private static String logTag = "M1Util";

    private static String prefKeyM1 = "preference_m1";
    private static String prefKeyOm1 = "preference_om1";
    private static String prefKeyLastUpdateTime = "preference_last_update_time";


    private static String cachedM1;

    private static String separator = "/";

    /**
     * Lazily fills cachedM1 with a "priority/md5" string under a class lock and returns only the
     * hash part. It returns "" if the stored value has no separator.
     */
    public static String getM1(Context context) {
        if (isEmptyString(cachedM1)) {
            Log.d(logTag, "step1: 内存中m1为空");
            synchronized (DeviceIdentifier.class) {
                if (isEmptyString(cachedM1)) {
                    // When it is readable, the external m1.txt wins over SharedPreferences.
                    // Preferences are consulted only if the file gives nothing.
                    if (hasReadSdPermission(context)) {
                        //外部内存能读到
                        cachedM1 = readSd();
                        Log.d(logTag, "step+: 检测有读写权限 M1 = " + cachedM1);
                    }
                    if (isEmptyString(cachedM1)) {
                        Log.d(logTag, "step3: 外部存储中m1为空");
                        cachedM1 = getPref(context, prefKeyM1, "");
                        if (isEmptyString(cachedM1)) {
                            //本地没有缓存，重新获取m1
                            Log.d(logTag, "step4: 缓存为空");
                            generateM1(context, false);
                        } else {
                            //本地有缓存
                            if (hasReadPhoneStatePermission(context) && getPriority(cachedM1) > 1) {
                                //有手机读取权限，但是级别不是imei,提高级别
                                generateM1(context, true);
                            }
                        }
                    } else {
                        //根据条件决定是否需要修改当前值
                        if (isUpdateNeeded(context)) {
                            Log.d(logTag, "step3: 需要更新");
                            generateM1(context, true);
                        }
                    }
                }
            }
        }
        return getM1Value(cachedM1);
    }

    /**
     * Tiers are 1 IMEI, 2 device id, 3 Android ID, 4 random UUID. Each store keeps its old value
     * unless the new priority is strictly smaller, so a worse tier never overwrites a better one.
     * With isUpdateCurrent false, the cache is set regardless of priority.
     */
    public static void generateM1(Context context, boolean isUpdateCurrent) {
        /**
         * 按优先级生成M1
         * 1 imeiMD5
         * 2 deviceIdMD5
         * 3 androidIdMD5
         * 4 UUID生成的MD5
         * 生成后依次更新SharedPreferences，外置存储，内存
         */
        String deviceId = getImei(context);
        int priority;
        if (isEmptyString(deviceId)) {
            Log.d(logTag, "step4: imei为空, 优先获取deviceId");
            deviceId = getDeviceId(context);
            priority = 2;
            if (isEmptyString(deviceId)) {
                Log.d(logTag, "step5: deviceId为空, 优先获取AndroidId");
                deviceId = getAndroidId(context);
                priority = 3;
                if (isEmptyString(deviceId)) {
                    Log.d(logTag, "step6: AndroidId为空, 获取UUID");
                    deviceId = generateUuid();
                    priority = 4;
                }
            }
        } else {
            priority = 1;
        }

        // From here on, deviceId holds the 32-character lowercase hex digest, not the raw id.
        deviceId = md5(deviceId);

        /** 将m1分别更新内外置存储*/
        updateSharedPrefs(context, deviceId, priority);
        updateSdCard(context, deviceId, priority);

        if (!isUpdateCurrent) {
            //刚刚生成的m1
            cachedM1 = priority + separator + deviceId;
        } else {
            /** 更新当前M1,deviceId则被认为已md5*/
            updateCurrentM1(context, deviceId, priority);
        }
    }

    /**
     * 更新M1,不持久化
     */
    public static void updateCurrentM1(Context context, String m1Value, int priority) {
        Log.d(logTag, "updateCurrentM1: m1 = " + m1Value + " priority = " + priority);
        // An empty cache is left empty. An equal priority also keeps the old value, so a fresh
        // tier-4 UUID never replaces an earlier tier-4 one.
        if (!isEmptyString(cachedM1)) {
            if (priority < getPriority(cachedM1)) {
                //刷新当前M1
                cachedM1 = priority + separator + m1Value;
            }
        }
    }

    public static void updateSharedPrefs(Context context, String deviceId, int priority) {
        Log.d(logTag, "updateSP: m1 = " + deviceId + " priority = " + priority);
        String oldValue = getPref(context, prefKeyM1, "");
        if (isEmptyString(oldValue)) {
            putPref(context, prefKeyM1, priority + separator + deviceId);
        } else {
            if (priority < getPriority(oldValue)) {
                putPref(context, prefKeyM1, priority + separator + deviceId);
            }
        }
    }

    public static void updateSdCard(Context context, String deviceId, int priority) {
        Log.d(logTag, "updateSD: m1 = " + deviceId + " priority = " + priority);
        if (hasWriteSdPermission(context)) {
            writeSdWithPriority(deviceId, priority);
        }
    }

    public static String getImei(Context context) {
        // A true boolean stored under this key forces the source to be skipped, so the next tier
        // is used.
        if (getPrefBoolean(context, testImei, false)) {
            return "";
        }
        String strImei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Slot 1 is tried only when slot 0 gives an invalid id. Any reflection failure
                // yields "".
                strImei = invokeTelephonyMethod(tm, "getImei", 0);
                if (isValidId(strImei)) {
                    return strImei;
                }
                strImei = invokeTelephonyMethod(tm, "getImei", 1);
                if (isValidId(strImei)) {
                    return strImei;
                }
            }
        } catch (Throwable t) {
            Log.e(logTag, "getIMEI failed: " + t);
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        if (getPrefBoolean(context, testDeviceId, false)) {
            return "";
        }
        String strDeviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                strDeviceId = invokeTelephonyMethod(tm, "getDeviceId", 0);
                if (isValidId(strDeviceId)) {
                    return strDeviceId;
                }
                strDeviceId = invokeTelephonyMethod(tm, "getDeviceId", 1);
                if (isValidId(strDeviceId)) {
                    return strDeviceId;
                }
                // Like the slot calls, the result of this no-argument call is passed through
                // isValidId.
                strDeviceId = readDeviceId(tm);
                if (isValidId(strDeviceId)) {
                    return strDeviceId;
                }
            }
        } catch (Throwable t) {
            Log.e(logTag, "getDEVICEID failed: " + t);
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    private static String readDeviceId(TelephonyManager tm) {
        String strDeviceId = "";
        try {
            if (null != tm) strDeviceId = tm.getDeviceId();
        } catch (Throwable t) {
            Log.e(logTag, "getDeviceId failed: " + t);
        }
        return strDeviceId;
    }

    private static String getAndroidId(Context context) {
        if (getPrefBoolean(context, testAndroidId, false)) {
            return "";
        }
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            Log.e(logTag, "getAndroidId failed: " + t);
        }
        return androidID;
    }

    private static String generateUuid() {
        // Produces 32 uppercase hex characters and is new on every call.
        String str = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(Locale.getDefault());
        return str;
    }

    private static String invokeTelephonyMethod(TelephonyManager tm,
                                                String methodName, int param) {
        String result = "";
        try {
            if (null != tm) {
                Method method = Class.forName("android.telephony.TelephonyManager")
                        .getMethod(methodName, new Class[]{int.class});
                result = (String) method.invoke(tm, new Object[]{param});
            }
        } catch (Throwable e) {
            Log.e(logTag, "invoke " + methodName + " failed(" + e.getClass().getSimpleName() + "): " + e.getMessage());
        }
        return result;
    }

    public static boolean isValidId(String id) {
        // Rejects null, empty, all-zero strings such as "000000000000000", and the literal text
        // "null".
        return !isEmptyString(id) && !id.matches("[0]+")
                && !id.equals("null");
    }

    private static boolean isEmptyString(String str) {
        return (str == null) || (str.length() <= 0);
    }

    private static boolean putPref(Context context, String key, String value) {
        SharedPreferences.Editor mEdit = context.getSharedPreferences(prefsName, 0).edit();
        mEdit.putString(key, value);
        return mEdit.commit();
    }

    private static String getPref(Context context, String key, String defValue) {
        SharedPreferences mPref = context.getSharedPreferences(prefsName, 0);
        return mPref.getString(key, defValue);
    }

    private static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        SharedPreferences mPref = context.getSharedPreferences(prefsName, 0);
        return mPref.getBoolean(key, defValue);
    }

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Empty input returns "" and is never
            // hashed.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff avoids sign extension: byte -1 becomes "ff", not "ffffffff".
                // Single digits are padded, so 0x0a becomes "0a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static boolean hasReadSdPermission(Context context) {
        boolean result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        Log.i(logTag, "hasSDReadPermission = " + result);
        return result;
    }

    private static boolean hasWriteSdPermission(Context context) {
        boolean result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        Log.i(logTag, "hasSDWritePermission = " + result);
        return result;
    }

    private static boolean hasReadPhoneStatePermission(Context context) {
        boolean result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        Log.i(logTag, "hasReadPhoneStatePermission = " + result);
        return result;
    }

    public static String readSd() {
        Log.i(logTag, "readSd");
        return FileUtils.readFile("m1.txt");

    }

    public static void writeSd(String m1Value) {
        Log.i(logTag, "writeSd content = " + m1Value);
        FileUtils.writeFile("m1.txt", m1Value);
    }

    public static void writeSdWithPriority(String val, int priority) {
        Log.i(logTag, "writeSd  content = " + val + " priority = " + priority);
        // Same rule as the preferences: write only if the file is empty or the new priority is
        // strictly smaller.
        String oldValue = readSd();
        if (isEmptyString(oldValue)) {
            writeSd(priority + separator + val);
        } else {
            if (priority < getPriority(oldValue)) {
                writeSd(priority + separator + val);
            }
        }
    }

    public static String getM1Value(String s) {
        Log.i(logTag, "convertStr s = " + s);
        if (isEmptyString(s)) {
            return "";
        } else {
            // "1/abc" gives "abc". A string with no separator gives "".
            String[] list = s.split(separator);
            if (list.length > 1) {
                return list[1];
            } else {
                return "";
            }
        }
    }

    public static int getPriority(String s) {
        Log.i(logTag, "getPriority s = " + s);
        if (isEmptyString(s)) {
            return 9;
        } else {
            // "3/abc" gives 3. Empty or separator-less input gives 9. A non-numeric prefix throws
            // NumberFormatException.
            String[] list = s.split(separator);
            if (list.length > 1) {
                return Integer.valueOf(list[0]);
            } else {
                return 9;
            }
        }
    }

    private static boolean isUpdateNeeded(Context context) {
        //当前总是需要更新
        return true;
    }

}
