/*
 * Shows a paged list of comparison products in a RecyclerView, with pull-to-refresh and load-more.
 * initViews wires the adapter and listeners, shows the loading state and calls loadData. loadData
 * requests page pageIndex with 10 items on the io scheduler and handles the result on the main
 * thread, appending to productList, which the adapter shares. onRefresh resets pageIndex to 1 and
 * onLoadMore increments it, while a failed load-more undoes the increment. The cacheKey made for
 * page 1 is sent with every later page and passed to the detail screen.
 */
package com.veltato.shopping.ui.homepage.activity;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.ui.parity.activity.CompareItemDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gyf.immersionbar.ImmersionBar;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.CommonUtil;
import unnamed.CompareAdapter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import com.billy.android.loading.Gloading;

@Route(path = "/baice100/compareAll")
public class CompareAllTempActivity extends BaseActivity
	implements OnRefreshLoadMoreListener {
	@BindView(R.id.compare_all_rv)
	RecyclerView compareRvAll;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout refreshLayout;
	/**
	 * Holds the 1-based page being requested; it is raised before a load-more call and lowered
	 * again if that call fails.
	 */
	private int pageIndex = 1;
	/**
	 * The adapter keeps this same instance, so the list is changed in place and never reassigned.
	 */
	private List<ProductListBean.ProductBean> productList = new ArrayList<>();
	private CompareAdapter adapter;
	/**
	 * Names one listing session: it is set on page 1 and reused for later pages and item clicks.
	 */
	private String cacheKey;
	private Gloading.Holder loadingManager;

	@Override
	public void initViews() {
		ImmersionBar.with(this).transparentStatusBar().init();
		// Retry calls loadData with the current pageIndex, which is 1 after a first-page failure.
		loadingManager = Gloading.getDefault().wrap(refreshLayout).withRetry(() -> loadData());
		ARouter.getInstance().inject(this);
		adapter = new CompareAdapter(this, productList);
		compareRvAll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		compareRvAll.setAdapter(adapter);
		// The click position indexes productList directly, so it relies on the adapter showing
		// that list in order.
		adapter.setOnRecyclerViewItemClickListener((view, postion) -> openItemDetail(view, postion));
		refreshLayout.setOnRefreshLoadMoreListener(this);
		loadingManager.showLoading();
		loadData();
	}


	private void openItemDetail(View view, int postion) {
		ProductListBean.ProductBean productBean = productList.get(postion);
		// Tags the detail request with its source and the item's id, position (as a string) and
		// platform.
		Map map = new HashMap<>();
		map.put("from", "compareAll");
		map.put("itemid", productBean.getId());
		map.put("position", "" + postion);
		map.put("eplatform", productBean.getEplatform());
		CompareItemDetailActivity.start(this, productBean.getBj_id(), cacheKey, map);
	}

	private void loadData() {
		// A fresh list key is generated whenever the first page is requested
		if (pageIndex == 1) {
			// Hashing the current time gives each refresh a distinct key, to which the list suffix
			// is appended.
			cacheKey = CommonUtil.hashString("" + System.currentTimeMillis(), MyApplication.appTag) + "COMPARE_ALL_LIST";
		}
		Map<String, String> map = new HashMap<>();
		map.put("pageIndex", "" + pageIndex);
		map.put("pageSize", "10");
		// AutoDispose ends the subscription at ON_DESTROY, so no callback touches views of a
		// destroyed activity.
		ApiClient.createService(ApiService.class).getCompareAllList(map, cacheKey)
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
			.subscribe(new Observer() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(Object object) {
					// The raw Observer forces an unchecked cast; any other emitted type would
					// throw here.
					ProductListBean response = (ProductListBean) object;
					handleResult(response);
				}

				public void handleResult(ProductListBean response) {
					loadingManager.showLoadSuccess();
					// Page 1 replaces the list: it is cleared before the addAll below.
					if (pageIndex == 1) {
						productList.clear();
						refreshLayout.finishRefresh();
					}else{
						// An empty page with header code 0 ends paging: the footer shows that
						// there is no more data, and the list is left unchanged.
						if (response.getMessageHeader().getCode() == 0 && response.getProductList().size() <= 0) {
							refreshLayout.finishLoadMore(0, true, true);
							return;
						}
						refreshLayout.finishLoadMore();
					}
					productList.addAll(response.getProductList());
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onError(Throwable e) {
					// On a load-more failure, stepping back one page lets the next pull request
					// the same page. For example, a failed page 3 leaves pageIndex at 2, and the
					// next pull asks for 3 again.
					if(pageIndex>1){
						pageIndex--;
						refreshLayout.finishLoadMore();
					}else{
						loadingManager.showLoadFailed();
						refreshLayout.finishRefresh();
					}
				}

				@Override
				public void onComplete() {

				}
			});
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// The page is advanced before the request, so loadData reads the new page number.
		pageIndex++;
		loadData();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// Resetting to 1 also makes loadData generate a new cacheKey and clear the list on
		// success.
		pageIndex = 1;
		loadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_compare_all_temp;
	}
}
