/*
 * Shows the same paged video grid and analytics as the activity, but inside a fragment. initViews
 * sets up the views and shows the loading view but fetches nothing; the host calls ensureLoaded,
 * which fetches only while the list is empty. A failed or empty first page keeps the items already
 * shown and switches to the failed or empty view only when the list has nothing. A null response
 * or header shows the failed view. Paging, the rollback of pageNo and the return from the player
 * work as in the activity.
 */
package com.veltato.shopping.ui.video.sell.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.ui.video.sell.bean.SellGoodsVideo;
import com.veltato.shopping.ui.video.sell.bean.http.HttpSellGoodsVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AnalyticsUtil;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import unnamed.CommonUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SellGoodsCropAdapter;
import unnamed.SpacingItemDecoration;
import com.billy.android.loading.Gloading;

public class SellGoodsVideoListFragment extends BaseFragment implements
        OnLoadMoreListener, OnItemClickListener, OnRefreshListener {

    @BindView(R.id.rv_video)
    RecyclerView rvVideo;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private ArrayList<SellGoodsVideo> videoList;
    private SellGoodsCropAdapter adapter;

    private Gloading.Holder pageStateHelper;

    private int pageNo;
    private String requestId;
    /**
     * Set only between onAttach and onDetach; initViews uses it for the dp conversion, so it must
     * run while the fragment is attached.
     */
    private Context context;
    private Map<String, Object> dotParams;

    public SellGoodsVideoListFragment() {
        videoList = new ArrayList<>();
        pageNo = 1;
    }

    /**
     * The returned fragment has no arguments bundle, so initViews leaves dotParams null unless the
     * caller sets arguments.
     */
    public static SellGoodsVideoListFragment newInstance() {
        SellGoodsVideoListFragment fragment = new SellGoodsVideoListFragment();

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        // With no bundle, dotParams is never assigned and stays null. It defaults to an empty map
        // only when a bundle exists but has no "dotParams" entry.
        if (bundle != null) {
            dotParams = (Map<String, Object>) bundle.getSerializable("dotParams");
            if (dotParams == null) {
                dotParams = new HashMap<>();
            }
        }

        pageStateHelper = Gloading.getDefault()
                .wrap(refreshLayout)
                .withRetry(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);

        adapter = new SellGoodsCropAdapter(videoList);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setPreLoadNumber(4);
        adapter.setOnItemClickListener(this);

        rvVideo.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        int space = CommonUtil.dip2px(context, 8.0);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(space, true, 2);
        rvVideo.addItemDecoration(itemDecoration);
        rvVideo.setAdapter(adapter);

        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] last2VisibleItemPositions = layoutManager.findLastVisibleItemPositions(new int[2]);
                    int[] first2VisibleItemPositions = layoutManager.findFirstVisibleItemPositions(new int[2]);
                    reportVisibleItems(last2VisibleItemPositions[0], first2VisibleItemPositions[0]);
                }
            }
        });


        // No request is started here. The first fetch comes from ensureLoaded, runTask or a
        // pull-to-refresh.
        pageStateHelper.showLoading();
    }

    // Reports the goods ids shown between startPosition and endPosition.
    private void reportVisibleItems(int endPosition, int startPosition) {
        if (videoList != null && videoList.size() > 0) {
            try {
                HashMap<String, Object> extraParams = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                for (int i = startPosition; i <= endPosition; i++) {
                    SellGoodsVideo video = videoList.get(i);
                    if (i < endPosition) {
                        sb.append(video.getGoods_id()).append(",");
                    } else {
                        sb.append(video.getGoods_id());
                    }
                }
                extraParams.put("itemid", sb.toString());
                extraParams.put("pid", "" + requestId);
                extraParams.put("pageIndex", "" + (pageNo * 20));
                extraParams.put("position", startPosition + "," + endPosition);
                // getContext() returns null once the fragment is detached.
                AnalyticsUtil.onEventWithParams(getContext(), "VIDEOLIST_SCROLL_VALID", extraParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_goods_video_list;
    }

    /**
     * Calling this again once items are loaded does nothing, so the host can call it each time the
     * page is shown without fetching again.
     */
    public void ensureLoaded() {
        if (videoList == null || videoList.size() == 0) {
            loadVideos();
        }
    }

    private void loadVideos() {
        // As in the activity, each first-page load gets a new requestId and later pages reuse it.
        if (pageNo == 1) {
            String longString = "" + System.currentTimeMillis();
            requestId = CommonUtil.hashString(longString, MyApplication.appTag) + "VIDEOLIST";
        }
        ApiClient.createService(ApiService.class)
                .getSellGoodsVideoList(pageNo, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object object) {
                        handleVideos((HttpSellGoodsVideo) object);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Same rollback as in the activity: page one ends the refresh as failed,
                        // and later pages step pageNo back so the next load-more asks for the same
                        // page.
                        if (pageNo == 1) {
                            refreshLayout.finishRefresh(false);
                            pageStateHelper.showLoadFailed();
                        } else {
                            pageNo--;
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    public void handleVideos(HttpSellGoodsVideo object) {
                        // A null response or header shows the failed view for any page, without
                        // ending the refresh or changing pageNo.
                        if (object != null && object.getMessageHeader() != null) {
                            if (object.getMessageHeader().getCode() == 0 && object.getVideoList() != null) {
                                pageStateHelper.showLoadSuccess();
                                List<SellGoodsVideo> addList = object.getVideoList();
                                if (pageNo == 1) {
                                    // The refresh ends before the content check. An empty first
                                    // page keeps the current items, and the empty view appears
                                    // only if nothing is shown.
                                    refreshLayout.finishRefresh(true);
                                    if (addList.isEmpty()) {
                                        if (videoList.isEmpty()) {
                                            pageStateHelper.showEmpty();
                                        }
                                    } else {
                                        videoList.clear();
                                        videoList.addAll(addList);
                                    }
                                } else {
                                    if (addList.size() > 0) {
                                        videoList.addAll(addList);
                                        adapter.getLoadMoreModule().loadMoreComplete();
                                    }

                                    if (addList.size() == 0) {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                if (pageNo == 1) {
                                    rvVideo.smoothScrollBy(0, 2);
                                }
                            } else {
                                // A failed first page keeps any items already shown; a failed
                                // later page steps pageNo back and marks load-more as failed.
                                if (pageNo == 1) {
                                    refreshLayout.finishRefresh(false);
                                    if (videoList.isEmpty()) {
                                        pageStateHelper.showLoadFailed();
                                    }
                                } else {
                                    pageNo--;
                                    adapter.getLoadMoreModule().loadMoreFail();
                                }
                            }
                        } else {
                            pageStateHelper.showLoadFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    @Override
    public void runTask() {
        pageStateHelper.showLoading();
        loadVideos();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        loadVideos();
    }


    @Override
    public void onLoadMore() {
        pageNo = (pageNo + 1);
        loadVideos();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        reportVisibleItems(position, position);
        FragmentActivity activity = getActivity();
        // The player is launched only while the fragment has a host activity. The fragment itself
        // is passed, so the result comes back to onActivityResult below.
        if (activity != null) {
            FullScreenSellGoodsVideoActivity.start(this, videoList, position, 1000, dotParams, requestId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            int currentPosition = data.getIntExtra("position", 0);
            ArrayList<SellGoodsVideo> updateList = data.getParcelableArrayListExtra("list");
            videoList.clear();
            videoList.addAll(updateList);
            // Same as the activity: pageNo becomes the number of 20-item pages the returned list
            // fills, so 41 items give 3.
            pageNo = (int) Math.ceil(videoList.size() / 20f);
            adapter.notifyDataSetChanged();
            rvVideo.scrollToPosition(currentPosition);
        }
    }

}
