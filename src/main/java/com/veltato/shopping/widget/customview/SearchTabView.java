/*
 * Builds a row of equal-width search-result tabs from the chosen ListBean: sort tabs, checkbox
 * tabs, a coupon toggle and, when filters exist, a filter tab. Sort clicks and checkbox changes
 * write into the shared params map, keyed by each ParamBean's p, and pass that map to the
 * TabChangeListener. The coupon tab instead toggles pendingFlag and rewrites filterParams on the
 * hosting SearchResultActivity, resets the sort tabs and asks the activity to re-apply its
 * compare-price mode. Listeners must be set before setData, because buildTabs fires onFilterLoaded
 * and the first onTabChange during the build and later listeners miss them.
 */
package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.TabBeanList.ListBean;
import com.veltato.shopping.bean.TabBeanList.ListBean.ParamBean;
import com.veltato.shopping.ui.search.activity.SearchResultActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

/**
 * 搜索结果标签
 */
public class SearchTabView extends LinearLayout {
    /**
     * Current sort key written into params: "smart" by default, a type-1 tab's v, or a type-2
     * tab's v with or without a "Desc" suffix.
     */
    private String sortType = "smart";
    /**
     * One TextView per ParamBean in param order, so index i lines up with tabParamLists and with
     * the chosen bean's param list.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private SearchResultActivity resultActivity;
    private LinearLayout contentLayout;
    /**
     * Gets one entry per tab, and every entry is the same full param list of the chosen ListBean,
     * so get(i).get(i) yields the i-th param.
     */
    private List<List<ParamBean>> tabParamLists = new ArrayList<>();
    private TabChangeListener tabChangeListener;
    /**
     * Request parameters keyed by ParamBean p; null until setData finds a chosen bean, then
     * replaced with a new map on each such call and mutated in place by every later click.
     */
    public Map<String, String> params;
    private DrawLayoutListener filterListener;
    /**
     * Null until a build adds the filter tab; onCouponClick checks for null before greying it out
     * or restoring it.
     */
    private TextView filterView = null;
    /**
     * Assigned by addCouponTab during each build; buildTabs clicks it in compare-price mode, so
     * addCouponTab must run before that click.
     */
    private TextView couponView;

    public SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with a SearchResultActivity context; any other context makes
        // this cast throw ClassCastException, and pendingFlag, filterParams and comparePriceMode
        // are all read through it.
        resultActivity = (SearchResultActivity) context;
        initView();
    }

    public void setOnTabSelectedListenerNew(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Rebuilds from the first bean whose isIfChoosed is true, seeding params with that bean's p=v
     * pair; later chosen beans are ignored, and with none chosen the existing tabs and params stay
     * as they were. sortType is reset first so the first tab starts as "smart".
     */
    public void setData(List<ListBean> listBeans) {
        sortType = "smart";
        for (ListBean listBean : listBeans) {
            if (listBean.isIfChoosed()) {
                params = new HashMap<>();
                params.put(listBean.getP(), listBean.getV());
                buildTabs(listBean, params);
                break;
            }
        }
    }

    /**
     * Clears the previous tabs, then adds one tab per ParamBean, then the coupon tab, then the
     * filter tab when filters exist, so the coupon tab always follows every param tab.
     */
    private void buildTabs(ListBean listBean, Map<String, String> params) {
        contentLayout.removeAllViews();
        tabViews.clear();
        tabParamLists.clear();
        for (int i = 0; i < listBean.getParam().size(); i++) {
            final int inx = i;
            final ParamBean paramBean = listBean.getParam().get(i);
            // Each item is inflated without a parent; only its sort_ll LinearLayout is later added
            // to contentLayout.
            View view = LayoutInflater.from(resultActivity).inflate(R.layout.search_tab_item
                    , null);
            TextView tv = view.findViewById(R.id.sort_tv);
            LinearLayout linearLayout = view.findViewById(R.id.sort_ll);
            CheckBox checkBox = view.findViewById(R.id.search_check_box);
            tv.setText(paramBean.getT());
            if (paramBean.getType() == 1) {
                checkBox.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                // Type 1 is a plain sort tab; its v is also stored as the TextView tag.
                tv.setTag("" + paramBean.getV());
            } else if (paramBean.getType() == 2) {//正反排序
                checkBox.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(resultActivity, R.drawable.paixu_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Bounds are set by hand because setCompoundDrawables draws with the drawable's
                // current bounds, which start empty.
                tv.setCompoundDrawables(null, null, drawable, null);
            } else if (paramBean.getType() == 3) {//单选
                checkBox.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                // The checkbox is freshly inflated, so this records its layout default as "1" or
                // "0" under the param's p before any user change.
                if (checkBox.isChecked()) {
                    params.put(paramBean.getP(), "1");
                } else {
                    params.put(paramBean.getP(), "0");
                }
            }
            // The first param is the default selection: its value becomes sortType ("smart" after
            // setData) and overwrites whatever the type branch put under its key, even for a
            // checkbox tab.
            if (i == 0) {//默认
                paramBean.setValue(sortType);
                params.put(paramBean.getP(), paramBean.getValue());
                tv.setTextColor(ContextCompat.getColor(resultActivity, R.color.app_base_red));
                tv.setTextSize(16f);
            }
            // Adds the whole list once per tab, which is what resetSortStyles' get(i).get(i)
            // relies on.
            tabParamLists.add(listBean.getParam());
            tabViews.add(tv);
            // The item has no layout params until addView supplies the container's defaults, so
            // the cast below must follow addView; width 0 with weight 1 then splits the row
            // equally among all tabs.
            contentLayout.addView(linearLayout);
            //更改item布局
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout
                    .getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            linearLayout.setLayoutParams(layoutParams);
            //设置点击事件
            tv.setOnClickListener(v -> {
                // A type-1 tab does nothing when already selected (its stored value equals
                // sortType); otherwise it selects "smart" for the 综合 title or its own v.
                if (paramBean.getType() == 1) {
                    if (!sortType.equals(paramBean.getValue())) {
                        if ("综合".equals(paramBean.getT())) {
                            sortType = "smart";
                        } else {
                            sortType = "" + paramBean.getV();
                        }
                    } else {
                        return;
                    }
                } else if (paramBean.getType() == 2) {
                    // Type 2 toggles direction: with v = "price", sortType goes smart → price →
                    // priceDesc → price, because "priceDesc" no longer equals v.
                    if (sortType.equals(paramBean.getV())) {
                        sortType = paramBean.getV() + "Desc";
                    } else {
                        sortType = paramBean.getV();
                    }
                }
                // The stored value lets updateTabStyles pick the ascending or descending icon, and
                // params is updated before the listener reads it.
                paramBean.setValue(sortType);
                updateTabStyles(inx, listBean.getParam());
                params.put(paramBean.getP(), sortType);
                if (tabChangeListener != null) {
                    // The listener receives the live params map, not a copy, so later clicks
                    // change what it holds.
                    tabChangeListener.onTabChange(params);
                }
            });
            // Checkbox tabs write "1" or "0" and notify without touching sortType or the sort tab
            // styles.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    params.put(paramBean.getP(), "1");
                } else {
                    params.put(paramBean.getP(), "0");
                }
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChange(params);
                }
            });
        }
        //优惠券
        addCouponTab();

        //筛选
        if (listBean.getFilter() != null && listBean.getFilter().size() > 0) {
            // The filter tab reuses the item layout with its checkbox hidden and the filter icon
            // on the right.
            View view = LayoutInflater.from(resultActivity).inflate(R.layout.search_tab_item, null);
            TextView tv = view.findViewById(R.id.sort_tv);
            LinearLayout linearLayout = view.findViewById(R.id.sort_ll);
            CheckBox checkBox = view.findViewById(R.id.search_check_box);
            Drawable drawable = ContextCompat.getDrawable(resultActivity, R.drawable.search_saixuan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
            checkBox.setVisibility(GONE);
            tv.setText("筛选");
            filterView = tv;
            contentLayout.addView(linearLayout);
            //更改item布局
            LinearLayout.LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams
                    ();
            layoutParams.width = 0;
            layoutParams.weight = 1;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            linearLayout.setLayoutParams(layoutParams);
            // onFilterLoaded only fires when setOnDrawLayoutInflater was called before setData.
            if (filterListener != null) {
                filterListener.onFilterLoaded(listBean.getFilter());
            }
            //点击事件
            tv.setOnClickListener(v -> onFilterClick(v));
        }
        // Outside compare-price mode the build ends by reporting the initial params once; in
        // compare-price mode that report is skipped and the coupon click below takes over.
        if (tabChangeListener != null && !resultActivity.comparePriceMode) {
            tabChangeListener.onTabChange(params);
        }
        if (resultActivity.comparePriceMode) {
            // The coupon flag is cleared before the click, so the click turns coupon-only on and
            // reloads in compare-price mode.
            resultActivity.pendingFlag = false;
            couponView.performClick();
        }
    }

    private void onFilterClick(View v) {
        if (filterListener != null) {
            filterListener.onFilterClick();
        }
    }

    /**
     * 更新标签显示
     */
    private void updateTabStyles(int pos, List<ParamBean> list) {
        // Restyles every tab after the tab at pos was clicked: pos turns red at 16sp, all others
        // grey at 13sp.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            ParamBean paramBean = list.get(pos);
            if (pos == i) {
                if (paramBean.getType() == 1) {
                    tv.setTextColor(ContextCompat.getColor(resultActivity, R.color.app_base_red));
                    tv.setTextSize(16f);
                } else {
                    // For a direction tab, a value equal to v means ascending (paixu_position);
                    // anything else, such as v plus "Desc", shows paixu_negative.
                    if (paramBean.getValue().equals(paramBean.getV())) {
                        Drawable drawable = ContextCompat.getDrawable(resultActivity, R.drawable.paixu_position);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        tv.setCompoundDrawables(null, null, drawable, null);
                        tv.setTextColor(ContextCompat.getColor(resultActivity, R.color.app_base_red));
                        tv.setTextSize(16f);
                    } else {//反排序
                        Drawable drawable = ContextCompat.getDrawable(resultActivity, R.drawable.paixu_negative
                        );
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        tv.setCompoundDrawables(null, null, drawable, null);
                        tv.setTextColor(ContextCompat.getColor(resultActivity, R.color.app_base_red));
                        tv.setTextSize(16f);
                    }
                }
            } else {
                // Unselected type-1 tabs lose any icon; other types go back to the neutral
                // paixu_normal arrow, including checkbox tabs whose text is hidden.
                if (list.get(i).getType() == 1) {
                    tv.setCompoundDrawables(null, null, null, null);
                    tv.setTextColor(ContextCompat.getColor(resultActivity, R.color.black_666));
                    tv.setTextSize(13);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(resultActivity, R.drawable.paixu_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, drawable, null);
                    tv.setTextColor(ContextCompat.getColor(resultActivity, R.color.black_666));
                    tv.setTextSize(13);
                }
            }
        }
    }

    private void initView() {
        // Inflates the container into this view; contentLayout is the row that every build clears
        // and refills.
        LayoutInflater.from(resultActivity).inflate(R.layout.search_tab_layout, this);
        contentLayout = (LinearLayout) findViewById(R.id.search_tab_content);
    }

    public void setOnDrawLayoutInflater(DrawLayoutListener listener) {
        filterListener = listener;
    }

    /**
     * Rebuilt on every build, so couponView always points at the tab currently shown, styled with
     * its own background.
     */
    private void addCouponTab() {
        View view = LayoutInflater.from(resultActivity).inflate(R.layout.search_tab_item, null);
        couponView = view.findViewById(R.id.sort_tv);
        LinearLayout linearLayout = view.findViewById(R.id.sort_ll);
        CheckBox checkBox = view.findViewById(R.id.search_check_box);
        linearLayout.setBackgroundResource(R.drawable.search_saixuan_bc);
        checkBox.setVisibility(GONE);
        couponView.setText(R.string.search_tab_coupon_tv);
        contentLayout.addView(linearLayout);
        //更改item布局
        LinearLayout.LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = 1;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        linearLayout.setLayoutParams(layoutParams);
        couponView.setOnClickListener(v -> onCouponClick(v));
    }

    private void onCouponClick(View v) {
        // Each click flips pendingFlag: true greys out and disables the filter tab and asks for
        // coupon items only, false restores the filter tab; either way the sort tabs reset to
        // "smart" first.
        if (resultActivity instanceof SearchResultActivity) {//优惠券筛选操作
            resetSortStyles();
            resultActivity.pendingFlag = !resultActivity.pendingFlag;
            if (resultActivity.pendingFlag) {//有券
                couponView.setTextColor(ContextCompat.getColor(resultActivity, R.color.app_base_red));
                couponView.setTextSize(16f);
                if (filterView != null) {
                    filterView.setClickable(false);
                    filterView.setTextColor(resultActivity.getResources().getColor(R.color.gray_D8));
                    filterView.setCompoundDrawables(null, null,
                            getDrawable(R.drawable.ic_filter_unavailable), null);
                }
                if (resultActivity.filterParams == null) {
                    resultActivity.filterParams = new HashMap<>();
                }
                // filterParams is cleared and refilled with a fixed set, dropping filters picked
                // earlier; only hasCoupon differs between the two branches.
                resultActivity.filterParams.clear();
                Map<String, String> map = new HashMap<>();
                map.put("filterPlatform", "tb,jd,pdd");
                map.put("hasCoupon", "1");
                map.put("eplatform", "zh");
                map.put("sortType", "smart");
                resultActivity.filterParams.putAll(map);
            } else {
                couponView.setTextColor(ContextCompat.getColor(resultActivity, R.color.black_666));
                couponView.setTextSize(13f);
                if (filterView != null) {
                    filterView.setClickable(true);
                    filterView.setTextColor(resultActivity.getResources().getColor(R.color.black_666));
                    filterView.setCompoundDrawables(null, null,
                            getDrawable(R.drawable.search_saixuan), null);
                }
                if (resultActivity.filterParams == null) {
                    resultActivity.filterParams = new HashMap<>();
                }
                resultActivity.filterParams.clear();
                Map<String, String> map = new HashMap<>();
                map.put("filterPlatform", "tb,jd,pdd");
                map.put("hasCoupon", "0");
                map.put("eplatform", "zh");
                map.put("sortType", "smart");
                resultActivity.filterParams.putAll(map);
            }
            // Re-applies the activity's current compare-price mode after the flags change; the
            // TabChangeListener is not called on this path.
            resultActivity.setComparePriceMode(resultActivity.comparePriceMode);
        }
    }

    /**
     * 标签样式重置
     */
    private void resetSortStyles() {
        // Returns the sort state to "smart" and writes it under the first param's key without
        // notifying the listener.
        sortType = "smart";
        // The guard skips the reset before any build; after a build both lists have one entry per
        // param, so the sizes match.
        if (tabViews.size() > 0 && tabParamLists.size() > 0 && tabViews.size() <= tabParamLists.size()) {
            // params is non-null here because tabViews is only filled by buildTabs, which setData
            // calls after creating params.
            ParamBean firstBean = tabParamLists.get(0).get(0);
            firstBean.setValue(sortType);
            params.put(firstBean.getP(), sortType);
            for (int i = 0; i < tabViews.size(); i++) {
                TextView tv = tabViews.get(i);
                ParamBean paramBean = tabParamLists.get(i).get(i);
                if (paramBean.getType() == 1) {
                    if (i == 0) {
                        tv.setCompoundDrawables(null, null, null, null);
                        tv.setTextColor(ContextCompat.getColor(resultActivity, R.color.app_base_red));
                        tv.setTextSize(16f);
                    } else {
                        tv.setCompoundDrawables(null, null, null, null);
                        tv.setTextColor(ContextCompat.getColor(resultActivity, R.color.black_666));
                        tv.setTextSize(13);
                    }
                } else {
                    Drawable drawable = ContextCompat.getDrawable(resultActivity, R.drawable.paixu_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, drawable, null);
                    tv.setTextColor(ContextCompat.getColor(resultActivity, R.color.black_666));
                    tv.setTextSize(13);
                }
            }
        }
    }

    /**
     * Used for the filter tab icons; bounds are set for the same reason as in buildTabs.
     */
    private Drawable getDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(resultActivity, resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 筛选回调
     */
    public interface DrawLayoutListener {
        /**
         * Called from the filter tab's click listener.
         */
        void onFilterClick();

        /**
         * Receives the chosen bean's filter list once per build, and only when that list is
         * non-empty.
         */
        void onFilterLoaded(List<ParamBean> params);
    }

    public interface TabChangeListener {
        /**
         * Called after sort clicks, checkbox changes and, outside compare-price mode, at the end
         * of each build.
         */
        void onTabChange(Map<String, String> params);
    }
}
