/*
 * Shows a fixed sort header with default, sales, price and discount options plus a list/grid
 * switch. sortType holds the selected key; each click updates it, restyles the header through
 * updateSortStyle and reports the key to the SearchListener, while setDataFromOutView restyles
 * without reporting. The switch flips layoutState, animates the icon and reports the new state
 * through onStateChanged.
 */
package com.veltato.shopping.widget.customview;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltato.shopping.R;

import androidx.core.content.ContextCompat;
import unnamed.SearchListener;

/**
 * 标签
 */
public class SortTabView extends LinearLayout {
    private TextView normalTv;
    private TextView saleTv;
    private LinearLayout priceLayout;
    private TextView priceTv;
    private LinearLayout methodLayout;
    private ImageView methodIcon;
    /**
     * Selected sort key; updateSortStyle styles only "smart", "sales", "price", "priceDesc" and
     * "discount".
     */
    private String sortType = "smart";
    private TextView saveMoneyTv;
    private SearchListener listener;
    // 控制图标
    private boolean layoutState = true;
    /**
     * Created on the constructing thread, so posted animations run on that thread's looper.
     */
    private Handler handler = new Handler();
    private Context context;

    public SortTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setOnTabSelectedListenerNew(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Restyles for a sort chosen elsewhere without calling onTextChanged; sorts must not be null,
     * since switching on a null string throws NullPointerException, and an unlisted value leaves
     * the styles untouched.
     */
    public void setDataFromOutView(String sorts) {
        sortType = sorts;
        updateSortStyle(sortType, false);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.sort_head_layout, this);
        normalTv = findViewById(R.id.sort_normal);
        saleTv = findViewById(R.id.sort_sale);
        priceLayout = findViewById(R.id.sort_price_ll);
        priceTv = findViewById(R.id.sort_price_tv);
        methodLayout = (LinearLayout) findViewById(R.id.layout_method_ll);
        methodIcon = (ImageView) findViewById(R.id.layout_method);
        saveMoneyTv = findViewById(R.id.sort_savemoney);
        bindClicks();
    }

    /**
     * 点击事件
     */
    private void bindClicks() {
        normalTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the active option returns early, so no duplicate onTextChanged is
                // sent.
                if ("smart".equals(sortType)) {
                    return;
                }
                sortType = "smart";
                updateSortStyle(sortType, true);
            }
        });
        saleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("sales".equals(sortType)) {
                    return;
                }
                sortType = "sales";
                updateSortStyle(sortType, true);
            }
        });
        priceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price is the only option that toggles: smart → price → priceDesc → price, and
                // every tap reports.
                if ("price".equals(sortType)) {
                    sortType = "priceDesc";
                } else {
                    sortType = "price";
                }
                updateSortStyle(sortType, true);
            }
        });
        methodLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setAnimationLayoutStart flips layoutState before the listener reads it, so the
                // first tap reports false.
                setAnimationLayoutStart(layoutState);
                if (listener != null) {
                    listener.onStateChanged(layoutState);
                }
            }
        });
        saveMoneyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("discount".equals(sortType)) {
                    return;
                }
                sortType = "discount";
                updateSortStyle(sortType, true);
            }
        });
    }

    /**
     * 布局切换的图标动画
     */
    public void setAnimationLayoutStart(boolean state) {
        // state is the current layoutState: true rotates to the grid icon and stores false, false
        // rotates back and stores true.
        if (state) {
            layoutState = false;
            handler.post(() -> rotateToGrid());
        } else {
            layoutState = true;
            handler.post(() -> rotateToList());
        }
    }

    private void rotateToGrid() {
        // Both calls reach the same ViewPropertyAnimator, so this listener replaces any earlier
        // one; the 400 ms rotation to -90 degrees starts on its own.
        methodIcon.animate().rotation(-90F).setDuration(400);
        methodIcon.animate().setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon is swapped only when the rotation ends, and it keeps the -90 degree
                // rotation afterwards.
                methodIcon.clearAnimation();
                methodIcon.setImageResource(R.drawable.sort_grid_icon);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    private void rotateToList() {
        // Returns to 0 degrees, then swaps in the list icon when the rotation ends.
        methodIcon.animate().rotation(0F).setDuration(400);
        methodIcon.animate().setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                methodIcon.clearAnimation();
                methodIcon.setImageResource(R.drawable.sort_list_icon);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }


    private void updateSortStyle(String sortType, boolean isEvent) {
        // The listener is told first, and only for user clicks, so setDataFromOutView changes
        // nothing outside this view.
        if (listener != null && isEvent) {
            listener.onTextChanged(sortType);
        }
        switch (sortType) {
            case "smart":
                normalTv.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
                saleTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                saveMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                // The price arrow goes neutral for every non-price sort; bounds are set because
                // setCompoundDrawables uses them as given.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.paixu_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                priceTv.setCompoundDrawables(null, null, drawable, null);
                break;
            case "sales":
                normalTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                saleTv.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                saveMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                Drawable drawable1 = ContextCompat.getDrawable(context, R.drawable.paixu_normal);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                priceTv.setCompoundDrawables(null, null, drawable1, null);
                break;
            case "price": // 正序排列
            {
                normalTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                saleTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                saveMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
                // paixu_position marks ascending price here, and paixu_negative in the priceDesc
                // case marks descending.
                Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.paixu_position);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                priceTv.setCompoundDrawables(null, null, drawable2, null);
                break;
            }
            case "priceDesc": // 反序排列
            {
                normalTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                saleTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                saveMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
                Drawable drawable3 = ContextCompat.getDrawable(context, R.drawable.paixu_negative);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                priceTv.setCompoundDrawables(null, null, drawable3, null);
                break;
            }
            case "discount":
                normalTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                saleTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                priceTv.setTextColor(ContextCompat.getColor(context, R.color.black));
                saveMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
                Drawable drawable4 = ContextCompat.getDrawable(context, R.drawable.paixu_normal);
                drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                priceTv.setCompoundDrawables(null, null, drawable4, null);
                break;
        }
    }
}
