/*
 * Starts the search-result and product-detail screens. Optional string extras are added only when
 * non-empty. Both detail launchers replace a null dotParams with an empty map, log
 * EVENT_GOODS_DETAIL_PV with it, and then start the activity; the second one starts it for a
 * result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
import com.veltato.shopping.ui.search.activity.SearchResultActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProductNavigator {
    public static void startSearchResult(Context context, String keyWords, String searchFrom, String categoryId) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        if (!TextUtils.isEmpty(keyWords)) {
            // Empty or null values are left out, so the target screen sees the extra as absent
            // rather than empty.
            intent.putExtra("searchKeyWords", keyWords);
        }
        if (!TextUtils.isEmpty(searchFrom)) {
            intent.putExtra("searchFrom", searchFrom);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            intent.putExtra("categoryId", categoryId);
        }

        context.startActivity(intent);
    }

    /**
     * The pid argument goes under the "listId" extra, while itemId and dotParams are always put.
     */
    public static void startProductDetail(Context context, String itemId, String shareUserId, Map<String, ?> dotParams, String pid) {
        if (dotParams == null) {
            dotParams = new HashMap<String, Object>();
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);

        intent.putExtra("itemId", itemId);
        intent.putExtra("listId", pid);
        if (!TextUtils.isEmpty(shareUserId)) {
            intent.putExtra("shareUserId", shareUserId);
        }
        // The map must be Serializable for this cast. The HashMap made for the null case is, but a
        // caller's map of another type would throw ClassCastException here.
        intent.putExtra("dotParams", (Serializable) dotParams);

        AnalyticsUtil.onEventWithParams(context, "EVENT_GOODS_DETAIL_PV", dotParams);

        context.startActivity(intent);
    }

    /**
     * Same extras and analytics as startProductDetail, but the result returns to the calling
     * activity's onActivityResult.
     */
    public static void startProductDetailForResult(Activity activity, String itemId, String shareUserId, Map<String, ?> dotParams, String pid) {
        if (dotParams == null) {
            dotParams = new HashMap<String, Object>();
        }
        Intent intent = new Intent(activity, ProductDetailActivity.class);

        intent.putExtra("itemId", itemId);
        intent.putExtra("listId", pid);
        if (!TextUtils.isEmpty(shareUserId)) {
            intent.putExtra("shareUserId", shareUserId);
        }
        intent.putExtra("dotParams", (Serializable) dotParams);

        AnalyticsUtil.onEventWithParams(activity, "EVENT_GOODS_DETAIL_PV", dotParams);

        // The result comes back with request code 1100, so the caller must check for that value.
        activity.startActivityForResult(intent, 1100);
    }
}
