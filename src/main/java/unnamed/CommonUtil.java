/*
 * Static helpers for an Android shopping UI: dp and sp conversion, package and version lookups,
 * price text styled with size spans and shop badges, shop icons, clipboard, app and settings
 * launches, duplicate removal in product lists and screen offset math. Most methods are stateless
 * and take a Context on each call; the only shared state is the cached channel string. The shop
 * icon helpers both go through getShopIconDrawable, which sizes the drawable with dip2px so that
 * callers using compound drawables get bounds already set.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductListBean;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import androidx.core.content.ContextCompat;
import com.gyf.immersionbar.ImmersionBar;

public class CommonUtil {

    /**
     * Cached result of getChannel; it stays null or empty until a lookup returns a non-empty
     * value, so an empty result is looked up again on the next call.
     */
    private static String channel;

    /**
     * Multiplies by display density and adds 0.5 before truncating, so values round to the nearest
     * pixel; e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, double dipValue){
        float m=context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5);
    }

    /**
     * Same rounding as dip2px but uses scaledDensity, which follows the user's font size setting;
     * e.g. 14 sp at scaledDensity 3.0 gives 42 + 0.5, truncated to 42 px.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Looks up this app's own package; returns an empty string when the context or PackageManager
     * is null or the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pinfo;
                try {
                    pinfo = pm.getPackageInfo(context.getPackageName(), 0);
                    if (pinfo != null) {
                        return pinfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String getAppVersion() {
        // Reads AppConfig rather than PackageManager, so it needs no Context, and falls back to a
        // fixed version string when the field is null or empty.
        return TextUtils.isEmpty(AppConfig.versionName) ? "2.2.0" : AppConfig.versionName;
    }

    /**
     * Same lookup path as getVersionName, returning the integer versionCode, or 0 on a null
     * context, null PackageManager or failed lookup.
     */
    public static int getVersionCode(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pinfo;
                try {
                    pinfo = pm.getPackageInfo(context.getPackageName(), 0);
                    if (pinfo != null) {
                        return pinfo.versionCode;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    public static String getChannel(Context context) {
        // The field is static, so the first non-empty lookup is shared by every later caller in
        // the process.
        if(!TextUtils.isEmpty(channel)){
            return channel;
        }

        channel = DeviceIdentifier.getM1(context);
        return channel;
    }


    /**
     * Null or empty names are rejected before any PackageManager call; NameNotFoundException is
     * taken to mean not installed, and the GET_UNINSTALLED_PACKAGES flag widens the lookup to
     * packages the system still lists with their data kept.
     */
    public static boolean isAppInstalled(Context context, String packageName){
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ApplicationInfo ai = null;
        try {
            PackageManager pm = context.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return ai == null ? false : true;
    }

    /**
     * Builds "<platform name><price>" with a BadgeSpan over only the name part; the name is first
     * mapped by PlatformInfo.getPlatformName, so the switch compares the mapped name, not the raw
     * argument. E.g. mapped name "天猫" and moneyStr "99.00" give "天猫99.00" with the badge on the
     * first two characters.
     */
    public static final Spannable buildShopPrice(Context context, String moneyStr, String shopName) {
        Spannable result = null;
        shopName = PlatformInfo.getPlatformName(shopName);
        StringBuilder builder = new StringBuilder().append(shopName).append(moneyStr);
        result = new SpannableString(builder.toString());
        // Only 京东 uses the yellow_FF6600 color; the other matched platforms use app_base_red.
        switch (shopName) {
            case "淘宝":
                if (result != null) {
                    result.setSpan(
                            new BadgeSpan(context, ContextCompat.getColor(context, R.color.app_base_red),
                                    shopName),
                            0,
                            shopName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case "天猫":
                if (result != null) {
                    result.setSpan(
                            new BadgeSpan(context, ContextCompat.getColor(context, R.color.app_base_red),
                                    shopName),
                            0,
                            shopName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case "京东":
                if (result != null) {
                    result.setSpan(
                            new BadgeSpan(context, ContextCompat.getColor(context, R.color.yellow_FF6600),
                                    shopName),
                            0,
                            shopName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            
            case "拼多多":
                if (result != null) {
                    result.setSpan(new BadgeSpan(context, ContextCompat.getColor(context, R.color.app_base_red),
                            shopName),
                            0,
                            shopName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            // Unmatched names set result to null so the block below rebuilds the same text with
            // the red badge; unknown platforms therefore look like the red-badged ones.
            default:
                result = null;
                break;
        }
        if (result == null) {
            result = new SpannableString(builder.toString());
            result.setSpan(
                    new BadgeSpan(context, ContextCompat.getColor(context, R.color.app_base_red),
                            shopName),
                    0,
                    shopName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }


    /**
     * Does nothing for an empty name; otherwise the view receives getShopIconDrawable's result,
     * which is null when PlatformInfo has no logo, and that clears the image.
     */
    public static void setShopLogo(Context context, String shopname, final ImageView imageView, int size) {
        if (TextUtils.isEmpty(shopname)) {
            return;
        }
        imageView.setImageDrawable(getShopIconDrawable(context, shopname, size));
    }

    /**
     * Only the first character and the length are checked: any 11-character string starting with
     * "1" passes, and null or "" fails.
     */
    public static boolean isPhoneNumber(String phone) {
        if (isNullOrEmpty(phone)) {
            return false;
        }
        if (phone.startsWith("1") && phone.length() == 11) {
            return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(String org) {
        return org == null || "".equals(org);
    }



    /**
     * Shrinks everything from the first '.' to the end to 14 dp (the true flag makes the size
     * density-independent) and leaves the integer part at the view's size; e.g. "19.90" gets ".90"
     * at 14 dp. Null gives an empty span, and text without a '.' is returned unstyled.
     */
    public static SpannableString buildDecimalSpan(String sourceStr) {
        if (sourceStr == null) {
            return new SpannableString("");
        }
        if (!sourceStr.contains(".")) {
            return new SpannableString(sourceStr);
        }
        SpannableString spannableString = new SpannableString(sourceStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(
                sizeSpan,
                sourceStr.indexOf("."),
                sourceStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    /**
     * Sets only the first character to 13 dp; null or empty input returns an empty span, so the
     * 0..1 range is never applied to an empty string.
     */
    public static SpannableString buildSmallPrefix(String sourceStr) {
        if (TextUtils.isEmpty(sourceStr)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(sourceStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(
                sizeSpan,
                0,
                1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    /**
     * Drops the fraction only when it is exactly "00", e.g. "12.00" becomes "12" while "12.50"
     * stays, then shrinks the first character through buildSmallPrefix. The input is split on a
     * literal dot and the second piece is indexed directly, so it is expected to contain a '.'.
     */
    public static SpannableString formatPrice(String couponPrice) {
        String[] couponPrices = couponPrice.split("\\.");

        if("00".equals(couponPrices[1])){
            couponPrice = couponPrices[0];
        }

        return buildSmallPrefix(couponPrice);
    }

    /**
     * Same as buildDecimalSpan, but the caller gives the dp size of the part from the '.' on.
     */
    public static SpannableString buildDecimalSpanWithSize(String sourceStr, int size) {
        if (sourceStr == null) {
            return new SpannableString("");
        }
        if (!sourceStr.contains(".")) {
            return new SpannableString(sourceStr);
        }
        SpannableString spannableString = new SpannableString(sourceStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(
                sizeSpan,
                sourceStr.indexOf("."),
                sourceStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }


    /**
     * 是否为数字
     *
     */
    public static boolean isDigits(String str) {
        // The pattern allows zero digits, so "" counts as digits; signs, decimal points or spaces
        // make the result false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }

        return true;
    }



    /**
     * Null-aware map equality: two nulls are equal and one null is not. After the size check, each
     * key of m1 must be in m2 with an equal value, where null values match only each other; equal
     * sizes plus every m1 key present in m2 means the key sets are identical.
     */
    public static boolean mapsEqual(Map<String, String> m1, Map<String, String> m2) {
        if (m1 == null || m2 == null) {
            return m1 == m2;
        }
        if (m1.size() != m2.size()) {
            return false;
        }

        boolean isAll = true;
        for (Map.Entry<String, String> entry : m1.entrySet()) {
            if (!m2.containsKey(entry.getKey())) {
                return false;
            }
            String src = entry.getValue();
            String value = m2.get(entry.getKey());
            if ((src != null && value != null && src.equals(value)) || (src == null && value == null)) {
                isAll = true;
            } else {
                return false;
            }
        }
        return isAll;
    }
    /**
     * 复制微信号并跳转到微信
     */
    public static void copyWechatAndOpenSearch(Context context) {
        // Copies a fixed account string and shows the hint before opening WeChat through
        // ProductJumpHelper, so the clipboard is already filled when the app switches.
        ClipboardUtil.copyToClipboard(context, "sample_service_01");
        ToastUtils.showCenterToast(context, "微信号已复制,去微信搜索添加客服吧");
        ProductJumpHelper.openWeChat(context);
    }

    /**
     * 复制到剪切板 并 显示提示
     */
    public static void copyToClipboard(Context context, String clip) {
        ClipboardUtil.copyToClipboard(context, clip);
        ToastUtils.showCenterToast(context, "已复制到剪切板");
    }

    /**
     * 打开淘宝 不出错
     */
    public static void openTaobao(Context context) {
        // Starts the Taobao main activity by explicit package and class name;
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Any exception, such as that
        // class missing from the installed app, becomes a toast instead of a crash.
        try {
            if (CommonUtil.isAppInstalled(context, "com.taobao.taobao")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.View");
                ComponentName componentName = new ComponentName("com.taobao.taobao", "com.taobao.tao.TBMainActivity");
                intent.setClassName(componentName.getPackageName(), componentName.getClassName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ToastUtils.showCenterToast(context, "请先安装手机淘宝客户端");
            }
        } catch (Exception e) {
            ToastUtils.showCenterToast(context, "请安装最新版官方淘宝客户端!");
        }
    }

    /**
     * 剔除重复产品
     */
    public static void removeDuplicateProducts(List<ProductListBean.ProductBean> products) {
        // Keeps the first occurrence of each non-empty id. j walks backward from the end, so
        // removing index j never shifts an index still to be checked, and size() is read again on
        // each pass as the list shrinks. Null or empty ids are never removed: ids a, b, a, empty,
        // a become a, b, empty. An empty list skips the loop because size() - 1 is -1.
        for (int i = 0; i < products.size() - 1; i++) {
            for (int j = (products.size() - 1); j > i; j--) {
                if (!TextUtils.isEmpty(products.get(j).getId()) && !TextUtils.isEmpty(products.get(i).getId()) && products.get(j).getId().equals(products.get(i).getId())) {
                    products.remove(j);
                }
            }
        }
    }

    /**
     * 去通知权限页面设置
     */
    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());//这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            } else {
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            Intent intent = new Intent();

            //下面这种方案是直接跳转到当前应用的设置界面。
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // ACTION_APPLICATION_DETAILS_SETTINGS picks the app from a package:<name> URI; this
            // second startActivity sits outside the try, so an exception here reaches the caller.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * 根据已抢件数设置文本
     */
    public static void setGrabCount(String count, TextView tvGrabCoupon) {
        // Hides the view for empty input. Counts containing "万" are shown as-is without parsing;
        // other counts are parsed and hidden when zero or negative. E.g. "1.2万" shows 已抢1.2万件, "0"
        // hides the view and "35" shows 已抢35件. Any other non-numeric text makes Double.parseDouble
        // throw NumberFormatException.
        if(!TextUtils.isEmpty(count)){
            tvGrabCoupon.setVisibility(View.VISIBLE);

            if(count.contains("万")){
                tvGrabCoupon.setText("已抢" + count + "件");
            }else{
                if(Double.parseDouble(count) <= 0){
                    tvGrabCoupon.setVisibility(View.GONE);
                }else{
                    tvGrabCoupon.setVisibility(View.VISIBLE);
                    tvGrabCoupon.setText("已抢" + count + "件");
                }
            }
        }else{
            tvGrabCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Joins appKey then secretKey with no separator, so the argument order changes the result, and
     * passes the joined string to DeviceIdentifier.md5.
     */
    public static String hashString(String appKey, String secretKey) {
        String tmpStr = appKey + secretKey;
        return DeviceIdentifier.md5(tmpStr);
    }

    /**
     * Puts the shop icon at 12 dp to the left of the text; setCompoundDrawables uses the bounds
     * that getShopIconDrawable has already set, and a null icon removes the left drawable.
     */
    public static void setLeftIcon(Context context, String platform, TextView mTvTitle) {
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        mTvTitle.setCompoundDrawables(getShopIconDrawable(context, platform, 12), null, null, null);
    }

    /**
     * PlatformInfo.getPlatformLogo returns -1 for no logo, which gives null; otherwise the bounds
     * form a size-by-size dp square, e.g. size 12 at density 3.0 gives 0, 0, 36, 36 px.
     */
    private static Drawable getShopIconDrawable(Context context, String shopname, int size) {
        int icon = PlatformInfo.getPlatformLogo(shopname);
        Drawable drawable = null;
        if (icon != -1) {
            drawable = context.getResources().getDrawable(icon);
            drawable.setBounds(0, 0, CommonUtil.dip2px(context, size), CommonUtil.dip2px(context, size));
        }
        return drawable;
    }


    /**
     * 宽高比小于 9:16 时，返回屏幕高度超出标准高度的部分再减去状态栏高度
     */
    public static int getActivityScreenOffset(Activity activity){
        int offset = 0;

        int width = ScreenUtil.getScreenWidth(activity, false);
        int height =ScreenUtil.getScreenHeight(activity, false);
        int barHeight = ImmersionBar.getStatusBarHeight(activity);

        float wh =width * 1f / height * 1f;

        // Only screens narrower than 9:16 that are exactly 1440, 1080 or 720 px wide get a
        // non-zero result; the subtracted heights are those widths at 9:16. E.g. 1080 x 2340 with
        // an 80 px status bar: 1080 / 2340 ≈ 0.46 < 0.5625, so offset = 2340 - 1920 - 80 = 340.
        // Other widths, or ratios of 9:16 or more, return 0.
        if(wh < 0.5625f){
            if(width == 1440){
                offset = height - 2560 - barHeight;
            }else if(width == 1080){
                offset = height - 1920 - barHeight;
            }else if(width == 720){
                offset = height - 1280 - barHeight;
            }
        }

        return offset;
    }

    /**
     * 宽高比小于 9:16 时，返回屏幕高度超出标准高度的部分再减去给定的高度
     */
    public static int getScreenOffset(Context context, int barHeight){
        int offset = 0;

        int width = ScreenUtil.getScreenWidth(context, false);
        int height =ScreenUtil.getScreenHeight(context, false);

        float wh =width * 1f / height * 1f;

        // Same rule as getActivityScreenOffset, but the caller supplies the subtracted height
        // instead of the status bar; e.g. 720 x 1560 with barHeight 0 gives 1560 - 1280 = 280.
        if(wh < 0.5625f){
            if(width == 1440){
                offset = height - 2560 - barHeight;
            }else if(width == 1080){
                offset = height - 1920 - barHeight;
            }else if(width == 720){
                offset = height - 1280 - barHeight;
            }
        }

        return offset;
    }

    /**
     * Reads widthPixels of the default display directly from WindowManager instead of going
     * through ScreenUtil as the offset methods do.
     */
    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * An Activity counts as alive only when it is neither finishing nor destroyed, and an
     * Application always counts; null and any other kind of Context, such as a Service, give
     * false.
     */
    public static boolean isContextAlive(Context context) {
        boolean isContextAlive = false;
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                isContextAlive = !activity.isFinishing() && !activity.isDestroyed();
            } else if (context instanceof Application) {
                isContextAlive = true;
            }
        }
        return isContextAlive;
    }
}
