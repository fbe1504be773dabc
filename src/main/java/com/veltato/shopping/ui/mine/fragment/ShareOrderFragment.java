/*
 * Lists share orders for one status with pull-to-refresh and paging, using the same layout and
 * view ids as the order list screen. newInstance stores the status, onCreate reads it, and
 * initView prepares the empty view and adapter and then loads page 1 through loadShareOrders. Each
 * request carries a tag built from the app tag. Replies arrive on the main thread and are merged
 * into shareOrders, which the adapter shows. Tapping an item does nothing.
 */
package com.veltato.shopping.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.OrderDetailBean;
import com.veltato.shopping.widget.customview.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.BaseFragment;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.RecyclerItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ShareOrderAdapter;

public class ShareOrderFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.orderstatus_rv)
    RecyclerView orderStatusRv;
    @BindView(R.id.order_smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Sent under the key status with every request; set from the arguments in onCreate.
     */
    private String status;
    private ShareOrderAdapter shareAdapter;
    private List<OrderDetailBean.OrderListBean> shareOrders;
    /**
     * Page to request. Refresh resets it to 1, load more raises it, and a failed later page steps
     * it back.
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
        pageIndex = 1;
        loadShareOrders();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        loadShareOrders();
    }

    public static ShareOrderFragment newInstance(String param1) {
        ShareOrderFragment fragment = new ShareOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void initView() {
        emptyView.setNoDataContent("还没有订单鸭，快去逛逛吧～");
        emptyView.setNoDataImag(R.drawable.order_empty_iv);
        emptyView.setErrorContent(getString(R.string.network_error));
        emptyView.setErrorImag(R.drawable.net_work_error);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        shareOrders = new ArrayList<>();
        orderStatusRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        shareAdapter = new ShareOrderAdapter(activity, shareOrders);
        orderStatusRv.setAdapter(shareAdapter);
        // The listener is attached but empty, so tapping a share order has no effect.
        shareAdapter.setOnRecyclerViewItemClickListener(new RecyclerItemClickListener() {

            @Override
            public void onRecyclerItemClick(View view, int position) {
            }
        });
        loadShareOrders();
    }

    private void loadShareOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        params.put("status", status);
        // The second argument is a request tag made of the app tag followed by SHARE_ORDER_LIST.
        ApiClient.createService(ApiService.class)
                .getShareOrderList(params, MyApplication.appTag + "SHARE_ORDER_LIST")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onNext(OrderDetailBean t) {
                        emptyView.setErrorType(4);
                        // Checks pageIndex as it stands when the reply arrives. On page 1 it
                        // clears shareOrders first, so the reply replaces the list instead of
                        // extending it.
                        if (pageIndex == 1) {
                            shareOrders.clear();
                            smartRefreshLayout.finishRefresh();
                        } else {
                            // A successful empty later page sets the no-more-data state and
                            // returns without changing the list.
                            if (t.getMessageHeader().getCode() == 0 && t.getOrderList().size() <= 0) {
                                smartRefreshLayout.finishLoadMore(0, true, true);
                                return;
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }

                        // Type 4 was already set at the top, so setting it again here only matters
                        // before the empty check below.
                        if (t.getMessageHeader().getCode() == 0) {
                            emptyView.setErrorType(4);
                            shareOrders.addAll(t.getOrderList());
                            if (shareOrders.size() == 0) {
                                emptyView.setErrorType(2);
                            }
                            shareAdapter.notifyDataSetChanged();
                        } else {
                            // A nonzero code adds nothing; on page 1 the empty view switches to
                            // type 2.
                            if (pageIndex == 1) {
                                emptyView.setErrorType(2);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // For example, a failed load more of page 3 moves pageIndex back to 2,
                        // while a failed page 1 ends the refresh and shows type 3.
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
