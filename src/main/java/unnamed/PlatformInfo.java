/*
 * Maps numeric e-commerce platform ids, given as ints or numeric strings, to a display name and a
 * logo drawable resource. The string overloads parse the id and hand it to the int overloads. Both
 * int lookups have cases for ids 0 to 41. They differ at the edges: an unknown id gives an empty
 * name but a logo of -1. A string that fails to parse falls back to id 0 for the name and id 1 for
 * the logo.
 */
package unnamed;

import android.text.TextUtils;

import com.veltato.shopping.R;

public class PlatformInfo {

    /**
     * Null or empty input returns an empty string before any parsing; other input goes through
     * parseInt and the int lookup.
     */
    public static String getPlatformName (String ecommercePlatformId) {
        // Stays 0 when parsing fails, and id 0 maps to an empty name.
        int id = 0;
        if (TextUtils.isEmpty(ecommercePlatformId)) {
            return "";
        }
        try {
            // Decimals, padded text and values beyond int range throw here; for example " 3" or
            // "9999999999" end up as an empty name.
            id =Integer.parseInt(ecommercePlatformId);
        } catch (Exception e) {
            // The failure is only printed, and the method still returns normally.
            e.printStackTrace();
        }
        // Parsed ids outside 0 to 41 pass through unchanged and also give an empty name; for
        // example "99" returns an empty string.
        return getPlatformName(id);
    }

    /**
     * Has no empty check: null or empty text makes parseInt throw, so it falls back to id 1 like
     * any other unparsable string, and "abc" returns the id 1 logo.
     */
    public static int getPlatformLogo (String ecommercePlatformId) {
        int id = 1;
        try {
            id = Integer.parseInt(ecommercePlatformId);
        } catch (Exception e) {
            // Catches any exception and resets the id to 1, matching its initial value, so a
            // failed parse always yields the id 1 logo.
            id = 1;
        }

        return getPlatformLogo(id);
    }

    /**
     * Returns the drawable for the id, or -1 for any id outside 0 to 41, negatives included, so a
     * caller needs to test for -1 before handing the result to a view.
     */
    public  static int getPlatformLogo (int ecommercePlatformId) {
        // Every branch, default included, overwrites this initial value, so it never reaches the
        // return as is.
        int resId = R.drawable.logo_taobao;
        switch (ecommercePlatformId) {
            // Ids 0 and 1 share one logo, while the name lookup gives id 0 an empty name.
            case 0:
            case 1:
                resId = R.drawable.logo_taobao;
                break;
            case 2:
                resId = R.drawable.ic_e_platform_tmail;
                break;
            // For example, the string "3" reaches here through getPlatformLogo(String) and returns
            // this drawable, and getPlatformName("3") returns the case 3 name below.
            case 3:
                resId = R.drawable.ic_e_platform_jd;
                break;
            case 4:
                resId = R.drawable.logo_pdd;
                break;
            case 5:
                resId = R.drawable.ic_e_platform_suning;
                break;
            case 6:
                resId = R.drawable.ic_e_platform_vip;
                break;
            case 7:
                resId = R.drawable.ic_e_platform_gome;
                break;
            case 8:
                resId = R.drawable.ic_e_platform_amazon;
                break;
            case 9:
                resId = R.drawable.ic_e_platform_dangdang;
                break;
            case 10:
                resId = R.drawable.ic_e_platform_kaola;
                break;
            case 11:
                resId = R.drawable.ic_e_platform_womaiwang;
                break;
            case 12:
                resId = R.drawable.ic_e_platform_xhs;
                break;
            case 13:
                resId = R.drawable.ic_e_platform_shunfeng;
                break;
            case 14:
                resId = R.drawable.ic_e_platform_xiaomi;
                break;
            case 15:
                resId = R.drawable.ic_e_platform_huawei;
                break;
            case 16:
                resId = R.drawable.ic_e_platform_meizu;
                break;
            case 17:
                resId = R.drawable.ic_e_platform_lenovo;
                break;
            case 18:
                resId = R.drawable.ic_e_platform_vivo;
                break;
            case 19:
                resId = R.drawable.ic_e_platform_oppo;
                break;
            case 20:
                resId = R.drawable.ic_e_platform_miya;
                break;
            case 21:
                resId = R.drawable.ic_e_platform_jumeiyoupin;
                break;
            case 22:
                resId = R.drawable.ic_e_platform_newegg;
                break;
            case 23:
                resId = R.drawable.ic_e_platform_samsung;
                break;
            case 24:
                resId = R.drawable.ic_e_platform_beibei;
                break;
            case 25:
                resId = R.drawable.ic_e_platform_mingxie;
                break;
            case 26:
                resId = R.drawable.ic_e_platform_wenju1hao;
                break;
            case 27:
                resId = R.drawable.ic_e_platform_jianyi;
                break;
            case 28:
                resId = R.drawable.ic_e_platform_deli;
                break;
            case 29:
                resId = R.drawable.ic_e_platform_tuhu;
                break;
            case 30:
                resId = R.drawable.ic_e_platform_1haowang;
                break;
            case 31:
                resId = R.drawable.ic_e_platform_xiyu;
                break;
            case 32:
                resId = R.drawable.ic_e_platform_robam;
                break;
            case 33:
                resId = R.drawable.ic_e_platform_siku;
                break;
            case 34:
                resId = R.drawable.ic_e_platform_shitaibo;
                break;
            case 35:
                resId = R.drawable.ic_e_platform_lingxian;
                break;
            case 36:
                resId = R.drawable.ic_e_platform_wuchan;
                break;
            case 37:
                resId = R.drawable.ic_e_platform_zhuomei;
                break;
            case 38:
                resId = R.drawable.ic_e_platform_linnei;
                break;
            case 39:
                resId = R.drawable.ic_e_platform_haier;
                break;
            case 40:
                resId = R.drawable.ic_e_platform_gree;
                break;
            case 41:
                resId = R.drawable.ic_e_platform_midea;
                break;
            // For example, 42 or -1 land here and return -1.
            default:
                resId = -1;
        }

        return resId;
    }

    /**
     * Returns the display name for ids 1 to 41; id 0 and any id without a case return an empty
     * string, since there is no default branch and the initial value stays.
     */
    public static String getPlatformName(int ecommercePlatformId) {
        String platformTitle = "";
        switch (ecommercePlatformId) {
            // Id 0 is listed explicitly but gives the same empty string as an unknown id.
            case 0:
                platformTitle = "";
                break;
            case 1:
                // Ids here match the case labels in getPlatformLogo one to one.
                platformTitle = "淘宝";
                break;
            case 2:
                platformTitle = "天猫";
                break;
            case 3:
                platformTitle = "京东";
                break;
            case 4:
                platformTitle = "拼多多";
                break;
            case 5:
                platformTitle = "苏宁";
                break;
            case 6:
                platformTitle = "唯品会";
                break;
            case 7:
                platformTitle = "国美";
                break;
            case 8:
                platformTitle = "亚马逊";
                break;
            case 9:
                platformTitle = "当当";
                break;
            case 10:
                platformTitle = "网易考拉";
                break;
            case 11:
                platformTitle = "中粮我买网";
                break;
            case 12:
                platformTitle = "小红书";
                break;
            case 13:
                platformTitle = "顺丰优选";
                break;
            case 14:
                platformTitle = "小米";
                break;
            case 15:
                platformTitle = "华为";
                break;
            case 16:
                platformTitle = "魅族";
                break;
            case 17:
                platformTitle = "联想";
                break;
            case 18:
                platformTitle = "vivo";
                break;
            case 19:
                platformTitle = "oppo";
                break;
            case 20:
                platformTitle = "蜜芽";
                break;
            case 21:
                platformTitle = "聚美优品";
                break;
            case 22:
                platformTitle = "新蛋网";
                break;
            case 23:
                platformTitle = "三星";
                break;
            case 24:
                platformTitle = "贝贝网";
                break;
            case 25:
                platformTitle = "名鞋库";
                break;
            case 26:
                platformTitle = "文具1号";
                break;
            case 27:
                platformTitle = "健一网";
                break;
            case 28:
                platformTitle = "得力";
                break;
            case 29:
                platformTitle = "途虎养车";
                break;
            case 30:
                platformTitle = "1号药网";
                break;
            case 31:
                platformTitle = "西域";
                break;
            case 32:
                platformTitle = "老板电器";
                break;
            case 33:
                platformTitle = "寺库";
                break;
            case 34:
                platformTitle = "史泰博";
                break;
            case 35:
                platformTitle = "领先未来";
                break;
            case 36:
                platformTitle = "物产商城";
                break;
            case 37:
                platformTitle = "卓美网";
                break;
            case 38:
                platformTitle = "林内";
                break;
            case 39:
                platformTitle = "海尔";
                break;
            case 40:
                platformTitle = "格力";
                break;
            case 41:
                platformTitle = "美的";
                break;
        }
        return platformTitle;
    }
}
