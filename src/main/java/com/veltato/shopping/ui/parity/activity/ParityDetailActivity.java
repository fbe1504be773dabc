/*
 * Shows how one product, identified by the bjId extra, is priced on different platforms. initViews
 * prepares the empty view and calls loadDetail, which passes a successful response to showDetail.
 * showDetail prints the current price and turns each non-empty inner list of itemList into one
 * entry in the platform list. Selecting a platform fills the goods list through
 * onPlatformSelected, and tapping a goods row opens its link in WebViewActivity or shows a toast,
 * logging an analytics event in either case. The request's Disposable is kept so that onDestroy
 * can cancel it.
 */
package com.veltato.shopping.ui.parity.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.bean.ParityDetail;
import com.veltato.shopping.bean.ParityPlatform;
import com.veltato.shopping.bean.ParityPlatformGoods;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.widget.customview.EmptyView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AnalyticsUtil;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.ParityPlatformAdapter;
import unnamed.ParityPlatformGoodsAdapter;
import unnamed.ParityPlatformListener;
import unnamed.PlatformInfo;
import unnamed.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 比价详情
 */
public class ParityDetailActivity extends ToolbarActivity implements ParityPlatformListener {

    @BindView(R.id.tv_current_price)
    TextView tvCurrentPrice;
    @BindView(R.id.rv_platform)
    RecyclerView rvPlatform;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Null until the first platform is selected; later selections only swap its data.
     */
    private ParityPlatformGoodsAdapter goodsAdapter;
    private String bjId;

    /**
     * Captured in onSubscribe and disposed in onDestroy, so a late response does not touch views
     * after destruction.
     */
    private Disposable detailDisposable;

    public static void start(Context context, String bjId) {
        Intent intent = new Intent(context, ParityDetailActivity.class);
        intent.putExtra("bjId", bjId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parity_detail;
    }

    @Override
    public void initViews() {
        setTitleAndFinish("比价明细");
        setLeftIcon(R.drawable.ic_back);
        emptyView.setNoDataImag(R.drawable.compare_empty_iv);
        emptyView.setNoDataContent("哎呀，我们暂未收录该商品的比价情况…");
        Intent intent = getIntent();
        // bjId must be read before loadDetail, which sends it as the request argument.
        bjId = intent.getStringExtra("bjId");
        loadDetail();
    }

    //Itemlist 赋值list<list>
    private void showDetail(ParityDetail parityDetail) {
        // A missing detail shows error type 2, the same state used when itemList is missing or
        // empty.
        if (parityDetail == null) {
            emptyView.setErrorType(2);
            return;
        }
        ParityDetail.HeaderInfo headerInfo = parityDetail.getHeaderInfo();
        // US symbols fix the decimal separator to a dot in every locale, which the split below
        // relies on. The pattern always gives two fraction digits, so split[1] exists.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        if (headerInfo != null) {
            String payPrice = df.format(headerInfo.getPay_price());
            String[] split = payPrice.split("\\.");

            // Whole prices drop the fraction: 12.0 formats to 12.00, split gives 12 and 00, and
            // only 12 is shown. By contrast, 12.5 gives 12 and .50.
            if ("00".equals(split[1])) {
                // The label resource is filled with the integer part and the fraction suffix, then
                // rendered as HTML.
                tvCurrentPrice.setText(Html.fromHtml(String.format(getString(R.string.label_parity_platform_current_price), split[0], "")));
            } else {
                tvCurrentPrice.setText(Html.fromHtml(String.format(getString(R.string.label_parity_platform_current_price), split[0], "."+split[1])));
            }
        }
        // The header price is already set when the list turns out to be empty, so the price can
        // show alongside the empty state.
        List<List<ParityPlatformGoods>> itemList = parityDetail.getItemList();
        if (itemList == null || itemList.isEmpty()) {
            emptyView.setErrorType(2);
            return;
        }
        List<ParityPlatform> platformList = new ArrayList<>();
        // Each inner list is one platform: its first goods supplies the price and source shown for
        // that platform, and the whole list becomes the platform's goods. Null or empty inner
        // lists are skipped, so the platform list can end up empty.
        for (List<ParityPlatformGoods> products : itemList) {
            if (products == null || products.isEmpty()) {
                continue;
            }
            ParityPlatformGoods goods = products.get(0);
            ParityPlatform platform = new ParityPlatform();
            platform.price = goods.getPay_price();
            platform.platfromName = goods.getSource();
            platform.goodsList = products;
            platformList.add(platform);
        }
        showPlatforms(platformList);
    }

    private void showPlatforms(List<ParityPlatform> platforms) {
        // A new platform adapter is built on each call, and every selection from it goes to
        // onPlatformSelected.
        ParityPlatformAdapter platformAdapter = new ParityPlatformAdapter(platforms);
        platformAdapter.setOnSelectPlatformListener(parityPlatform -> onPlatformSelected(parityPlatform));
        rvPlatform.setAdapter(platformAdapter);
    }

    private void onPlatformSelected(ParityPlatform parityPlatform) {
        // The first selection creates the goods adapter and registers this activity for row
        // clicks; later selections replace its data and redraw the whole list.
        if (goodsAdapter == null) {
            goodsAdapter = new ParityPlatformGoodsAdapter(parityPlatform.goodsList);
            goodsAdapter.setOnItemClickListener(this);
            rvGoods.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.setNewInstance(parityPlatform.goodsList);
            goodsAdapter.notifyDataSetChanged();
        }
        Map<String, Object> dotMap = new HashMap<>();
        dotMap.put("bj_id", bjId);
        // The event carries the ParityPlatform object itself rather than a name.
        dotMap.put("platform", parityPlatform);
        AnalyticsUtil.onEventWithParams(this, "COMPARE_DETAIL_LEFT_CLICK", dotMap);
    }

    /**
     * 获取详情数据
     */
    private void loadDetail() {

        ApiService apiService = ApiClient.createService(ApiService.class);
        // Runs on an IO thread and reports on the main thread; it is not tied to the lifecycle and
        // is cancelled only by onDestroy through detailDisposable.
        apiService.getParityDetail(bjId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        detailDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((ParityDetail) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors and non-zero codes both end in error type 3. Only code 0
                        // sets type 4 before showDetail, which may still switch to type 2.
                        emptyView.setErrorType(3);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(ParityDetail detailBean) {
                        if (detailBean.getMessageHeader().getCode() == 0) {
                            emptyView.setErrorType(4);
                            showDetail(detailBean);
                        } else
                            emptyView.setErrorType(3);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy, so no later callback reaches the views.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The row position indexes the goods adapter's current list, which belongs to the most
        // recently selected platform.
        ParityPlatformGoods goods = (ParityPlatformGoods) goodsAdapter.getItem(position);

        String platform;
        Map<String, Object> dotMap = new HashMap<>();
        dotMap.put("bj_id", bjId);
        dotMap.put("itemid", goods.getId() + "");
        dotMap.put("source", goods.getSource() + "");

        // An empty or missing out_url counts as no link: a toast is shown and the failure event is
        // logged instead of opening a page.
        if (!TextUtils.isEmpty(goods.getOut_url())) {
            // eplatform is turned into text both for the platform name lookup and for the web
            // page.
            platform = PlatformInfo.getPlatformName(goods.getEplatform() + "");
            WebViewActivity.start(this, goods.getOut_url(), platform, goods.getEplatform() + "");
            AnalyticsUtil.onEventWithParams(this, "JUMP_BIJIA_BUY_PAGE", dotMap);
        } else {
            ToastUtils.showCenterToast(this, getString(R.string.not_jump_shop));
            AnalyticsUtil.onEventWithParams(this, "JUMP_BIJIA_BUY_PAGE_FAILED", dotMap);
        }

    }

}
