/*
 * Shows a refreshable list of coupons for one status, loaded from the coupon API, and opens a
 * coupon through DirectJumper when tapped. newInstance puts the status and tracking map into the
 * arguments, and onCreate reads them back. initView needs the bound views: it sets up the empty
 * view, list and adapter, then makes the first request. Pull-to-refresh and load-more both rerun
 * the same full request, which refills the coupons list shared with the adapter. Each request
 * creates a new listId, which is sent with it and passed along when a coupon is opened.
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
import com.veltato.shopping.bean.CouponListBean;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.widget.customview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import io.reactivex.schedulers.Schedulers;
import unnamed.BaseFragment;
import unnamed.CommonUtil;
import unnamed.MyCouponAdapter;
import unnamed.DirectJumper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.disposables.Disposable;
import unnamed.TrackingEvents;

public class CouponFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Argument key under which newInstance stores the status and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.orderstatus_rv)
    RecyclerView orderStatusRv;
    private MyCouponAdapter adapter;
    private String status;
    @BindView(R.id.order_smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * The same list instance is handed to the adapter, so responses clear and refill it instead of
     * replacing it; otherwise the adapter would keep showing stale data.
     */
    private List<ProductDetail.CashCouponBean> coupons;
    private Map<String,Object> dotParams;
    /**
     * Id of the most recent request; a tap after a refresh passes the newest id, not the one the
     * shown items came from.
     */
    private String listId;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestCouponList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Reloads the whole list rather than a next page, and initView disables load-more anyway.
        requestCouponList();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 coupon status to list.
     * @param dotParams tracking parameters.
     * @return A new instance of fragment CouponFragment.
     */
    public static CouponFragment newInstance( String param1,Map<String,Object> dotParams) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        // The map must be Serializable at runtime or this cast throws ClassCastException; a
        // HashMap passes.
        args.putSerializable("dotParams",(Serializable)dotParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString(ARG_PARAM1);
            dotParams = (Map<String, Object>) getArguments().getSerializable("dotParams");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_status_fragment;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initView() {
        emptyView.setNoDataContent("您还没有对应的实惠券哦～");
        emptyView.setNoDataImag(R.drawable.coupon_empty_iv);
        emptyView.setErrorContent(getString(R.string.network_error));
        emptyView.setErrorImag(R.drawable.net_work_error);
        // With load-more off, pull-to-refresh is the only gesture that triggers a reload.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Must exist before the adapter is built, because the adapter receives this reference.
        coupons = new ArrayList<>();
        orderStatusRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new MyCouponAdapter(context, coupons);
        orderStatusRv.setAdapter(adapter);
        // The click position i is used directly as an index into coupons, so adapter positions
        // must match list order.
        adapter.setOnRecyclerViewItemClickListener((view, i) -> openCouponDetail(view,i));
        requestCouponList();
    }

    private void openCouponDetail(View view, int i) {
        //点击了实惠券，在这里进行跳转
        Map<String, Object> params = new HashMap<>();
        params.put("from","couponlist");
        DirectJumper jumber = new DirectJumper(params,TrackingEvents.useCouponClick);
        jumber.setCashCoupon(coupons.get(i)); //实惠券做记录
        jumber.openUrl(context, coupons.get(i).getUrl(),listId);
    }

    //重新加载实惠券列表
    private void requestCouponList(){
        // Hashes the current time in milliseconds with appTag and appends "COUPON_LIST"; two
        // requests in the same millisecond get the same id.
        listId = CommonUtil.hashString(""+System.currentTimeMillis(), MyApplication.appTag) + "COUPON_LIST";
        Map<String,String> params = new HashMap<>();
        // String concatenation turns a null status into the literal text "null" instead of leaving
        // the parameter out.
        params.put("status",""+status);
        params.put("listId",""+listId);
        ApiClient.createService(ApiService.class)
                .getCouponList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object t) {
                        handleCouponList((CouponListBean)t);
                    }

                    public void handleCouponList(CouponListBean bean) {
                        // Reset first so an earlier empty or error state (2 or 3) is cleared on
                        // every response.
                        emptyView.setErrorType(4);
                        // Cleared before the response is checked, so any response that fails the
                        // check leaves the list empty.
                        coupons.clear();
                        smartRefreshLayout.finishRefresh();
                        // Items are shown only when the code is 0 and the list is non-empty; for
                        // example, code 0 with an empty list takes the else branch and sets type
                        // 2.
                        if(bean.getMessageHeader().getCode()==0 && bean.getCouponList()!=null && bean.getCouponList().size()>0){
                            emptyView.setErrorType(4);
                            coupons.addAll(bean.getCouponList());
                            if(coupons.size()==0){
                                emptyView.setErrorType(2);
                            }
                            adapter.notifyDataSetChanged();
                        } else{
                            coupons.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setErrorType(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh indicator is stopped on failure too; coupons keep whatever
                        // the last successful response put there.
                        smartRefreshLayout.finishRefresh();
                        emptyView.setErrorType(3);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
