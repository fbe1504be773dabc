package unnamed;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.utils.ContextUtil;
import com.veltato.shopping.shopping_helper.service.ShoppingHelperService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 权限工具类
 */

public class PermissionUtil {

    /**
     * 读取无障碍服务设置，购物助手服务（ShoppingHelperService）已开启时返回true
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        // Reads the accessibility settings and looks for this app's shopping helper in the list of
        // enabled services.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v("Checks", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Checks", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            Log.v("Checks", "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    if (new ComponentName(context, ShoppingHelperService.class).equals(ComponentName.unflattenFromString(mStringColonSplitter.next()))) return true;
                }
            }
        } else {
            Log.v("Checks", "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }

    /**
     * 检查是否允许使用悬浮所要求的系统权限。
     *
     * @return true表示允许使用，false表示不允许使用。
     */
    public static boolean hasOverlayPermission(final Context context) {
        // Below API 19 the permission is assumed granted.
        if (Build.VERSION.SDK_INT < 19) {//Android4.4
            return true;
        }

        // For API 19 to 22, checkOp is reached by reflection with op code 24, the calling uid and
        // the package name. It returns true only when the result equals MODE_ALLOWED. Any
        // reflection failure returns false.
        if (Build.VERSION.SDK_INT < 23) {//Android6.0
            try {
                Class clazz = Class.forName("android.content.Context");
                Field APP_OPS_SERVICE = clazz.getDeclaredField("APP_OPS_SERVICE");
                APP_OPS_SERVICE.setAccessible(true);
                Object value = APP_OPS_SERVICE.get(clazz);
                if (!(value instanceof String)) return false;
                String APP_OPS_SERVICE_VALUE = (String) value;
                Method method = clazz.getMethod("getSystemService", String.class);
                Object object = method.invoke(context, APP_OPS_SERVICE_VALUE);
                Class managerClazz = null;
                managerClazz = Class.forName("android.app.AppOpsManager");
                Field MODE_ALLOWED = managerClazz.getDeclaredField("MODE_ALLOWED");
                MODE_ALLOWED.setAccessible(true);
                method = managerClazz.getMethod("checkOp", int.class, int.class, String.class);
                value = method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
                boolean bool = ((int) value == MODE_ALLOWED.getInt(managerClazz));
                return bool;
            } catch (Exception e) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and above only MODE_ALLOWED yields true. The package name comes from
            // ContextUtil, not from context.
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), ContextUtil.getPackageName());
            Log.d("PermissionUtil", "android:system_alert_window: mode=" + mode);
            switch (mode) {
                case AppOpsManager.MODE_ALLOWED:
                    return true;
                case AppOpsManager.MODE_IGNORED:
                    return false;
                case AppOpsManager.MODE_DEFAULT:
                    return false;
                default:
                    return false;
            }
        } else {
            // Reached only on API 23 to 25.
            return android.provider.Settings.canDrawOverlays(context);
        }
    }

}
