/*
 * Shows sell-goods videos in a two-column staggered grid, fetched from the API 20 at a time, and
 * reports view and click events to analytics. initViews builds the grid and adapter and starts the
 * first fetch. Pull-to-refresh, the adapter's load-more and the Gloading retry all go through
 * loadNextPage, and the shared pageNo field decides whether a response replaces the list or is
 * appended to it. pageNo is raised before a load-more request and lowered again if that request
 * fails. Returning from the full-screen player replaces the list and works out pageNo again from
 * its size.
 */
package com.veltato.shopping.ui.video.sell.activity;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.ui.video.sell.bean.SellGoodsVideo;
import com.veltato.shopping.ui.video.sell.bean.http.HttpSellGoodsVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.AnalyticsUtil;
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

@Route(path = "/baice100/videoList")
public class SellGoodsVideoListActivity extends ToolbarActivity implements
        OnLoadMoreListener, OnItemClickListener, OnRefreshListener {

    @BindView(R.id.rv_video)
    RecyclerView rvVideo;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter is given this same list instance, so the code clears and refills it rather than
     * reassigning it, then calls notifyDataSetChanged.
     */
    private ArrayList<SellGoodsVideo> videoList;

    private SellGoodsCropAdapter adapter;
    private Gloading.Holder pageStateHelper;
    /**
     * One-based index of the last page requested; the page size is fixed at 20 throughout.
     */
    private int pageNo;
    /**
     * Tag shared by every page of one browsing session; it goes into scroll events and is passed
     * to the full-screen player.
     */
    private String requestId;
    private Map<String, Object> dotParams;

    /**
     * pageNo starts at 1, so the first loadNextPage fetches page one and creates a requestId.
     */
    public SellGoodsVideoListActivity() {
        videoList = new ArrayList<>();
        pageNo = 1;
    }

    @Override
    public void initViews() {
        setToolbarStyle(1);
        // Unchecked cast of the serializable extra; a missing extra falls back to an empty map, so
        // analytics and the player launch never receive null.
        dotParams = (Map<String, Object>) getIntent().getSerializableExtra("dotParams");
        if (dotParams == null) {
            dotParams = new HashMap<>();
        }
        AnalyticsUtil.onEventWithParams(this, "VIDEOLIST_PAGE_ENTER_PV", dotParams);

        setTitleAndFinish("好看视频  优质商品");

        // Gloading wraps the refresh layout so it can swap in loading, failed and empty views;
        // withRetry(this) routes its retry action to runTask.
        pageStateHelper = Gloading.getDefault()
                .wrap(refreshLayout)
                .withRetry(this);
        refreshLayout.setOnRefreshListener(this);
        // Paging is done by the adapter's load-more module, not the refresh layout, and it fires
        // once the user is within 4 items of the end.
        refreshLayout.setEnableLoadMore(false);

        adapter = new SellGoodsCropAdapter(videoList);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setPreLoadNumber(4);
        adapter.setOnItemClickListener(this);

        rvVideo.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // 8dp converted to pixels, passed with the grid's column count of 2.
        int space = CommonUtil.dip2px(this, 8.0);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(space, true, 2);
        rvVideo.addItemDecoration(itemDecoration);
        rvVideo.setAdapter(adapter);

        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle state, so a report is sent only when scrolling settles. It
                // uses the first span's entry from each array as the bounds: first positions [3,4]
                // and last [10,11] report items 3 to 10.
                if (newState == 0) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] last2VisibleItemPositions = layoutManager.findLastVisibleItemPositions(new int[2]);
                    int[] first2VisibleItemPositions = layoutManager.findFirstVisibleItemPositions(new int[2]);
                    reportVisibleItems(last2VisibleItemPositions[0], first2VisibleItemPositions[0]);
                }
            }
        });

        // Only the activity fetches at startup; it shows the loading view first so the grid isn't
        // empty while it waits.
        pageStateHelper.showLoading();
        loadNextPage();
    }

    // Reports the goods ids shown between startPosition and endPosition.
    private void reportVisibleItems(int endPosition, int startPosition) {
        // An empty list sends nothing.
        if (videoList != null && videoList.size() > 0) {
            try {
                HashMap<String, Object> extraParams = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                // Ids are joined with commas and no trailing comma: positions 3 to 5 give "a,b,c".
                for (int i = startPosition; i <= endPosition; i++) {
                    SellGoodsVideo video = videoList.get(i);
                    if (i < endPosition) {
                        sb.append(video.getGoods_id()).append(",");
                    } else {
                        sb.append(video.getGoods_id());
                    }
                }
                extraParams.put("itemid", sb.toString());
                // String concatenation turns a null requestId into the text "null".
                extraParams.put("pid", "" + requestId);
                // The page number times the page size, so page 3 reports "60".
                extraParams.put("pageIndex", "" + (pageNo * 20));
                extraParams.put("position", startPosition + "," + endPosition);
                AnalyticsUtil.onEventWithParams(this, "VIDEOLIST_SCROLL_VALID", extraParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadNextPage() {
        // A new requestId is made only for page one, from the current time hashed with the app tag
        // plus a suffix; later pages keep it.
        if (pageNo == 1) {
            String longString = "" + System.currentTimeMillis();
            requestId = CommonUtil.hashString(longString, MyApplication.appTag) + "VIDEOLIST";
        }
        // Fetches page pageNo of size 20 on the io scheduler and delivers results on the main
        // thread. AutoDispose ends the subscription at ON_DESTROY, so no callback reaches views
        // that are gone.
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
                        // If the first page fails, the failed view is shown and the refresh ends.
                        // If a later page fails, pageNo steps back, so the next load-more asks for
                        // the same page again.
                        if (pageNo == 1) {
                            pageStateHelper.showLoadFailed();
                            refreshLayout.finishRefresh(false);
                        } else {
                            pageNo--;
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    public void handleVideos(HttpSellGoodsVideo object) {
                        // Success needs a header code of 0 and a non-null list. Anything else goes
                        // to the rollback branch below, which marks load-more as failed rather
                        // than complete.
                        if (object.getMessageHeader().getCode() == 0 && object.getVideoList() != null) {
                            pageStateHelper.showLoadSuccess();
                            List<SellGoodsVideo> addList = object.getVideoList();
                            // Page one replaces the list. An empty page one shows the empty view
                            // and leaves the old items in place.
                            if (pageNo == 1) {
                                if (addList.isEmpty()) {
                                    pageStateHelper.showEmpty();
                                    refreshLayout.finishRefresh(true);
                                } else {
                                    videoList.clear();
                                    videoList.addAll(addList);
                                    refreshLayout.finishRefresh(true);
                                }
                            } else {
                                // A non-empty later page is appended. An empty one calls
                                // loadMoreEnd, which stops further load-more requests.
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
                                // A smooth scroll ends in the idle state, so the scroll listener
                                // reports the first visible items without the user scrolling.
                                rvVideo.smoothScrollBy(0, 2);
                            }
                        } else {
                            if (pageNo == 1) {
                                pageStateHelper.showLoadFailed();
                                refreshLayout.finishRefresh(false);
                            } else {
                                pageNo--;
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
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

    /**
     * Retry from the Gloading failed view reloads the current pageNo, which is still 1 after a
     * failed first page.
     */
    @Override
    public void runTask() {
        pageStateHelper.showLoading();
        loadNextPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_goods_video_list;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        loadNextPage();
    }


    @Override
    public void onLoadMore() {
        pageNo = (pageNo + 1);
        loadNextPage();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked item is reported as a one-item range, then the player opens with the whole
        // list, the position and request code 1000.
        reportVisibleItems(position, position);
        FullScreenSellGoodsVideoActivity.start(this, videoList, position, 1000, dotParams, requestId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player returns its list, which may be longer than the one sent, and the position
        // last shown. pageNo becomes ceil(size / 20): 45 items give 3, so the next load-more
        // requests page 4.
        if (resultCode == RESULT_OK && data != null) {
            int currentPosition = data.getIntExtra("position", 0);
            ArrayList<SellGoodsVideo> updateList = data.getParcelableArrayListExtra("list");
            videoList.clear();
            videoList.addAll(updateList);
            pageNo = (int) Math.ceil(videoList.size() / 20f);
            adapter.notifyDataSetChanged();
            rvVideo.scrollToPosition(currentPosition);
        }
    }

}
