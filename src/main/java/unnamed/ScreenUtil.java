package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen size in pixels; includeNavigationBar takes the real size of the display rather than the
 * area the apps get.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context, boolean includeNavigationBar) {
        return size(context, includeNavigationBar).x;
    }

    public static int getScreenHeight(Context context, boolean includeNavigationBar) {
        return size(context, includeNavigationBar).y;
    }

    private static Point size(Context context, boolean includeNavigationBar) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return new Point(metrics.widthPixels, metrics.heightPixels);
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (includeNavigationBar) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point;
    }
}
