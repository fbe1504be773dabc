package unnamed;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.TabBeanList;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * TabIndicator 管理助手
 * 封装TabIndicator的公共逻辑：请求标签列表、设置Navigator、选中状态管理
 */
public class TabIndicatorHelper {
    
    /**
     * A process-wide singleton. indicator and context come from the latest bind. tabList is kept
     * after the first non-empty load and reused by later binds without a request.
     */
    private static volatile TabIndicatorHelper instance;
    
    private MagicIndicator indicator;
    private List<TabBeanList.ListBean> tabList;
    private Context context;
    private Disposable request;
    /**
     * Shared by every bind. It must be a valid index into tabList before markSelectedTab runs.
     */
    private int selectedIndex = 0; // 默认第一个标签选中
    
    /**
     * 标签点击回调接口
     */
    public interface TabCallback {
        /**
         * 标签被选中
         * @param position 标签位置
         */
        void onTabSelected(int position);
        
        /**
         * 标签列表数据加载完成
         * @param tabList 标签列表数据
         */
        void onTabsLoaded(List<TabBeanList.ListBean> tabList);
    }
    
    /**
     * 获取当前选中的标签位置
     * @return 选中的标签位置
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    /**
     * 设置选中的标签位置
     * @param selectedIndex 选中的标签位置
     */
    public void setSelectedIndex(int selectedIndex) {
        // Not range-checked. An out-of-range value makes the next markSelectedTab throw
        // IndexOutOfBoundsException.
        this.selectedIndex = selectedIndex;
    }
    
    private TabIndicatorHelper() {
        // 私有构造函数
    }
    
    
    /**
     * 获取单例实例
     */
    public static TabIndicatorHelper getInstance() {
        if (instance == null) {
            synchronized (TabIndicatorHelper.class) {
                if (instance == null) {
                    instance = new TabIndicatorHelper();
                }
            }
        }
        return instance;
    }

    public List<TabBeanList.ListBean> getTabList() {
        return tabList;
    }

    private void loadTabs(TabCallback callback) {
        // Cached path: no request. A single tab hides the indicator.
        if (tabList != null && !tabList.isEmpty()) {
            if(tabList.size()==1 && indicator!=null){
                indicator.setVisibility(View.GONE);
            }
            markSelectedTab();
            notifyTabsLoaded(callback);
            return;
        }
        // Hidden while the request is pending.
        if(indicator!=null){
            indicator.setVisibility(View.GONE);
        }
        ApiClient.createService(ApiService.class)
                .fetchTabList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 开始请求
                        request = d;
                    }

                    @Override
                    public void onNext(Object response) {
                        handleTabList((TabBeanList) response);
                    }

                    public void handleTabList(TabBeanList tablist) {
                        // A null or empty response leaves tabList unchanged, which is still null
                        // on a first load, so the next bind requests again.
                        if (tablist != null && tablist.getList() != null && !tablist.getList().isEmpty()) {
                            tabList = tablist.getList();
                            markSelectedTab();
                            notifyTabsLoaded(callback);
                        } else {
                            // 没有数据也要通知回调
                            notifyTabsLoaded(callback);
                        }
                    }

                    // The callback is still notified on error, with the current tabList, which may
                    // be null.
                    @Override
                    public void onError(Throwable e) {
                        // 请求失败也通知回调
                        notifyTabsLoaded(callback);
                    }

                    @Override
                    public void onComplete() {
                        // 请求完成
                    }
                });
    }

    private void markSelectedTab() {
        // All flags are cleared first so exactly one tab is marked. This requires a non-empty
        // list.
        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setIfChoosed(false);
        }
        tabList.get(selectedIndex).setIfChoosed(true);
    }

    /**
     * 初始化并绑定TabIndicator
     *
     * @param indicator   MagicIndicator实例
     * @param context     Context实例
     * @param callback    标签点击回调
     */
    public void bind(MagicIndicator indicator, Context context, TabCallback callback) {
        this.indicator = indicator;
        this.context = context;
        if (indicator != null) {
            // The indicator, context and pending request are released when the indicator leaves its window.
            indicator.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (TabIndicatorHelper.this.indicator == v) {
                        TabIndicatorHelper.this.indicator = null;
                        TabIndicatorHelper.this.context = null;
                        if (request != null) {
                            request.dispose();
                            request = null;
                        }
                    }
                }
            });
        }
        loadTabs(callback);
    }

    /**
     * 通知标签数据已加载
     */
    private void notifyTabsLoaded(TabCallback callback) {
        if (callback != null) {
            // The callback receives the shared list itself, or null.
            callback.onTabsLoaded(tabList);
        }
        
        if (indicator != null && context != null) {
            if (tabList != null && !tabList.isEmpty()) {
                // A single tab hides the indicator, but the navigator is still built.
                indicator.setVisibility(View.VISIBLE);
                if(tabList.size()==1 ){
                    indicator.setVisibility(View.GONE);
                }
                setupNavigator(callback, tabList, indicator, context);
            }else{
                indicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置Navigator和Adapter
     */
    private void setupNavigator(TabCallback callback, List<TabBeanList.ListBean> tabList, MagicIndicator indicator, Context context) {
        // A new navigator is built on every notification. Titles read tabList at bind time through
        // the captured list.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabList == null ? 0 : tabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.app_base_red));
                colorTransitionPagerTitleView.setText(tabList.get(index).getName());
                // A click does not change selectedIndex. Callers must call setSelectedIndex
                // themselves to keep it across binds.
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    LogUtils.logDebug(index+".......4545454");
                    indicator.onPageSelected(index);
                    if (callback != null) {
                        callback.onTabSelected(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(CommonUtil.dip2px(context, 30.0));
                indicator.setLineHeight(CommonUtil.dip2px(context, 2.0));
                indicator.setColors(ContextCompat.getColor(context, R.color.app_base_red));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        indicator.onPageSelected(selectedIndex);
    }
}
