/*
 * Reports whether a package is installed. An empty name is false, the app's own package is true
 * without any query, and any other name is looked for in the installed-package list.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

public class AppInstallChecker {
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (Objects.equals(context.getApplicationInfo().packageName, packageName)) {
            return true;
        }
        try {
            List<PackageInfo> info = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : info) {
                if (Objects.equals(packageInfo.packageName, packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // If the package query throws, the error is printed and the result falls through to
            // false.
            e.printStackTrace();
        }
        return false;
    }
}
