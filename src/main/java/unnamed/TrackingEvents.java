/*
 * Holds analytics event-name strings and builds exposure reports for product lists.
 * reportFirstPageScan and reportInvalidItems each walk part of a product list and keep only the
 * items whose ids are new to a HashSet owned by the caller. They join those items' dot ids with
 * commas and send one event through AnalyticsUtil, or return without sending when nothing is new.
 * Because the sets live with the caller across calls, scrolling over the same items again does not
 * report those ids twice. Exceptions, such as an index past the end of the list, are swallowed and
 * the method exits quietly.
 */
package unnamed;

import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.bean.FlexibilityInsetBean;
import com.veltato.shopping.bean.HotRecommendInsetBean;
import com.veltato.shopping.bean.ProductListBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TrackingEvents {
    //应用首页模块
    public static String eventEnterHomepage = "EVENT_ENTER_HOMEPAGE";// app进入首页
    public static String homePageClickPv = "HOME_PAGE_CLICK_PV";// 首页点击
    public static String useCouponClick = "USE_COUPON_CLICK";// 使用优惠券下单按钮点击
    //特价界面
    public static String compareAllBannerClick = "COMPARE_ALL_BANNER_CLICK";//大家都在买点击
    public static String lowpriceBannerClick = "LOWPRICE_BANNER_CLICK"; // 低价界面banner点击
    public static String lowpricePageEnterPv = "LOWPRICE_PAGE_ENTER_PV"; // 低价界面进入

    public static String hotsalePageEnterPv = "HOTSALE_PAGE_ENTER_PV"; // 热销界面进入

    public static String taskPageEnterPv = "TASK_PAGE_ENTER_PV"; // 任务中心界面进入

    public static String videolistPageEnterPv = "VIDEOLIST_PAGE_ENTER_PV"; // 短视频列表界面进入

    public static String limitbuyPageEnterPv = "LIMITBUY_PAGE_ENTER_PV"; // 限时购进入

    public static String compareallPageEnterPv = "COMPAREALL_PAGE_ENTER_PV"; // 大家都在买进入

    public static String searchPageRequestPv = "SEARCH_PAGE_REQUEST_PV"; // 搜索页请求

    public static String mycouponPageEnterPv = "MYCOUPON_PAGE_ENTER_PV"; // 我的优惠券进入

    public static String singlevideoPageEnterPv = "SINGLEVIDEO_PAGE_ENTER_PV"; // 单视频进入

    public static String zhuanquPageEnterPv = "ZHUANQU_PAGE_ENTER_PV"; // 专区进入

    public static String clipeboardShowPv = "CLIPEBOARD_SHOW_PV"; // 打开应用的首页时展示剪切板的分享文案

    public static String videoScanTime = "VIDEO_SCAN_TIME"; // 刷视频停留时长

    /**
     * The map is filled only when channel is non-empty, with the app version under "appv" and
     * AnalyticsConfig's channel under "qd"; the channel argument itself is not stored. A map
     * created here for a null argument is never returned, so callers must pass a non-null map to
     * see the values.
     */
    public static void addAppInfo(Map<String, Object> map, String channel) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (!TextUtils.isEmpty(channel)) {
            map.put("appv", CommonUtil.getVersionName(MyApplication.getInstance()));
            map.put("qd", (AnalyticsConfig.getChannel(MyApplication.getInstance())));
        }
    }

    /**
     * 商品曝光点分析
     */
    public static void reportFirstPageScan(HashSet<String> scanedPid, List<ProductListBean.ProductBean> productList, int lastScanPos, int firstScanPos, String pid,
                                           String moduleid, String pageIndex, String exp_ids) {
        if (productList != null && productList.size() > 0) {
            try {
                Map<String, Object> map = new HashMap<>();
                String itemid = "";
                // Both bounds are inclusive and must lie within productList; for example,
                // positions 2..4 visit three items.
                for (int index = firstScanPos; index <= lastScanPos; index++) {
                    ProductListBean.ProductBean data = productList.get(index);
                    // Inserted recommendation rows are skipped, so they are neither reported nor
                    // added to scanedPid.
                    if (data instanceof HotRecommendInsetBean || data instanceof FlexibilityInsetBean) {   //跳过插入的推荐项
                        continue;
                    }
                    // add returns false for an id already seen in this call or an earlier one, so
                    // each product id is reported once per set; the set is keyed by getId, while
                    // the value reported is getDot_id.
                    if (scanedPid.add(data.getId())) {  //用hashset id 是否去重

                        itemid = itemid + data.getDot_id() + ",";
                    }
                }
                if (TextUtils.isEmpty(itemid)) {
                    return;
                }
                // Drops the trailing comma: dot ids a and b build "a,b," and become "a,b". itemid
                // is non-empty at this point, so the cut is in range.
                itemid = itemid.substring(0, itemid.length() - 1);
                map.put("itemid", itemid);
                map.put("pid", pid);
                map.put("pageIndex", pageIndex);
                // The raw visible range, which includes rows that were skipped or already
                // reported.
                map.put("position", firstScanPos + "," + lastScanPos);
                map.put("categoryId", moduleid);
                map.put("exp_ids", exp_ids);
                AnalyticsUtil.onEventWithParams(MyApplication.getInstance(), "FIRST_PAGE_WHEN_SCAN_POINT",
                        map);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 上报无效商品
     */

    public static void reportInvalidItems(List<Integer> needHiddenList, HashSet<String> excludeItems, HashSet<String> needHiddenIds,
                                            List<ProductListBean.ProductBean> mProductList, String pid, String categoryId,String exp_ids) {
        try {
            // needHiddenList holds indexes into mProductList, not ids.
            if (needHiddenList.size() <= 0) {
                return;
            }
            int needHideHide = needHiddenList.size();
            String itemIds = "";
            for (int index = 0; index < needHideHide; index++) {
                ProductListBean.ProductBean itemData = mProductList.get(needHiddenList.get(index));
                String id  = itemData.getId();
                String dotId = itemData.getDot_id();
                // An id is reported only if it is non-empty, not in excludeItems and new to
                // needHiddenIds. For ids x, y, x with y excluded, only x's dot id is sent once;
                // needHiddenIds keeps x for later calls.
                if (!TextUtils.isEmpty(id) && !excludeItems.contains(id)) {
                    if (needHiddenIds.add(id)) {
                        itemIds += dotId + ",";
                    }
                }
            }
            if (TextUtils.isEmpty(itemIds)) {
                return;
            }
            // Same trailing-comma trim as in reportFirstPageScan; itemIds is non-empty here.
            itemIds = itemIds.substring(0, itemIds.length() - 1);
            Map<String, Object> invalidMap = new HashMap<>();
            invalidMap.put("itemid", itemIds);
            invalidMap.put("categoryId", categoryId);
            invalidMap.put("pid", pid);
            invalidMap.put("exp_ids", exp_ids);
            AnalyticsUtil.onEventWithParams(MyApplication.getInstance(),
                    "SCAN_INVALID_ITEM", invalidMap);
        } catch (Exception e) {

        }
    }
}
