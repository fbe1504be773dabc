/*
 * Shows four text tabs, numbered 1 to 4, and colors the chosen one red and the rest black. Tapping
 * a tab that is not already selected calls selectTab with notification on, so the
 * OnTabSelectedListener receives the new position. setDataFromOutView uses the same method with
 * notification off, so outside code can move the highlight without a callback. Both paths read and
 * update selectedIndex.
 */
package com.veltato.shopping.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltato.shopping.R;

import androidx.core.content.ContextCompat;

/**
 * Description: 商品详情顶部tab切换组件
 */

public class DetailTopTablaView extends LinearLayout {

    private Context context;

    private TextView baobaiText, evaluateText, detailText, recommendText;

    /**
     * Starts at 1, so tapping the first tab does nothing until another tab has been selected.
     */
    private int selectedIndex = 1;

    private OnTabSelectedListener listener;

    /**
     * 是否是recyclerView造成的滑动
     */
    private boolean recyclerViewScroll = false;

    public void setRecyclerViewScroll(boolean isSmoothScroll) {
        recyclerViewScroll = isSmoothScroll;
    }

    /**
     * Only one listener is held: a later call replaces it, and null stops click notifications.
     */
    public void setOnTabSelectedListenerNew(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 外部设置数据改变
     */
    public void setDataFromOutView(int index) {
        // Passing false keeps the listener silent, so the caller is not told about a change it
        // made itself.
        selectTab(index, false);
    }

    public void setEvaluateVisible( boolean visible){
        if(visible){
            evaluateText.setVisibility(View.VISIBLE);
        }else{
            // GONE lets the remaining tabs take the freed space. selectedIndex is left as it is,
            // even if it points at the hidden tab.
            evaluateText.setVisibility(View.GONE);
        }
    }

    public void setRecommendVisible( boolean visible){
        if(visible){
            recommendText.setVisibility(VISIBLE);
        }else{
            recommendText.setVisibility(GONE);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }


    public DetailTopTablaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // This view is the root, so the layout's children are added to this LinearLayout, where
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.detail_head_tabla_layout, this);
        baobaiText = (TextView) findViewById(R.id.detail_baobai_tv);
        evaluateText = (TextView) findViewById(R.id.detail_evaluate_tv);
        detailText = (TextView) findViewById(R.id.detail_detail_tv);
        recommendText = (TextView) findViewById(R.id.detail_recommend_tv);

        initListeners();
    }

    /**
     * 初始化点击事件，用来切换对应的显示
     */
    private void initListeners() {
        baobaiText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeated tap on the selected tab returns early, so the listener fires only on
                // a real change. The other handlers do the same with their own index.
                if (selectedIndex == 1) {
                    return;
                }
                selectTab(1, true);
            }
        });

        evaluateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 2) {
                    return;
                }
                selectTab(2, true);
            }
        });

        detailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 3) {
                    return;
                }
                selectTab(3, true);
            }
        });

        recommendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 4) {
                    return;
                }
                selectTab(4, true);
            }
        });
    }

    /**
     * 选择对应的type
     */
    private void selectTab(int position, boolean callBack) {
        // The listener runs before the recolor. If onTabSelected calls setDataFromOutView, the
        // colors and index set below overwrite that call once the listener returns.
        if (listener != null && callBack) {
            listener.onTabSelected(position);
        }
        // Position 3, for example, colors detailText red and the other three black. A position
        // outside 1 to 4 matches no case and changes no color.
        switch (position) {
            case 1:
                baobaiText.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
                evaluateText.setTextColor(ContextCompat.getColor(context, R.color.black));
                detailText.setTextColor(ContextCompat.getColor(context, R.color.black));
                recommendText.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;

            case 2:
                baobaiText.setTextColor(ContextCompat.getColor(context, R.color.black));
                evaluateText.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
                recommendText.setTextColor(ContextCompat.getColor(context, R.color.black));
                detailText.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;

            case 3:
                baobaiText.setTextColor(ContextCompat.getColor(context, R.color.black));
                evaluateText.setTextColor(ContextCompat.getColor(context, R.color.black));
                recommendText.setTextColor(ContextCompat.getColor(context, R.color.black));
                detailText.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
                break;

            case 4:
                baobaiText.setTextColor(ContextCompat.getColor(context, R.color.black));
                evaluateText.setTextColor(ContextCompat.getColor(context, R.color.black));
                recommendText.setTextColor(ContextCompat.getColor(context, R.color.app_base_red));
                detailText.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;
        }
        // This runs for any position, even one no case matched. So after setDataFromOutView(7), a
        // tap on tab 1 still gets through.
        selectedIndex = position;

    }


}
