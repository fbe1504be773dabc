/*
 * Lists the user's past withdrawals in pages of 20, with pull-to-refresh and automatic load-more.
 * pageNum is the shared cursor: onRefresh resets it to 1, onLoadMore advances it, and loadRecords
 * requests that page. The response handler closes the matching refresh or load-more state, clears
 * the list only for page 1, appends the items and sets the empty view. A failed later page steps
 * pageNum back, so the next load-more asks for the same page again.
 */
package com.veltato.shopping.ui.mine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.AccountWithdrawRecordListBean;
import com.veltato.shopping.widget.customview.EmptyView;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiClient;
import unnamed.ApiService;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.schedulers.Schedulers;
import unnamed.WithdrawRecordAdapter;

public class WithDrawRecordActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private WithdrawRecordAdapter recordAdapter;
    @BindView(R.id.rv_withdraw_record)
    RecyclerView rvWithdrawRecord;
    @BindView(R.id.withdraw_record_refresh)
    SmartRefreshLayout withdrawRecordRefresh;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.with_draw_record_toolbar)
    ToolBar toolBar;
    /**
     * One-based number of the page being requested or last loaded.
     */
    private int pageNum = 1;
    /**
     * Shared with recordAdapter and changed in place.
     */
    private List<AccountWithdrawRecordListBean.ItemsBean> records = new ArrayList<>();
    /**
     * Holds only the most recent request, because each onSubscribe overwrites it.
     */
    private Disposable recordsDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initViews() {
        toolBar.getTitleView().setText("提现记录");
        toolBar.setLeftImg(R.drawable.ic_back);
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setStatusbarColor(this);
        emptyView.setNoDataContent("您还没有提现记录呢");
        withdrawRecordRefresh.setEnableLoadMore(true);
        // Load-more fires on its own when the list is scrolled to its end.
        withdrawRecordRefresh.setEnableAutoLoadMore(true);
        withdrawRecordRefresh.setOnRefreshLoadMoreListener(this);//刷新监听回调

        recordAdapter = new WithdrawRecordAdapter(this, records);
        rvWithdrawRecord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvWithdrawRecord.setAdapter(recordAdapter);
        loadRecords();
    }

    private void loadRecords() {
        // The page size "20" must match the 20 checked in appendRecords. The subscription is
        // disposed in onDestroy.
        ApiClient.createService(ApiService.class).getWithdrawRecords(pageNum + "", "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleRecords((AccountWithdrawRecordListBean) o);
                    }

                    private void handleRecords(AccountWithdrawRecordListBean accountWithDraw) {
                        // Type 4 is set first and is replaced by 2 below if the list ends up
                        // empty.
                        emptyView.setErrorType(4);
                        // An empty later page only calls finishLoadMore(0, true, true).
                        // It then returns without touching the list or the empty view.
                        if (pageNum > 1 && accountWithDraw.getItems() != null && accountWithDraw.getItems().size() <= 0) {
                            withdrawRecordRefresh.finishLoadMore(0, true, true);
                            return;
                        }

                        // Only the state that started this request is closed: refresh for page 1,
                        // load-more for later pages.
                        if (pageNum <= 1)
                            withdrawRecordRefresh.finishRefresh();
                        else withdrawRecordRefresh.finishLoadMore();

                        // A non-zero code leaves the list as it was. For page 1, the old rows are
                        // dropped before the new ones go in.
                        if (accountWithDraw.getMessageHeader().getCode() == 0 && accountWithDraw.getItems() != null) {
                            if (pageNum == 1) {
                                records.clear();
                            }
                            appendRecords(accountWithDraw.getItems());
                        }
                        if (records.size() <= 0) {
                            emptyView.setErrorType(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For example, if page 3 fails, pageNum goes back to 2, so the next
                        // load-more asks for page 3 again. A failed page 1 keeps pageNum at 1.
                        emptyView.setErrorType(3);
                        if (pageNum <= 1) {
                            withdrawRecordRefresh.finishRefresh(false);
                        } else {
                            withdrawRecordRefresh.finishLoadMore(false);
                            pageNum = pageNum - 1;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        recordsDisposable = d;
                    }
                });
    }

    private void appendRecords(List<AccountWithdrawRecordListBean.ItemsBean> itemsBeans) {

        // A page with fewer than 20 items is treated as the last one. For example, 13 items calls
        // setNoMoreData(true).
        if (itemsBeans != null && itemsBeans.size() < 20) {
            withdrawRecordRefresh.setNoMoreData(true);
        }
        records.addAll(itemsBeans);
        recordAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw_record;
    }

    @Override
    public void onDestroy() {
        // Disposes before super so that a late response cannot update views of a destroyed
        // activity.
        if (recordsDisposable != null && !recordsDisposable.isDisposed()) {
            recordsDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        // This increment is what onError undoes when the page fails.
        pageNum = pageNum + 1;
        loadRecords();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Resetting to 1 makes handleRecords clear the list before it appends.
        pageNum = 1;
        loadRecords();
    }
}
