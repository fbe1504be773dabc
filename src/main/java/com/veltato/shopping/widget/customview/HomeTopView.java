/*
 * Builds a vertical stack of home-page sections from a list of category entries, inserting one
 * inflated section view per entry at that entry's ordinal slot. Entries that already carry data
 * are rendered at once; the others are fetched over the network and rendered when the response
 * arrives, unless setData has rebound the view in the meantime. Every section routes clicks
 * through a shared two-second throttle into DirectJumper with a tracking map. The limited-sale
 * section adds tab switching and a countdown that reports its end to an optional listener. The
 * double-activity section grows its height with an animation and runs the coupon-claim flow.
 */
package com.veltato.shopping.widget.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.Double11Data;
import com.veltato.shopping.bean.HomeCategoryBean;
import com.veltato.shopping.bean.HomeItemTopData;
import com.veltato.shopping.bean.ObtainCouponBean;
import com.veltato.shopping.bean.ProductBeanNew;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.common.constants.HomeModuleName;
import com.veltato.shopping.ui.homepage.activity.LimitTimeBuyActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.widget.countdownview.CountdownView;
import com.veltato.shopping.widget.customerdialog.NoObtainCouponDialog;
import com.veltato.shopping.widget.customerdialog.ObtainCouponDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GridDividerDecoration;
import unnamed.ApiService;
import unnamed.ApiClient;
import unnamed.Double11Adapter;
import unnamed.HomeBannerAdapter;
import unnamed.FourTypeAdapter;
import unnamed.GoodsItemAdapter;
import unnamed.SonCategoryAdapter;
import unnamed.LimitTimeStatusAdapter;
import unnamed.ProductHorizontalAdapter;
import unnamed.RankingAdapter;
import unnamed.DirectJumper;
import unnamed.CommonUtil;
import unnamed.AppInstallChecker;
import unnamed.LogUtils;
import unnamed.PreferenceDelegate;
import unnamed.TrackingEvents;
import unnamed.FontUtils;
import unnamed.ZeroPriceDialog;
import unnamed.LoadingDialog;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Container whose children are rebuilt wholesale on each setData call; it keeps no adapter
 * references between binds.
 */
public class HomeTopView extends LinearLayout {

    /**
     * Time of the last accepted click in epoch milliseconds, shared by both tracking methods, so a
     * click in one section also blocks clicks in every other section for two seconds.
     */
    private long lastClickTime = 0;
    /**
     * Constructor context, used for inflating, starting activities, dialogs and resource lookups.
     */
    private Context context;

    /**
     * Both constructors store the context before init runs, because init inflates through it.
     */
    public HomeTopView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Callback fired when the limited-sale countdown reaches zero; the view itself does not switch
     * tabs or reload on that event.
     */
    public interface OnLimitTimeEndListener {
        void onLimitTimeEnd();
    }

    public void setOnLimitTimeEndListener(OnLimitTimeEndListener listener) {
        this.limitTimeEndListener = listener;
    }

    /**
     * Optional; onCountdownEnd checks it for null, so leaving it unset is allowed.
     */
    private OnLimitTimeEndListener limitTimeEndListener;

    /**
     * The layout is attached to this view as its root, but setData calls removeAllViews first, so
     * whatever this inflation adds is cleared on the first bind.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.home_top_layout, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Opens a direct link and records a homepage click event carrying module name, position and
     * category id. Example: an accepted click at t=10000 sets lastClickTime to 10000; a second
     * click at t=11500 is dropped because 1500 is not greater than 2000, and one at t=12001 goes
     * through.
     */
    private void trackDirectClick(AdBean.DataBean.DirectBean item, String moduleName, int position) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if ((nowTime - lastClickTime) > 2000) {
            lastClickTime = nowTime;
            HashMap<String, Object> map = new HashMap<>();
            map.put("from", moduleName);
            map.put("position", position);
            // Concatenation turns a null categoryId into the text "null" rather than failing.
            map.put("categoryId", categoryId + "");
            DirectJumper jumper = new DirectJumper(map, TrackingEvents.homePageClickPv);
            jumper.setModuleName(moduleName);
            jumper.jump(context, item, "");
        }
    }

    /**
     * Same two-second throttle as trackDirectClick, but it logs the coupon-use event, attaches the
     * coupon to the jumper and jumps to the coupon's own url.
     */
    private void trackCashCouponClick(ProductDetail.CashCouponBean cashBean, String category) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if ((nowTime - lastClickTime) > 2000) {
            lastClickTime = nowTime;
            HashMap<String, Object> map = new HashMap<>();
            map.put("from", category);
            map.put("categoryId", categoryId + "");
            DirectJumper jumper = new DirectJumper(map, TrackingEvents.useCouponClick);
            jumper.setModuleName(category);
            jumper.setCashCoupon(cashBean);
            jumper.jump(context, cashBean.getUrl(), "");
        }
    }

    /**
     * Category list from the last setData call; bindItems receives the list as a parameter rather
     * than reading this field.
     */
    private List<HomeCategoryBean.ListBean> categoryList;
    private String categoryId;
    /**
     * Affects three things: section backgrounds in setViewBackGrou, the GoodsItemAdapter it is
     * passed to, and whether doubleAct entries are shown at all.
     */
    private boolean transparentMode;
    /**
     * Bind counter; fetchItemData captures its value when a request starts, and a response is
     * applied only if no later setData call has incremented it.
     */
    private int bindGeneration;

    /**
     * Entry point for rendering: stores the bind settings, invalidates pending fetches, drops all
     * current section views and builds new ones.
     */
    public void setData(List<HomeCategoryBean.ListBean> list, String categoryId, boolean transparentMode) {
        this.transparentMode = transparentMode;
        this.categoryList = list;
        this.categoryId = categoryId;
        // Increment before removing views, so any request still in flight from the previous bind
        // sees a different generation and discards its result.
        bindGeneration++;
        removeAllViews();
        bindItems(list);
    }

    /**
     * Walks the entries in order and gives each recognised one a slot index. Sections with data
     * are added immediately; others are fetched and inserted into their slot later. Example:
     * entries [tinyBanner with data, jingang without, saleTop with data] get slots 0, 1, 2; the
     * banner lands at 0, saleTop's slot 2 exceeds the child count of 1 so it is appended at index
     * 1, and when jingang's data arrives it is inserted at index 1, ahead of saleTop.
     */
    private void bindItems(List<HomeCategoryBean.ListBean> list) {
        int position = 0;
        for (HomeCategoryBean.ListBean item : list) {
            // Appending "" lets the switch work on a null type: it becomes "null" and matches no
            // case, so the entry is skipped and takes no slot.
            switch (item.getType() + "") {
                case "tinyBanner":
                    // An entry flagged as having data but with an empty list still uses up its
                    // slot; no view is added and nothing is fetched.
                    if (item.getHas_data() == 1) {
                        if (item.getData() != null && item.getData().size() > 0) {
                            setSmallBannerData(item.getData(), position);
                        }
                    } else {
                        // Entries marked as cached are neither rendered nor fetched, yet they
                        // still advance the slot counter.
                        if (!item.isCache()) {
                            fetchItemData(item, null, position);
                        }
                    }
                    position++;
                    break;
                case "bigBanner":
                    if (item.getHas_data() == 1) {
                        if (item.getData() != null && item.getData().size() > 0) {
                            setBigBannerData(item.getData(), position);
                        }
                    } else {
                        if (!item.isCache()) {
                            fetchItemData(item, null, position);
                        }
                    }
                    position++;
                    break;
                case "jingang":
                    if (item.getHas_data() == 1) {
                        if (item.getData() != null && item.getData().size() > 0) {
                            setJingGangData(item.getData(), position);
                        }
                    } else {
                        if (!item.isCache()) {
                            fetchItemData(item, null, position);
                        }
                    }
                    position++;
                    break;
                case "tweet":
                    if (item.getHas_data() == 1) {
                        // The tweet section only requires a non-null list, so it renders even when
                        // the list is empty.
                        if (item.getData() != null) {
                            setHaoWuData(item.getData(), position);
                        }
                    } else {
                        if (!item.isCache()) {
                            fetchItemData(item, null, position);
                        }
                    }
                    position++;
                    break;
                case "saleTop":
                    if (item.getHas_data() == 1) {
                        if (item.getData() != null && item.getData().size() > 0) {
                            setSuggestionData(item.getTitle(), item.getUrl(), item.getData(), position);
                        }
                    } else {
                        if (!item.isCache()) {
                            // saleTop and limitSale pass the entry's url item so the fetched
                            // section's click handlers have a jump target; the other types pass
                            // null.
                            fetchItemData(item, item.getUrl(), position);
                        }
                    }
                    position++;
                    break;
                case "blockTopic":
                    if (item.getHas_data() == 1) {
                        if (item.getData() != null && item.getData().size() > 0) {
                            setBlockTopicData(item.getData(), position);
                        }
                    } else {
                        if (!item.isCache()) {
                            fetchItemData(item, null, position);
                        }
                    }
                    position++;
                    break;
                case "limitSale":
                    if (item.getHas_data() == 1) {
                        if (item.getData() != null && item.getData().size() > 0) {
                            setLimitTimeData(item.getData(), item.getUrl(), position);
                        }
                    } else {
                        if (!item.isCache()) {
                            fetchItemData(item, item.getUrl(), position);
                        }
                    }
                    position++;
                    break;
                // Entries with an empty type take no slot.
                case "":
                    break;
                case "doubleAct":
                    // doubleAct is shown only in transparent mode, and it consumes a slot only
                    // when it actually adds a view.
                    if(transparentMode){
                        if(item.datas!=null){
                            setDouble11Data(item.datas, position, item.isCache());
                            position++;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Counts how many times animateHeight has started its grow animation; because it is never
     * reset, only the first non-cached double-activity view of this instance animates.
     */
    private int measureCount;
    /**
     * Renders the double-activity section from its own data object and wires banner clicks,
     * bottom-item clicks and coupon claims. The view is added before animateHeight runs because
     * animateHeight casts the layout params that addView assigns.
     */
    private void setDouble11Data(Double11Data item, int position, boolean isCache) {
        LogUtils.logDebug(position + ".......Double11Data");
        // Inflated with a null parent, so the layout params come from addView, which gives
        // LinearLayout.LayoutParams that animateHeight can cast.
        View view = LayoutInflater.from(context).inflate(R.layout.home_zhongcao_item, null);
        CustomRecyclerView recyclerView = (CustomRecyclerView) view.findViewById(R.id.home_zhongcao_rv);
        // A slot beyond the current child count means earlier slots are still awaiting fetched
        // data, so the view is appended rather than inserted at an index that does not exist yet.
        if (position > getChildCount()) {
            addView(view);
        } else {
            addView(view, position);
        }
        Double11Adapter double11Adapter = new Double11Adapter(context, item);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        double11Adapter.setOnDoublellListener(new Double11Adapter.DoubleListener() {
            @Override
            public void onBannerClick(AdBean.DataBean.DirectBean item) {
                // Position -1 marks a click that has no item index.
                trackDirectClick(item, HomeModuleName.double11topimg.getName(), -1);
            }

            @Override
            public void onCouponClick(Double11Data.DoubleCouponList couponInfo) {
                // Without a logged-in user, any coupon tap goes to login regardless of the
                // coupon's status.
                if (MyApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Status 1 or 4 shows the not-obtained dialog for that status, 2 starts a
                    // claim request, 3 does nothing, and any other value is ignored.
                    switch (couponInfo.status) {
                        case 1:
                        case 4:
                            NoObtainCouponDialog noCouponDialog = new NoObtainCouponDialog(context, couponInfo.status);
                            noCouponDialog.setOnClickListener(view -> openLimitTimeBuy(view));
                            noCouponDialog.show();
                            break;
                        case 2:
                            obtainCoupon(double11Adapter, couponInfo);
                            break;
                        case 3:
                            break;
                    }
                }
            }

            // Starts with FLAG_ACTIVITY_NEW_TASK because the context is whatever was passed to the
            // constructor.
            private void openLimitTimeBuy(View view) {
                Intent intent = new Intent(context, LimitTimeBuyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onBannerItemClick(AdBean.DataBean.DirectBean item, int adapterPosition) {
                trackDirectClick(item, HomeModuleName.double11bottom.getName(), adapterPosition);
            }
        });
        recyclerView.setAdapter(double11Adapter);
        // Must run after addView, since a view that has not been added has no layout params to
        // cast.
        animateHeight(view, recyclerView, isCache);
    }

    /**
     * Claims one coupon with its id and time, showing a loading dialog until the response or an
     * error arrives. The outcome updates couponInfo.status in place and refreshes the adapter, so
     * the list row reflects the new status.
     */
    private void obtainCoupon(Double11Adapter adapter, Double11Data.DoubleCouponList couponInfo) {

            final LoadingDialog loadingDialog = LoadingDialog.create(context);
            loadingDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("coupon_id", couponInfo.coupon_id + "");
            params.put("time", couponInfo.time + "");
            ApiClient.createService(ApiService.class)
                    .obtainCoupon(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object bean) {
                            handleCouponResult((ObtainCouponBean)bean);
                        }

                        public void handleCouponResult(ObtainCouponBean bean) {
                            // Success requires a non-null response, header code 0 and returned
                            // coupon info; anything else is handled as a failure.
                            if((bean!=null)&&(bean.getMessageHeader().getCode()==0)&&(bean.getCouponInfo() != null)) {
                                // Setting status 3 means a later tap on this coupon hits the empty
                                // status-3 case and does nothing.
                                couponInfo.status = 3;
                                adapter.notifyDataSetChanged();
                                ObtainCouponDialog obtainCouponDialog = new ObtainCouponDialog(context, bean.getCouponInfo());
                                obtainCouponDialog.setOnClickListener(view -> onCouponDialogOk(bean, view));
                                obtainCouponDialog.show();
                            } else {
                                // On failure the status becomes 4, so a later tap shows the
                                // not-obtained dialog for status 4 without a new request.
                                couponInfo.status = 4;
                                adapter.notifyDataSetChanged();
                                NoObtainCouponDialog noObtainCouponDialog = new NoObtainCouponDialog(context, 4);
                                noObtainCouponDialog.setOnClickListener(view -> openLimitTimeBuyPage(view));
                                noObtainCouponDialog.show();
                            }
                            // Dismissed after either branch has shown its dialog; onError
                            // dismisses it on a failed request.
                            loadingDialog.dismiss();
                        }

                        // The dialog's button records a coupon-use click under "homedialog" and
                        // jumps to the coupon url, subject to the shared two-second throttle.
                        private void onCouponDialogOk(ObtainCouponBean bean, View v) {
                            trackCashCouponClick(bean.getCouponInfo(), "homedialog");
                        }

                        private void openLimitTimeBuyPage(View v) {
                            Intent intent = new Intent(context, LimitTimeBuyActivity.class);
                            context.startActivity(intent);
                        }

                        // A failed request only removes the loading dialog; the coupon keeps
                        // status 2, so the user can tap again to retry.
                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });

    }

    /**
     * For cached data the section is collapsed to height 0. Otherwise, on the first call for this
     * instance only, it measures the list's natural height, collapses the view, and after a
     * one-second delay grows it to that height over one second. Example: a measured height of 600
     * px animates from 0 to 600 between one and two seconds after binding.
     */
    private void animateHeight(View view, RecyclerView rvHaowu, boolean isCached) {
        if (isCached) {
            LinearLayout.LayoutParams p = (LayoutParams) view.getLayoutParams();
            p.height = 0;
            view.setLayoutParams(p);
        } else {
            // Later non-cached calls skip the animation, so their view keeps the layout params
            // given at addView.
            if (measureCount == 0) {
                measureCount++;
                // Unspecified size specs let the RecyclerView report the full height its content
                // wants, which is the target height for the animation.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                view.measure(w, h);
                rvHaowu.measure(w, h);
                int measureHeight = rvHaowu.getMeasuredHeight();
                LogUtils.logDebug("measureHeight:" + measureHeight);

                // Height is set to 0 before the animator starts, so the section stays hidden
                // during the one-second delay.
                final LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                layoutParams.height = 0;
                view.setLayoutParams(layoutParams);

                final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, measureHeight);
                valueAnimator.addUpdateListener(animation -> {
                    updateHeight(layoutParams, view, animation);
                });
                valueAnimator.setDuration(1000);

                // A Handler created here binds to the looper of the calling thread, which is the
                // main thread for both the direct bind and the fetch callbacks.
                new Handler().postDelayed(() -> valueAnimator.start(), 1000);
            }
        }
    }

    /**
     * Applies each animated integer as the new height; setLayoutParams is needed so the view lays
     * itself out again with the changed height.
     */
    private static void updateHeight(LayoutParams layoutParams, View view, ValueAnimator animation) {
        layoutParams.height = (int) animation.getAnimatedValue();
        view.setLayoutParams(layoutParams);
    }

    /**
     * Renders the tweet section as a vertical list; each item opens its own url, logged with its
     * index.
     */
    private void setHaoWuData(List<HomeCategoryBean.ListBean.DataBean> list, int position) {
        LogUtils.logDebug(position + ".......setHaoWuRecommendData");
        View view = LayoutInflater.from(context).inflate(R.layout.home_zhongcao_item, this, false);
        CustomRecyclerView recyclerView = (CustomRecyclerView) view.findViewById(R.id.home_zhongcao_rv);
        if (position > getChildCount()) {
            addView(view);
        } else {
            addView(view, position);
        }
        // Background follows transparentMode, like the other sections that call setViewBackGrou.
        setViewBackGrou(view);
        GoodsItemAdapter goodsItemAdapter = new GoodsItemAdapter(context, list, transparentMode);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        goodsItemAdapter.setOnRecyclerViewItemClickListener((v, p) -> onTweetItemClick(list, v, p));
        recyclerView.setAdapter(goodsItemAdapter);
    }

    private void onTweetItemClick(List<HomeCategoryBean.ListBean.DataBean> list, View v, int p) {
        // The adapter position indexes straight into the list, so the adapter must show the items
        // in list order.
        trackDirectClick(list.get(p).getUrl(), HomeModuleName.tweet.getName(), p);
    }

    /**
     * Renders the sales-ranking section in a three-column grid under the given title. Both the
     * "more" link and every grid item open the section-level url item with position -1, not a
     * per-product target.
     */
    private void setSuggestionData(String title, AdBean.DataBean.DirectBean item, List<HomeCategoryBean.ListBean.DataBean> list, int position) {
        LogUtils.logDebug(position + ".......setSuggestionData");
        View view = LayoutInflater.from(context).inflate(R.layout.home_recommend_item, this, false);
        if (position > getChildCount()) {
            addView(view);
        } else {
            addView(view, position);
        }
        setViewBackGrou(view);
        RecyclerView rvSuggestion = (RecyclerView) view.findViewById(R.id.recommend_week_item);
        TextView tvSuggestionTitle = (TextView) view.findViewById(R.id.recommend_title);
        TextView tvMore = (TextView) view.findViewById(R.id.look_more_tv);
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackDirectClick(item, HomeModuleName.saletop.getName(), -1);
            }
        });
        tvSuggestionTitle.setText(title);
        RankingAdapter rankingAdapter = new RankingAdapter(context, list);
        rankingAdapter.setOnRecyclerViewItemClickListener((v, p) -> onSaleTopItemClick(item, v, p));
        rvSuggestion.setLayoutManager(new GridLayoutManager(context, 3));
        rvSuggestion.setAdapter(rankingAdapter);
    }

    /**
     * Ignores the tapped index, so every item in the ranking grid opens the same section link.
     */
    private void onSaleTopItemClick(AdBean.DataBean.DirectBean item, View v, int p) {
        trackDirectClick(item, HomeModuleName.saletop.getName(), -1);
    }

    /**
     * Renders block topics in a two-column grid with a 5 dp white divider between cells and none
     * on the outer edges; each cell opens its own url.
     */
    private void setBlockTopicData(List<HomeCategoryBean.ListBean.DataBean> list, int position) {
        LogUtils.logDebug(position + ".......setBlockTopicData");
        View view = LayoutInflater.from(context).inflate(R.layout.homebanner_fourtype_item, this, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.home_fourtype_rv);
        if (position > getChildCount()) {
            addView(view);
        } else {
            addView(view, position);
        }
        setViewBackGrou(view);
        FourTypeAdapter fourTypeAdapter = new FourTypeAdapter(context, list, 1);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        fourTypeAdapter.setOnRecyclerViewItemClickListener((v, p) -> onBlockTopicItemClick(list, v, p));
        // The decoration is added to a RecyclerView that was just inflated, so it is applied once
        // per section view.
        recyclerView.addItemDecoration(new GridDividerDecoration.Builder(context)
                .setSpacing(CommonUtil.dip2px(context, 5.0)).setHeight(CommonUtil.dip2px(context, 5.0))
                .setColorRes(R.color.white)
                .setIncludeEdge(false)
                .build());
        recyclerView.setAdapter(fourTypeAdapter);
    }

    private void onBlockTopicItemClick(List<HomeCategoryBean.ListBean.DataBean> list, View v, int p) {
        trackDirectClick(list.get(p).getUrl(), HomeModuleName.blockTopic.getName(), p);
    }

    /**
     * Renders the limited-sale section: a horizontal row of time tabs, a three-column product grid
     * and a countdown. The first tab is marked chosen, then the loop starts the countdown, fills
     * the grid and sets the title for the chosen tab. Every product tap opens the section-level
     * url item.
     */
    private void setLimitTimeData(List<HomeCategoryBean.ListBean.DataBean> list, AdBean.DataBean.DirectBean item, int position) {
        LogUtils.logDebug(position + ".......setLimitTimeData");
        View view = LayoutInflater.from(context).inflate(R.layout.home_timelimit_item, this, false);
        if (position > getChildCount()) {
            addView(view);
        } else {
            addView(view, position);
        }
        setViewBackGrou(view);
        List<ProductBeanNew> goodsListBeans = new ArrayList<>();
        TextView tvLimitTimeTitle = (TextView) view.findViewById(R.id.timelimit_title);
        CountdownView countdownView = (CountdownView) view.findViewById(R.id.timelimit_title_second);
        RecyclerView rvTimeLimitStatus = (RecyclerView) view.findViewById(R.id.limittime_status_rv);
        RecyclerView rvTimeLimit = (RecyclerView) view.findViewById(R.id.timelimit_rv);
        // Marks the first tab before the loop, which drives the initial countdown, grid and title
        // from whichever entries are flagged chosen.
        if(list!=null&&list.size()>0) {
            list.get(0).setIfChoosed(true);
        }
        LimitTimeStatusAdapter timeLimitStatusAdapter = new LimitTimeStatusAdapter(list);
        rvTimeLimitStatus.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTimeLimitStatus.setAdapter(timeLimitStatusAdapter);

        // goodsListBeans is the list instance handed to the product adapter; later code clears and
        // refills it instead of replacing it, so that same instance carries the selected tab's
        // goods.
        ProductHorizontalAdapter productHorizontalAdapter = new ProductHorizontalAdapter(context, goodsListBeans);
        rvTimeLimit.setLayoutManager(new GridLayoutManager(context, 3));
        rvTimeLimit.setAdapter(productHorizontalAdapter);
        productHorizontalAdapter.setOnRecyclerViewItemClickListener((v, p) -> onLimitSaleItemClick(item, v, p));

        // The countdown end only notifies limitTimeEndListener; the section's tabs and products
        // stay as they are.
        countdownView.setOnCountdownEndListener(cv -> onCountdownEnd(cv));
        timeLimitStatusAdapter.setOnRecyclerViewItemClickListener((v, item1) -> onTimeTabSelected(list, goodsListBeans, productHorizontalAdapter, timeLimitStatusAdapter, tvLimitTimeTitle, v, item1));

        for (HomeCategoryBean.ListBean.DataBean dataBean : list) {
            // Each tab's lt value is multiplied by 1000 in place before it is passed to
            // countdownView.start. Example: 3600 becomes 3600000.
            dataBean.setLt(dataBean.getLt()*1000);
            if (dataBean.isIfChoosed()) {
                countdownView.start((long) dataBean.getLt());
                // If more than one entry is flagged chosen, the last one in list order wins the
                // grid, tab name and title.
                goodsListBeans.clear();
                if (dataBean.getGoods_list() != null) {
                    goodsListBeans.addAll(dataBean.getGoods_list());
                }
                productHorizontalAdapter.setTabName(extractSubtitle(dataBean.getName()));
                productHorizontalAdapter.notifyDataSetChanged();
                setTitleFont(dataBean.getName(), tvLimitTimeTitle);
            }
        }
    }

    private void onLimitSaleItemClick(AdBean.DataBean.DirectBean item, View v, int p) {
        trackDirectClick(item, HomeModuleName.limitSale.getName(), -1);
    }

    /**
     * Forwards the countdown end to the listener when one is set.
     */
    private void onCountdownEnd(CountdownView cv) {
        if (limitTimeEndListener != null) {
            limitTimeEndListener.onLimitTimeEnd();
        }
    }

    /**
     * Tab click handler: clears every chosen flag, marks the tapped tab, swaps the grid's goods
     * for that tab's list (or leaves it empty if the tab has none), and refreshes both adapters
     * and the title. The countdown is not restarted here.
     */
    private void onTimeTabSelected(List<HomeCategoryBean.ListBean.DataBean> list, List<ProductBeanNew> goodsListBeans, ProductHorizontalAdapter productHorizontalAdapter, LimitTimeStatusAdapter timeLimitStatusAdapter, TextView tvLimitTimeTitle, View v, HomeCategoryBean.ListBean.DataBean item1) {
        for (HomeCategoryBean.ListBean.DataBean dataBean : list) {
            dataBean.setIfChoosed(false);
        }
        item1.setIfChoosed(true);
        goodsListBeans.clear();
        if (item1.getGoods_list() != null) {
            goodsListBeans.addAll(item1.getGoods_list());
        }
        productHorizontalAdapter.setTabName(extractSubtitle(item1.getName()));
        productHorizontalAdapter.notifyDataSetChanged();
        // The tab adapter is refreshed too, so its rows redraw with the changed chosen flags.
        timeLimitStatusAdapter.notifyDataSetChanged();
        setTitleFont(item1.getName(), tvLimitTimeTitle);
    }

    /**
     * A name of the form "head*tail" is shown as headtail in the bundled font, with the head
     * coloured. Example: "ab*cd" shows "abcd" with characters 0 to 2 ("ab") in black_22. A name
     * without "*" is shown unchanged in the same font.
     */
    private void setTitleFont(String name, TextView tv) {
        if (name.contains("*")) {
            String[] s = name.split("\\*");
            // Only the first two pieces are joined, so for "a*b*c" the text becomes "ab" and "c"
            // is dropped.
            String resultName = s[0] + s[1];
            SpannableString spannableString = new SpannableString(resultName);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.black_22)), 0, s[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            FontUtils.setSpannableWithFont(context, "font/hkystw9.TTF", tv, spannableString);
        } else {
            FontUtils.setTextWithFont(context, "font/hkystw9.TTF", tv, name);
        }
    }

    /**
     * Returns the part after the first "*": "ab*cd" gives "cd", and a name without "*" gives null,
     * which is passed on to the product adapter's setTabName.
     */
    private String extractSubtitle(String name) {
        if (name.contains("*")) {
            String[] s = name.split("\\*");
            return s[1];
        }
        return null;
    }

    /**
     * Renders the icon grid in five columns with explicit full-width, wrap-content params; each
     * cell opens its own url, logged with its index.
     */
    private void setJingGangData(List<HomeCategoryBean.ListBean.DataBean> list, int position) {
        LogUtils.logDebug(position + ".......setJingGangData");
        View view = LayoutInflater.from(context).inflate(R.layout.homebanner_item_jinggang, this, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.home_jinggang_rv);
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position > getChildCount()) {
            addView(view, param);
        } else {
            addView(view, position, param);
        }
        setViewBackGrou(view);
        SonCategoryAdapter categoryAdapter = new SonCategoryAdapter(context, list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        categoryAdapter.setOnRecyclerViewItemClickListener((v, p) -> onJingGangItemClick(list, v, p));
        recyclerView.setAdapter(categoryAdapter);
    }

    private void onJingGangItemClick(List<HomeCategoryBean.ListBean.DataBean> list, View v, int p) {
        trackDirectClick(list.get(p).getUrl(), HomeModuleName.jingang.getName(), p);
    }

    /**
     * Loads one section's data from the api path in the entry's param and, on the main thread,
     * renders it at the reserved slot. The result is dropped if the view was rebound since the
     * request started, if the header code is not 0, or if the item list is empty. Errors are
     * silently ignored, so that slot stays empty.
     */
    private void fetchItemData(HomeCategoryBean.ListBean listBean, AdBean.DataBean.DirectBean item, int position) {
        // Captured now and compared in the callback, so a response to an older bind cannot add
        // views to the new one.
        final int generation = bindGeneration;
        ApiClient.createService(ApiService.class)
                .getHomeItemData(listBean.getParam().getApi())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object bean) {
                        handleItems((HomeItemTopData) bean);
                    }

                    public void handleItems(HomeItemTopData bean) {
                        if((generation == bindGeneration)&&(bean!=null)&&(bean.getMessageHeader().getCode() == 0)){
                            if( (bean.getItems() != null) && bean.getItems().size() > 0 ){
                                // This switch covers every type that bindItems fetches; doubleAct
                                // is never fetched.
                                switch (listBean.getType()) {
                                    case "tinyBanner":
                                        setSmallBannerData(bean.getItems(), position);
                                        break;
                                    case "bigBanner":
                                        setBigBannerData(bean.getItems(), position);
                                        break;
                                    case "jingang":
                                        setJingGangData(bean.getItems(), position);
                                        break;
                                    case "tweet":
                                        setHaoWuData(bean.getItems(), position);
                                        break;
                                    case "saleTop":
                                        // For saleTop and limitSale the entry's url item, passed
                                        // in by bindItems, becomes the click target.
                                        setSuggestionData(listBean.getTitle(), item, bean.getItems(), position);
                                        break;
                                    case "blockTopic":
                                        setBlockTopicData(bean.getItems(), position);
                                        break;
                                    case "limitSale":
                                        setLimitTimeData(bean.getItems(), item, position);
                                        break;
                                    case "":
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Renders large banners in a vertical list. Type-10 entries whose package is reported as
     * installed are removed from the passed list before rendering. Unlike the small banner, no
     * background is set from transparentMode.
     */
    private void setBigBannerData(List<HomeCategoryBean.ListBean.DataBean> list, int position) {
        LogUtils.logDebug(position + ".......setBigBannerData");
        // Iterating from the end means list.remove(i) only shifts entries that have already been
        // checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getType() == 10) {
                HomeCategoryBean.ListBean.DataBean item = list.get(i);
                AdBean.DataBean.DirectBean directBean = item.getUrl();
                directBean.setUrl("http://www.baidu.com");
                if (AppInstallChecker.isAppInstalled(this.getContext(), item.getPackage_name())) {
                    list.remove(i);
                }
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.home_bannerrv_layout, this, false);
        CustomRecyclerView recyclerView = (CustomRecyclerView) view.findViewById(R.id.home_banner_rv);
        // Same slot rule as the other sections: insert at the reserved index, or append if earlier
        // slots have not been filled yet.
        if (position > getChildCount()) {
            addView(view);
        } else {
            addView(view, position);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(context, list, 1);
        recyclerView.setAdapter(homeBannerAdapter);
        homeBannerAdapter.setOnHomeBannerClickListener((item, type) -> onBigBannerClick(position, item, type));
    }

    /**
     * The adapter's type argument picks the module name: 1 logs as bigbanner, anything else as
     * tinybanner; the section's slot index is logged as the position.
     */
    private void onBigBannerClick(int position, AdBean.DataBean.DirectBean item, int type) {
        trackDirectClick(item, type == 1 ? HomeModuleName.bigbanner.getName() : HomeModuleName.tinybanner.getName(), position);
    }

    /**
     * Transparent mode lets whatever is behind this view show through; otherwise each section gets
     * the gray background.
     */
    private void setViewBackGrou(View view) {
        if (transparentMode) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f6f6f6));
        }
    }

    /**
     * Renders small banners in a vertical list; any type-22 entry first triggers the zero-price
     * dialog, which shows at most once per install because of its preference flag.
     */
    private void setSmallBannerData(final List<HomeCategoryBean.ListBean.DataBean> list, int position) {
        LogUtils.logDebug(position + ".......setSmallBannerData");
        // Each type-22 entry calls showZeroPriceBuy, but the first call clears the preference, so
        // later calls return early.
        for (HomeCategoryBean.ListBean.DataBean item : list) {
            if (item.getType() == 22) {
                showZeroPriceBuy(item);
            }
        }

        View view = LayoutInflater.from(context).inflate(R.layout.home_bannerrv_layout, this, false);
        CustomRecyclerView recyclerView = (CustomRecyclerView) view.findViewById(R.id.home_banner_rv);
        if (position > getChildCount()) {
            addView(view);
        } else {
            addView(view, position);
        }
        setViewBackGrou(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Same adapter as the big banner, built with mode 2 instead of 1; clicks go through the
        // same module-name choice.
        HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(context, list, 2);
        recyclerView.setAdapter(homeBannerAdapter);
        homeBannerAdapter.setOnHomeBannerClickListener((item, type) -> onSmallBannerClick(position, item, type));
    }

    private void onSmallBannerClick(int position, AdBean.DataBean.DirectBean item, int type) {
        trackDirectClick(item, type == 1 ? HomeModuleName.bigbanner.getName() : HomeModuleName.tinybanner.getName(), position);
    }


    /**
     * Shows the zero-price dialog only while the preference "show_zero_price_buy" is true (the
     * default when it is unset), then stores false so the dialog never appears again.
     */
    private void showZeroPriceBuy(HomeCategoryBean.ListBean.DataBean item) {
        boolean showZeroPriceBuy = PreferenceDelegate.getSharedPreferences().getBoolean("show_zero_price_buy", true);
        if (!showZeroPriceBuy) return;
        ZeroPriceDialog zeroPriceDialog = new ZeroPriceDialog(getContext(), item.getImg());
        // A one-element array gives the click and dismiss lambdas a shared flag they can both
        // change.
        final boolean[] gotoForBuy = new boolean[1];
        zeroPriceDialog.setOkListener(view -> onZeroPriceBuyOk(gotoForBuy, zeroPriceDialog, item, view));
        zeroPriceDialog.setOnDismissListener(dialog -> onZeroPriceBuyDismiss(gotoForBuy, item, dialog));
        zeroPriceDialog.show();
        // The flag is written right after show(), so the dialog counts as seen even if the user
        // dismisses it without tapping.
        PreferenceDelegate.getSharedPreferences().edit().putBoolean("show_zero_price_buy", false).apply();
    }

    /**
     * Marks the dialog as accepted, closes it and jumps to the item's url under the
     * ZERO_PRICE_BUY_CLICK event. Unlike trackDirectClick, this jump skips the two-second
     * throttle.
     */
    private void onZeroPriceBuyOk(boolean[] gotoForBuy, ZeroPriceDialog zeroPriceDialog, HomeCategoryBean.ListBean.DataBean item, View view) {
        gotoForBuy[0] = true;
        zeroPriceDialog.dismiss();
        Map<String, Object> map = new HashMap<>();
        map.put("from", HomeModuleName.ad.getName());
        new DirectJumper(map, "ZERO_PRICE_BUY_CLICK").jump(getContext(), item.getUrl(), null);
    }

    private static void onZeroPriceBuyDismiss(boolean[] gotoForBuy, HomeCategoryBean.ListBean.DataBean item, DialogInterface dialog) {
        if (!gotoForBuy[0]) {
            TextUtils.isEmpty(item.getImg());
        }
    }
}
