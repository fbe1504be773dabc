/*
 * Lists the products a given cash coupon applies to, in a two-column grid with pull-to-refresh and
 * paged loading. The coupon arrives through ARouter injection or, failing that, a serializable
 * intent extra; without it the page shows a load failure and nothing else is set up. getBackIcon
 * fetches one 20-item page from the coupon's own API link, and appendProducts merges it into
 * couponList, which the adapter shares. pageIndex, refreshRound and requestId tie together the
 * pages, the stale responses and the tracking events. Scroll stops, item clicks and buy clicks all
 * report product ids to analytics through reportScrollPositions.
 */
package com.veltato.shopping.ui.mine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.common.constants.ProductDetailModuleName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.gyf.immersionbar.ImmersionBar;
import unnamed.AnalyticsUtil;
import unnamed.CommonUtil;
import unnamed.CouponProductAdapter;
import io.reactivex.disposables.Disposable;
import unnamed.ImmeBuyListener;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.uber.autodispose.AutoDispose;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ProductJumpHelper;
import unnamed.ProductNavigator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.billy.android.loading.Gloading;

@Route(path="/baice100/couponUse")
public class UseCouponActivity extends ToolbarActivity implements  OnRefreshLoadMoreListener, ImmeBuyListener {
  @BindView(R.id.usecoupon_refresh)
  SmartRefreshLayout useCouponRefresh;
  @BindView(R.id.usecoupon_rv)
  RecyclerView useCouponRv;

  @Autowired(name="cashCouponBean")
  public ProductDetail.CashCouponBean cashCouponBean;
  /**
   * Wraps the refresh layout so the screen can switch between the loading, failure and content
   * states.
   */
  private Gloading.Holder pageHelper;
  /**
   * A page number starting at 1: refresh resets it to 1, load more raises it, and a failed later
   * page lowers it again.
   */
  private int pageIndex = 1;
  /** Bumped on every refresh; responses to requests made before the latest refresh are ignored. */
  private int refreshRound;
  /**
   * Backing list shared with couponAdapter; every change to it is paired with a matching notify
   * call.
   */
  private List<ProductListBean.ProductBean> couponList;
  private CouponProductAdapter couponAdapter;
  /**
   * Last visible position that triggered a preload, so the same position does not load a page
   * twice.
   */
  private int lastReportedPosition;
  /**
   * Tracking id made when page 1 is requested and reused for every later page of that round; it is
   * sent as pid with clicks and scroll reports.
   */
  private String requestId;
  @Override public void initViews() {
    // Injection runs first so the routed cashCouponBean is filled in before the null checks below.
    ARouter.getInstance().inject(this);
    ImmersionBar.with(this).reset().init();
    useCouponRefresh.setEnableLoadMore(true);
    useCouponRefresh.setEnableAutoLoadMore(true);
    if(cashCouponBean == null){
      cashCouponBean= (ProductDetail.CashCouponBean) getIntent().getSerializableExtra("cashCouponBean");
    }
    useCouponRefresh.setOnRefreshLoadMoreListener(this);
    pageHelper = Gloading.getDefault()
        .wrap(useCouponRefresh).withRetry(this);
    couponList = new ArrayList<>();
    setTitleAndFinish("实惠券福利购");
    pageHelper.showLoading();
    // Returning here leaves couponAdapter unset, so no list is shown on this screen.
    if(cashCouponBean == null) {pageHelper.showLoadFailed();return;}
    couponAdapter = new CouponProductAdapter(this,couponList,cashCouponBean);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // Position 0 spans both columns of the two-column grid; every other position takes one
        // column.
        return position==0?2:1;
      }
    });
    couponAdapter.setOnImmeBuyListener(this);
    couponAdapter.setOnRecyclerViewItemClickListener(this::onItemClick);
    useCouponRv.setLayoutManager(gridLayoutManager);
    useCouponRv.setAdapter(couponAdapter);
    useCouponRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @SuppressLint("RestrictedApi")
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so this check passes for the grid set
        // above.
        if (layoutManager instanceof LinearLayoutManager) {
          int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
          // When item count minus the last visible position is exactly 7 the next page is loaded early;
          // lastReportedPosition stops repeat loads while that value stays the same.
          if (couponAdapter.getItemCount() - lastPosition == 7) {
            if(lastReportedPosition != lastPosition) {
              lastReportedPosition = lastPosition;
              // ----- 预加载下一页 -----
              onLoadMore(useCouponRefresh);
            }
          }
        }
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // ----- 推送可见数据 -----
          LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          // Reporting only when scrolling stops avoids sending an event for every frame of a
          // fling.
          int endPosition = layoutManager.findLastCompletelyVisibleItemPosition();
          int startPosition = layoutManager.findFirstVisibleItemPosition();
          // Positions are reported shifted down by one; an end of 0 or less becomes 1 and a start of
          // 0 or less becomes 0; for example last 6 and first 2 report the range 1 to 5.
          reportScrollPositions(endPosition > 0 ? endPosition - 1 : 1, startPosition > 0 ? startPosition - 1 : 0);
        }
      }
    });
    getBackIcon();
  }
  /**
   * Uses the clicked position directly as the couponList index, opens the product detail with the
   * current requestId, then reports that single position.
   */
  private void onItemClick(View view,int position){
    Map<String,String> pathMap = new HashMap<>();
    pathMap.put("from", ProductDetailModuleName.couponlist.getName());
    pathMap.put("itemid",couponList.get(position).getId());
    pathMap.put("position",position+"");
    pathMap.put("eplatform",couponList.get(position).getEplatform());
    pathMap.put("pid",requestId+"");
    ProductNavigator.startProductDetail(this,couponList.get(position).getId(),null,pathMap,requestId);
    reportScrollPositions(position,position);
  }
  /**
   * Joins the ids from startPosition to endPosition inclusive with commas; for example, start 1
   * and end 3 gives three ids in order, and a start above the end gives an empty id string.
   * pageIndex times 20 is sent under pageIndex, for example 60 on page 3. Any exception, such as
   * an index past the end of the list, is caught and the event is dropped.
   */
  private void reportScrollPositions(int endPosition, int startPosition) {
    if(couponList == null || couponList.size() <= 0)return;
    try {
      Map<String,String> pathMap = new HashMap<>();
      String products = "";
      for(int i=startPosition;i<=endPosition;i++) {
        ProductListBean.ProductBean productBean = couponList.get(i);
        if(i<endPosition) products+=productBean.getId()+",";
        else products+=productBean.getId();
      }
      pathMap.put("itemid",products+"");
      pathMap.put("pid",requestId+"");
      pathMap.put("pageIndex",pageIndex*20+"");
      pathMap.put("position",startPosition+","+endPosition);
      AnalyticsUtil.onEventWithParams(this, "USECOUPON_SCROLL_VALID",pathMap);
    }catch (Exception e){}
  }
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Called both by the refresh layout and by the scroll preload; it advances the page before
   * fetching, and onError steps it back if that page fails.
   */
  @Override public void onLoadMore(RefreshLayout refreshLayout) {
    pageIndex+=1;
    getBackIcon();
  }

  /**
   * Raising refreshRound before fetching makes every response to an earlier request be ignored, so
   * an old page cannot land in the list after a reset.
   */
  @Override public void onRefresh(RefreshLayout refreshLayout) {
    pageIndex=1;
    refreshRound++;
    getBackIcon();
  }

  /**
   * Restarts from page 1 only when a coupon is present, since getBackIcon reads cashCouponBean
   * directly.
   */
  @Override public void runTask() {
    if(cashCouponBean != null)onRefresh(useCouponRefresh);
  }
  private void getBackIcon(){
    // A coupon without a data link cannot be loaded, so the failure view is shown and no request
    // is sent.
    if(cashCouponBean.getDataLink() == null){pageHelper.showLoadFailed();return;}
    // Captured before the request so both callbacks can compare it with the current refreshRound.
    final int round = refreshRound;
    if(pageIndex == 1){
      requestId = CommonUtil.hashString(System.currentTimeMillis()+"",MyApplication.appTag)+"COUPON_LIST";
    }
    HashMap<String, String> params = new HashMap<>();
    // The default paging values go in first; a key of the same name in the link's param object is
    // written afterwards and replaces them.
    params.put("pageIndex", "" + pageIndex);
    params.put("pageSize", "" + 20);
    if (cashCouponBean.getDataLink().getParam()!=null) {
      // The param object is parsed again from its string form and each value is read as a string,
      // so every entry goes to the server as text.
      for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(cashCouponBean.getDataLink().getParam().toString()).getAsJsonObject().entrySet()) {
        params.put(entry.getKey() + "", entry.getValue().getAsString() + "");
      }
    }
    ApiClient.createService(ApiService.class)
        .loadProductList(cashCouponBean.getDataLink().getApi(), params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(new Observer<ProductListBean>() {
          @Override
          public void onNext(ProductListBean bean) {
            if(round != refreshRound)return;
            handleResult(bean);
          }
          @Override
          public void onError(Throwable throwable) {
            if(round != refreshRound)return;
            useCouponRefresh.finishRefresh();
            useCouponRefresh.finishLoadMore();
            // Stepping a failed later page back lets the next load more ask for the same page
            // again; only a failed first page shows the failure view.
            if(pageIndex>1)pageIndex-=1;
            else pageHelper.showLoadFailed();
          }

          @Override
          public void onComplete() {

          }

          @Override public void onSubscribe(Disposable d) {

          }

          public void handleResult(ProductListBean productListBean) {
            // Any response that passes the round check hides the loading view and ends both the
            // refresh and load-more animations, even when the header code is not 0.
            pageHelper.showLoadSuccess();
            useCouponRefresh.finishRefresh();
            useCouponRefresh.finishLoadMore();
            if (productListBean.getMessageHeader().getCode() == 0 && productListBean.getProductList() != null) {
              if (productListBean.getProductList().size() >= 0) {
                appendProducts(productListBean.getProductList());
              }
            }else {
              // A non-zero header code or missing list on the first page, with fewer than 20 items
              // held, sets no more data.
              if(pageIndex==1 && couponList.size()<20 ){
                useCouponRefresh.setNoMoreData(true);
              }
            }
          }
        });
  }

  private void appendProducts(List<ProductListBean.ProductBean> productList) {
    // Counted before the flagged item is removed, so a full page of 20 with one item removed still
    // counts as full and paging continues.
    int receivedCount = productList.size();
    // Only the first product whose is_bj is 1 is removed, and the loop stops at once because a
    // for-each loop cannot continue after its list has been changed.
    for(ProductListBean.ProductBean productBean:productList){
      if("1".equals(productBean.getIs_bj())){
        productList.remove(productBean);
        break;
      }
    }
    // Page 1 replaces the whole list and clears any earlier no-more-data state; later pages are
    // appended.
    if (pageIndex == 1) {
      useCouponRefresh.resetNoMoreData();
      couponList.clear();
    }
    couponList.addAll(productList);
    // For later pages the insert starts at the old size: with 40 items held and 19 new ones, the
    // start is 40 and the count is 19.
    int nextStartCount = (pageIndex > 1) ?  couponList.size()-productList.size() : 0;
    int itemCount = productList.size();
    if(pageIndex == 1) {
      couponAdapter.notifyDataSetChanged();
    } else {
      couponAdapter.notifyItemRangeInserted(nextStartCount,itemCount);
    }
    // A page shorter than the requested 20 sets no more data.
    if(receivedCount<20) {
      useCouponRefresh.setNoMoreData(true);
    }
  }

  @Override
  public void onImmeBuyListener(ProductListBean.ProductBean productInfo,int position) {
    Map<String,String> pathMap = new HashMap<>();
    pathMap.put("from", ProductDetailModuleName.couponlist.getName());
    pathMap.put("itemid",productInfo.getId());
    pathMap.put("position",position+"");
    pathMap.put("eplatform",productInfo.getEplatform());
    pathMap.put("pid",requestId);
    ProductJumpHelper jumpHelper = new ProductJumpHelper(this, productInfo.getId(),
        requestId, productInfo.getEplatform(),
        null, productInfo.getTitle()+"", productInfo.getReturn_cash(),
        pathMap);
    jumpHelper.setCashCouponBean(cashCouponBean);
    // The coupon price string is parsed as a double. A value such as 0 opens the buy channels and
    // a value such as 5.5 opens the coupon channels; text that is not a number throws
    // NumberFormatException.
    if(Double.parseDouble(productInfo.getCoupon_price())<=0){
      jumpHelper.showBuyChannels();
    }else{
      jumpHelper.showCouponChannels();
    }
    reportScrollPositions(position,position);
  }
  @Override public int getLayoutId() {
    return R.layout.activity_use_coupon;
  }
}
