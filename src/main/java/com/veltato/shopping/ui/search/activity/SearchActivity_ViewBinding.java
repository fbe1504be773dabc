/*
 * Binds SearchActivity's fields to views in its layout and routes clicks on three buttons to its
 * onClick method. The constructor needs the inflated root as source; unbind clears the fields and
 * click listeners and may run only once.
 */
package com.veltato.shopping.ui.search.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.veltato.shopping.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Button views are kept only so unbind can remove their click listeners.
   */
  private View startSearchView;

  private View finishLeftView;

  private View clearSearchView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchHunheRv = Utils.findRequiredViewAsType(source,
        R.id.search_history_rv, "field 'searchHunheRv'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source,
        R.id.search_et, "field 'searchEt'", EditText.class);
    // Bound as a plain View, since the activity only changes its visibility and click listener.
    target.popWindowBc = Utils.findRequiredView(source,
        R.id.pop_window_suggest, "field 'popWindowBc'");
    target.topSearchLl = Utils.findRequiredViewAsType(source,
        R.id.top_search_ll, "field 'topSearchLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.startSearch, "method 'onClick'");
    startSearchView = view;
    // The debouncing listener ignores a repeat click until its reset has run on the main thread,
    // so onClick is not re-entered by a rapid second tap.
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
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHunheRv = null;
    target.searchEt = null;
    target.popWindowBc = null;
    target.topSearchLl = null;

    // Detaching the listeners drops the anonymous instances, which capture the activity.
    startSearchView.setOnClickListener(null);
    startSearchView = null;
    finishLeftView.setOnClickListener(null);
    finishLeftView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
  }
}
