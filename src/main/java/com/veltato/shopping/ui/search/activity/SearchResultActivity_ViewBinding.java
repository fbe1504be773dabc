/*
 * Binds the views of the search result screen into fields of SearchResultActivity and forwards
 * clicks on the search, back and clear buttons to its onClick method. Every view is looked up by
 * id under the inflated root passed as source, so all ten field ids and three button ids must
 * exist there with the expected types, or construction throws. unbind reverses this once: it nulls
 * the fields, detaches the three click listeners and drops the button references; a second call
 * throws.
 */
package com.veltato.shopping.ui.search.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.widget.customview.EmptyView;
import com.veltato.shopping.widget.customview.SearchTabView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private SearchResultActivity target;

  /**
   * Kept only so unbind can detach the listener installed on it.
   */
  private View startSearchView;

  private View finishLeftView;

  private View clearSearchView;

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source,
        R.id.search_et, "field 'searchEt'", EditText.class);
    target.drawerLayoutSearch = Utils.findRequiredViewAsType(source,
        R.id.drawerLayout_search, "field 'drawerLayoutSearch'", DrawerLayout.class);
    target.searchRecommendTab = Utils.findRequiredViewAsType(source,
        R.id.search_recommend_tab, "field 'searchRecommendTab'", SearchTabView.class);
    // Bound from R.id.popwindow_bc as an untyped View, whereas the SearchActivity binding fills
    // its field of the same name from R.id.pop_window_suggest.
    target.popWindowBc = Utils.findRequiredView(source,
        R.id.popwindow_bc, "field 'popWindowBc'");
    target.topSearchLl = Utils.findRequiredViewAsType(source,
        R.id.top_search_ll, "field 'topSearchLl'", LinearLayout.class);
    target.searchRefresh = Utils.findRequiredViewAsType(source,
        R.id.search_refresh, "field 'searchRefresh'", SmartRefreshLayout.class);
    target.searchResultTab = Utils.findRequiredViewAsType(source,
        R.id.searchresult_tab, "field 'searchResultTab'", MagicIndicator.class);
    target.drawlayout_navigrationLl = Utils.findRequiredViewAsType(source,
        R.id.drawlayout_navigration_ll, "field 'drawlayout_navigrationLl'", LinearLayout.class);
    target.searchResultEmpty = Utils.findRequiredViewAsType(source,
        R.id.search_result_empty, "field 'searchResultEmpty'", EmptyView.class);
    // The field searchResultRv takes the view with id search_recommend_rv.
    target.searchResultRv = Utils.findRequiredViewAsType(source,
        R.id.search_recommend_rv, "field 'searchResultRv'", RecyclerView.class);
    // The three buttons share the activity's single onClick method, which receives the clicked
    // view so it can tell them apart.
    view = Utils.findRequiredView(source, R.id.startSearch, "method 'onClick'");
    startSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_left, "method 'onClick'");
    finishLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_search, "method 'onClick'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a repeated unbind fail at the check above instead of
    // touching released views.
    this.target = null;

    target.searchEt = null;
    target.drawerLayoutSearch = null;
    target.searchRecommendTab = null;
    target.popWindowBc = null;
    target.topSearchLl = null;
    target.searchRefresh = null;
    target.searchResultTab = null;
    target.drawlayout_navigrationLl = null;
    target.searchResultEmpty = null;
    target.searchResultRv = null;

    // Removing the listeners drops the anonymous instances that capture the activity.
    startSearchView.setOnClickListener(null);
    startSearchView = null;
    finishLeftView.setOnClickListener(null);
    finishLeftView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
  }
}
