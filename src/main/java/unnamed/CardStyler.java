/*
 * Sets a card bean's background drawable and text color from its showType code, either for one
 * bean or for each bean in a list. Codes "1" to "4" each select their own drawable and color
 * string. Any other non-empty code selects ic_free with "#c2985a". An empty or null showType
 * leaves the bean unchanged. Both methods change the beans in place and keep no state.
 */
package unnamed;

import android.text.TextUtils;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.WithDrawCardBeanList;

import java.util.List;

public class CardStyler {

    /**
     * Trace: a bean with showType "3" ends with background R.drawable.ic_gold and
     * settColor("#8f4703"). A showType of "7" falls to the last branch. A showType of "" is
     * skipped by the isEmpty check and keeps whatever background it already had.
     */
    public static void applyCardStyle(WithDrawCardBeanList.CardsBean bean) {
        // Apply background and color based on showType
        if (!TextUtils.isEmpty(bean.getShowType())) {
            if ("1".equals(bean.getShowType())) {
                // Copper card
                bean.setBackground(R.drawable.ic_copper);
                bean.settColor("#0f4761");
            } else if ("2".equals(bean.getShowType())) {
                // Silver card
                bean.setBackground(R.drawable.ic_silver);
                bean.settColor("#404448");
            } else if ("3".equals(bean.getShowType())) {
                // Gold card
                bean.setBackground(R.drawable.ic_gold);
                bean.settColor("#8f4703");
            } else if ("4".equals(bean.getShowType())) {
                // Diamond card
                bean.setBackground(R.drawable.ic_diamond);
                bean.settColor("#193593");
            } else {
                // Default card
                bean.setBackground(R.drawable.ic_free);
                bean.settColor("#c2985a");
            }
        }
    }

    /**
     * Runs the same mapping on each element and returns the list it was given, not a copy, so
     * callers can chain the call. An empty list comes back untouched.
     */
    public static List<WithDrawCardBeanList.CardsBean> applyCardStyles(List<WithDrawCardBeanList.CardsBean> list) {
        for (WithDrawCardBeanList.CardsBean bean : list) {
            // Apply background and color based on showType
            if (!TextUtils.isEmpty(bean.getShowType())) {
                if ("1".equals(bean.getShowType())) {
                    // Copper card
                    bean.setBackground(R.drawable.ic_copper);
                    bean.settColor("#0f4761");
                } else if ("2".equals(bean.getShowType())) {
                    // Silver card
                    bean.setBackground(R.drawable.ic_silver);
                    bean.settColor("#404448");
                } else if ("3".equals(bean.getShowType())) {
                    // Gold card
                    bean.setBackground(R.drawable.ic_gold);
                    bean.settColor("#8f4703");
                } else if ("4".equals(bean.getShowType())) {
                    // Diamond card
                    bean.setBackground(R.drawable.ic_diamond);
                    bean.settColor("#193593");
                } else {
                    // Default card
                    bean.setBackground(R.drawable.ic_free);
                    bean.settColor("#c2985a");
                }
            }
        }
        return list;
    }

}
