/*
 * Shows a drop-down list of search suggestions fetched from a remote service for the current
 * keyword. showWindow must run first: it inflates the layout and creates the list and the adapter,
 * which share one List; showBelow then displays the window. Each search call empties that list,
 * starts a request on an IO thread and handles the reply on the main thread. The reply fills the
 * list and notifies both the adapter and the OnSuggestListener. A new request disposes the
 * previous subscription, and a tap on a row reports that row's string to the listener.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.bean.SearchSuggestBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

public class SearchSuggestPopup extends PopupWindow{

    public interface OnSuggestListener {
        void onSuggestionsUpdated();
        void onSuggestionSelected(String suggestion);
    }

    private Activity activity;
    private RecyclerView recyclerView;
    private List<String> suggestions;
    private SearchHistoryAdapter adapter;
    private RelativeLayout contentLayout;
    private String keyword;
    private OnSuggestListener listener;
    private Disposable suggestDisposable;

    public void setOnSuggestListener(OnSuggestListener suggestListener) {
        this.listener = suggestListener;
    }

    /**
     * Before showWindow the adapter and list are null, so only the request starts, and its reply
     * reaches only the listener.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (adapter != null) {
            suggestions.clear();
            adapter.notifyDataSetChanged();
        }
        fetchSuggestions(keyword);
    }

    public SearchSuggestPopup(Activity activity) {
        this.activity = activity;
    }

    public void showWindow(View parent) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflated with no parent, so the layout's root params are not applied; the window size
        // comes from the setWidth and setHeight calls above.
        contentLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.more_window, null);
        recyclerView = contentLayout.findViewById(R.id.search_suggest_rv);

        setContentView(contentLayout);

        setOutsideTouchable(false);
        // Not focusable, so the popup does not take focus or key input from the window beneath it.
        setFocusable(false);
        setClippingEnabled(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initRecycler();
    }


    private void initRecycler() {
        // Each showWindow call creates a new list and adapter; later replies fill whichever pair
        // is current.
        suggestions = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_rv));

        adapter = new SearchHistoryAdapter(activity, suggestions);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // keyword is whatever the last search call set, or null if search has not run.
        adapter.setKeyword(keyword);
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(this::onItemClick);
    }

    private void onItemClick(View view, int position) {
        if (listener != null){
            // position indexes the same list the adapter displays, so it matches the tapped row.
            listener.onSuggestionSelected(suggestions.get(position));
        }
    }

    private void fetchSuggestions(String keyword) {
        ApiClient.createService(ApiService.class)
                .getSearchSuggestions(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the previous subscription drops a reply still pending for an
                        // older keyword, so it cannot overwrite newer results.
                        if (suggestDisposable != null) {
                            suggestDisposable.dispose();
                        }
                        suggestDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSuggestions((SearchSuggestBean) o);
                    }

                    public void handleSuggestions(SearchSuggestBean suggestBean) {
                        // A nonzero header code or a null or empty suggestion list leaves the list
                        // as search emptied it.
                        if (adapter != null && suggestBean.getMessageHeader().getCode() == 0) {
                            List<String> sug = suggestBean.getSuggestions();
                            if (sug != null && sug.size() > 0) {
                                suggestions.clear();
                                suggestions.addAll(sug);
                            }
                        }
                        if (adapter != null) {
                            // keyword here is the fetchSuggestions parameter, so the adapter gets
                            // the word this reply was requested for, not the field.
                            adapter.setKeyword(keyword);
                            adapter.notifyDataSetChanged();
                        }
                        if (listener != null){
                            listener.onSuggestionsUpdated();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void showBelow(View view) {
        // Anchors the window below the view's bottom-left corner; showWindow must have set the
        // content first.
        showAsDropDown(view);
    }
}
