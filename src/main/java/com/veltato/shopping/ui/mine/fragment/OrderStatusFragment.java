/*
 * Shows one type of order in a paged pull-to-refresh list, loading pages of 20 from the order-list
 * service. Tapping an order opens it through the Alibaba trade SDK and can also confirm receipt.
 * newInstance puts the order type into the arguments, onCreate reads it back, and initView sets up
 * the empty view, the list and click handling before it requests page 1. onRefresh and onLoadMore
 * set pageIndex before each call to loadOrders, whose observer merges the reply on the main thread
 * into the orders list that both the adapter and the click handler read.
 */
package com.veltato.shopping.ui.mine.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.OrderDetailBean;
import com.veltato.shopping.bean.RefreshBean;
import com.veltato.shopping.widget.customview.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsUtil;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.BaseFragment;
import unnamed.CommonUtil;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.OrderAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class OrderStatusFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.orderstatus_rv)
    RecyclerView orderStatusRv;
    @BindView(R.id.order_smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Read from the arguments in onCreate and sent as orderType; the value "1" also enables the
     * first-order check in loadOrders.
     */
    private String orderType;
    private OrderAdapter orderAdapter;
    /**
     * Backing list handed to the adapter in initView. It is only changed in place (clear, addAll,
     * field updates) and never reassigned, so the adapter always shows this same list.
     */
    private List<OrderDetailBean.OrderListBean> orders;
    /**
     * Page to request. It starts at 1, refresh resets it, load more raises it, and onError steps
     * it back so a failed page is asked for again.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.order_status_fragment;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the reply clear the list before adding to it, instead of
        // appending.
        pageIndex = 1;
        loadOrders();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request: with pages 1 and 2 shown, this asks for page 3, and a failure
        // moves pageIndex back to 2.
        pageIndex++;
        loadOrders();
    }

    /**
     * Passes the order type through the arguments so it is restored with the fragment; onCreate
     * reads it back under the same key.
     */
    public static OrderStatusFragment newInstance(String param1) {
        OrderStatusFragment fragment = new OrderStatusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void initView() {
        emptyView.setNoDataContent("还没有订单鸭，快去逛逛吧～");
        emptyView.setNoDataImag(R.drawable.order_empty_iv);
        emptyView.setErrorContent(getString(R.string.network_error));
        emptyView.setErrorImag(R.drawable.net_work_error);
        // Auto load more lets the layout call onLoadMore as the list nears its end; this fragment
        // handles both refresh callbacks.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        orders = new ArrayList<>();
        orderStatusRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        orderAdapter = new OrderAdapter(activity, orders);
        orderStatusRv.setAdapter(orderAdapter);
        orderAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // Orders of platforms "3" and "4" are not opened in the Taobao order page
            if ("4".equals(orders.get(position).getEplatform()) || "3".equals(orders.get(position).getEplatform())){

            }else {
                // Opens natively with a back URL on the alisdk scheme; both trade callbacks below
                // ignore the result.
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native);
                alibcShowParams.setBackUrl("alisdk://");
                // The order page URL uses order_iid, while the receipt confirmation further down
                // uses order_id.
                AlibcTrade.openByUrl(activity, null, "https://main.m.taobao.com/odetail/index.html?bizOrderId=" + orders.get(position).getOrder_iid(), null, null, null, alibcShowParams, null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
                // A view tagged "1" only records a click of type "1". Any other tag records type
                // "2" and also confirms receipt.
                if ("1".equals(view.getTag())) {
                    trackItemClick(position, orders.get(position).getEplatform(), orders.get(position).getGoods_id(), "1");
                } else {
                    trackItemClick(position, orders.get(position).getEplatform(), orders.get(position).getGoods_id(), "2");
                    // Keeps the order object rather than its position, so the delayed step can
                    // find it again after a refresh has changed the list during the 1.5 seconds.
                    OrderDetailBean.OrderListBean order = orders.get(position);
                    new Handler().postDelayed(() -> {
                        int current = orders.indexOf(order);
                        // indexOf gives -1 when the object is no longer in the list, for example
                        // after a refresh cleared it, and then nothing is marked.
                        if (current >= 0) {
                            markReceived(current);
                        }
                    }, 1500);
                    // The request starts at once and does not wait for the delayed mark; the row
                    // is marked after 1.5 s regardless of the reply.
                    confirmReceipt(orders.get(position).getOrder_id());
                }
            }

        });
        loadOrders();
    }

    /**
     * Redraws only this row. The position must be current, which is why the caller recomputes it
     * with indexOf.
     */
    private void markReceived(int position) {
        orders.get(position).setHas_received_record("1");
        orderAdapter.notifyItemChanged(position);
    }

    /**
     * Sends the receipt request and ignores the outcome: every observer callback is empty, so
     * nothing reacts to success or failure.
     */
    private void confirmReceipt(String orderId) {
        ApiClient.createService(ApiService.class)
                .confirmReceipt(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onNext(HttpResult t) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Sends one ORDER_PAGE_ITEM_CLICK event. pid joins a hash of the current time in milliseconds
     * and the app tag with the event name, so clicks in different milliseconds get different pids.
     */
    private void trackItemClick(int position, String eplatform, String goodsId, String type) {
        Map<String, String> data = new HashMap<>();
        data.put("position", String.valueOf(position));
        data.put("eplatform", eplatform);
        data.put("goodsId", goodsId);
        data.put("pid", CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "ORDER_PAGE_ITEM_CLICK");
        data.put("clickType", type);
        AnalyticsUtil.onEventWithParams(getActivity(), "ORDER_PAGE_ITEM_CLICK", data);
    }

    /**
     * onNext uses the page the request was sent for; onError reads pageIndex when the reply
     * arrives.
     */
    private void loadOrders() {
        // For example, a refresh (page 1) answered after a load more has already set pageIndex to
        // 2 still clears the list.
        final int requestPage = pageIndex;
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        params.put("orderType", orderType);
        ApiClient.createService(ApiService.class)
                .getOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onNext(OrderDetailBean t) {
                        // Type 4 is applied on every reply before the branches. Only types 2 and 3
                        // are set below, for the empty case and the first-page error case.
                        emptyView.setErrorType(4);
                        if (requestPage == 1) {
                            orders.clear();
                            smartRefreshLayout.finishRefresh();
                        } else {
                            // On later pages, a successful empty page ends paging: finishLoadMore
                            // with no delay, success and the no-more-data flag, then a return that
                            // leaves the list untouched.
                            if (t.getMessageHeader().getCode() == 0 && t.getOrderList().size() <= 0) {
                                smartRefreshLayout.finishLoadMore(0, true, true);
                                return;
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }

                        // A nonzero code adds nothing. On page 1 the list was already cleared
                        // above, so the adapter is refreshed and the empty view switches to type
                        // 2.
                        if (t.getMessageHeader().getCode() == 0) {
                            emptyView.setErrorType(4);
                            orders.addAll(t.getOrderList());
                            // Only a successful page 1 can reach this with no orders, because an
                            // empty later page returned earlier.
                            if (orders.size() == 0){
                                emptyView.setErrorType(2);
                            }
                            // The first paid order refreshes the "jingxuan" page once
                            if (orders.size() >= 1 && "1".equals(orderType) && !"0".equals(MyApplication.getInstance().getUserInfo().getHasFirstOrder())) {
                                MyApplication.getInstance().getUserInfo().setHasFirstOrder("0");
                                EventBus.getDefault().post(new RefreshBean(true, "jingxuan"));
                            }
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            if (requestPage == 1) {
                                orderAdapter.notifyDataSetChanged();
                                emptyView.setErrorType(2);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reads the current pageIndex, not requestPage. A failed load more at page
                        // 3 steps back to 2, so the next load more asks for 3 again; at page 1 the
                        // refresh ends and type 3 is shown.
                        if (pageIndex > 1) {
                            pageIndex--;
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishRefresh();
                            emptyView.setErrorType(3);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
