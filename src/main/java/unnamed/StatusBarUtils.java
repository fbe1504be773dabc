/*
 * Sets the status bar color and icon tint across API levels, with reflection hooks for two vendor
 * window extensions. In setStatusBarColor, API 21+ writes the color to the window directly, while
 * 19–20 go through setTransparentStatusBar. At both levels it first tries setMiuiDarkStatusBar and
 * then setMeizuDarkStatusBar, and applies the color when one of them succeeds or when the device
 * is on API 23+. Each vendor helper returns true only when every reflective step worked, and on
 * any exception it returns false.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 设置状态栏深色浅色切换
     *
     */
    public static int setStatusBarDarkMode(Activity activity) {
        // Returns 3 when it sets the light-status-bar flag on API 23+, and 0 otherwise, including
        // on API 18–22 where the first branch does nothing. setSystemUiVisibility replaces all
        // earlier system UI flags with these two.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //23
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            result = 3;
        }
        return result;
    }


    /**
     * 全局设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        //5.0以上修改状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Here color is a color resource id, resolved through getResources().getColor, unlike
            // setTransparentStatusBar, which uses its argument as a raw color.
            final Window window = activity.getWindow();
            //修改miui与flyme状态栏图标颜色
            if (setMiuiDarkStatusBar(activity.getWindow(), true)) {
                // Calling either hook also switches the icons to dark as a side effect; the API 23
                // check below sets the same color again, so on 23+ the color applies even when
                // both hooks fail.
                window.setStatusBarColor(activity.getResources().getColor(color));
            } else if (setMeizuDarkStatusBar(activity.getWindow(), true)) {
                window.setStatusBarColor(activity.getResources().getColor(color));
            }
            //modify statusbar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //23
                window.setStatusBarColor(activity.getResources().getColor(color));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19以上的沉浸式设置
            //设置状态栏背景颜色
            if (setMiuiDarkStatusBar(activity.getWindow(), true)) {
                // On API 19 and 20 this call only turns on the translucent status flag; the color
                // value is not used at these levels.
                setTransparentStatusBar(activity, color);
            } else if (setMeizuDarkStatusBar(activity.getWindow(), true)) {
                setTransparentStatusBar(activity, color);
            }
            //modify statusbar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //23
                setTransparentStatusBar(activity, color);
            }
        }
    }

    //19之后的沉浸式设置
    @TargetApi(19)
    public static void setTransparentStatusBar(Activity activity, int color) {

        //5.0之上可以设置颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            // Clearing translucency and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
            // setStatusBarColor to take effect; LAYOUT_FULLSCREEN lets content draw under the bar.
            // Because visibility is replaced, a LIGHT_STATUS_BAR set earlier by
            // setStatusBarDarkMode is cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // color is a raw ARGB value here, not a resource id.
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19-21之间
            activity.getWindow().setFlags(WindowManager.LayoutParams
                            .FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置小米手机的状态栏黑色字体图标效果
     */
    public static boolean setMiuiDarkStatusBar(Window window, boolean darkText) {
        boolean result = false;
        if (window != null) {
            // The window class must expose setExtraFlags(int, int) and the named layout-params
            // class must exist; any missing piece throws, and the empty catch leaves result false.
            Class<? extends Window> clazz = window.getClass();
            try {
                // 状态栏字体设置
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // A static field, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkText) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置魅族智能状态栏字体图标黑色效果
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean darkText) {
        boolean result = false;
        if (window != null) {
            try {
                // Changes to lp reach the window only through the setAttributes call below.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) reads a static field, while meizuFlags is an instance field read
                // from lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkText) {
                    // Only the dark-icon bit changes: with value 0b0100 and bit 0b0001, setting
                    // gives 0b0101 and clearing gives back 0b0100.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
