/*
 * Shows a full-width bottom sheet of recommended products in a three-column grid, with
 * pull-to-refresh and load-more paging. Each load builds a request for a page of 20, picks one of
 * two API calls based on byItemId, and on the main thread either replaces or appends results.
 * pageIndex is shared state: onRefresh resets it to 1 with a new request tag, onLoadMore raises
 * it, and the error path rolls it back so a failed page is asked for again. Tapping a product
 * dismisses the dialog and hands the product and its position to the LookMoreListener. The context
 * must be a BaseActivity, because each load ties its subscription to that activity's lifecycle.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.widget.customview.EmptyView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendDialog extends Dialog implements OnRefreshLoadMoreListener {
    private TextView closeButton;
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    /**
     * This list is shared with the adapter and changed in place, never replaced, so the adapter
     * always sees the current items.
     */
    private List<ProductListBean.ProductBean> productList;
    private Context context;
    private RecommendGridAdapter adapter;
    private LookMoreListener listener;
    private String itemId;
    private SmartRefreshLayout refreshLayout;
    /**
     * The page number starts at 1; page 1 means the first load or a refresh, and that decides
     * between replacing and appending results.
     */
    private int pageIndex = 1;
    private boolean byItemId;
    /**
     * The tag is sent with every request and renewed only on refresh, so all load-more pages of
     * one session share a tag.
     */
    private String requestTag;

    public void setOnLookMoreRecommendListener(LookMoreListener listener) {
        this.listener = listener;
    }

    public RecommendDialog(Context context, boolean byItemId, String itemId) {
        super(context, R.style.choose_card_dialog);
        this.context = context;
        this.byItemId = byItemId;
        this.itemId = itemId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_more_recommend_diaog);
        Window window = this.getWindow();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full pixel width from the context's display metrics and sits at the
        // bottom of the screen.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        initView();
    }

    private void initView() {
        productList = new ArrayList<>();
        closeButton = this.findViewById(R.id.close_recommend_iv);
        recyclerView = this.findViewById(R.id.dialog_recommend_rv);
        refreshLayout = this.findViewById(R.id.refresh_diaog_layout);
        emptyView = this.findViewById(R.id.recommend_empty);
        emptyView.setErrorType(1);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new RecommendGridAdapter(context, productList);

        GridDividerDecoration spacesItemDecoration = new GridDividerDecoration.Builder(context)
                .setSpacing(CommonUtil.dip2px(context, 5.0))
                .setHeight(CommonUtil.dip2px(context, 5.0))
                .setColorRes(R.color.white)
                .setIncludeEdge(false)
                .build();
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // fresh tag for each load session
        requestTag = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "DETAILS_RECOMMEND_LIST";
        // The first page loads as soon as the views exist.
        loadData();
    }

    private void onItemClick(View view, int position) {
        // The dialog is dismissed before the callback; the position indexes productList directly,
        // which works because the adapter shows that same list.
        dismiss();
        if (listener != null) {
            listener.onLookMoreListener(productList.get(position), position);
        }
    }

    private void loadData() {
        Map paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", pageIndex + "");
        paramsMap.put("pageSize", "20");
        Observable observable;
        // When byItemId is false, the request is the item-based list for itemId, and string
        // concatenation turns a null itemId into the text "null". When it is true, the request is
        // the topic list with topic "new", and itemId is not used.
        if (!byItemId) {
            paramsMap.put("itemId", "" + itemId);
            observable = ApiClient.createService(ApiService.class)
                    .getItemRecommendList(paramsMap, requestTag)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            paramsMap.put("topic", "new");
            observable = ApiClient.createService(ApiService.class)
                    .getTopicProductList(paramsMap, requestTag)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        ((ObservableSubscribeProxy) observable
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((BaseActivity) context), Lifecycle.Event.ON_DESTROY))))
                .subscribe(new Observer() {
                    // No disposable is kept here; AutoDispose disposes the subscription when the
                    // activity reaches ON_DESTROY, so no results arrive after that.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emission is cast to ProductListBean; any other type would throw
                        // ClassCastException here.
                        handleResult((ProductListBean) o);
                    }

                    public void handleResult(ProductListBean response) {
                        emptyView.setErrorType(4);
                        // This ends whichever indicator started the load: the refresh indicator
                        // for page 1, the load-more indicator otherwise.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                        }else{
                            refreshLayout.finishLoadMore();
                        }
                        // A null or empty list changes nothing, so a refresh that returns nothing
                        // keeps the old items on screen. pageIndex is not rolled back in that
                        // case: if page 2 comes back empty, pageIndex stays 2 and the next
                        // load-more asks for page 3.
                        if (response.getProductList() != null && response.getProductList().size() > 0) {
                            if (pageIndex == 1) {
                                // Only page 1 clears the list before adding, so a refresh replaces
                                // the items while later pages append to them.
                                productList.clear();
                            }
                            List<ProductListBean.ProductBean> list = response.getProductList();
                            productList.addAll(list);
                            // The whole grid is notified after each page, which rebinds every
                            // visible item.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                        }else{
                            refreshLayout.finishLoadMore();
                            // The rollback makes the next load-more ask for the same page: if page
                            // 3 fails, pageIndex returns to 2 and the next onLoadMore asks for
                            // page 3 again. A failed page 1 leaves the index at 1.
                            pageIndex = pageIndex - 1;
                        }
                        emptyView.setErrorType(3);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The index is raised before loadData, because loadData reads it to build the request.
        pageIndex = pageIndex + 1;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        // A new tag separates this refresh session's requests from the earlier ones.
        requestTag = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "DETAILS_RECOMMEND_LIST";
        loadData();
    }

    public interface LookMoreListener {
        /**
         * This is called after the dialog has been dismissed, with the tapped product and its grid
         * position.
         */
        void onLookMoreListener(ProductListBean.ProductBean productBean, int position);
    }
}
