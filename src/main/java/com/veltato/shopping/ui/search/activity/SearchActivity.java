/*
 * Search entry screen: shows remote suggested keywords and locally stored search history in one
 * list, offers a live suggestion popup while typing, and opens SearchResultActivity with the
 * chosen keyword. initViews reads the intent extras, creates the two lists shared with
 * SearchKeywordsAdapter and wires listeners, then loads history from SQLite and suggestions from
 * the API; both loaders refill those same lists in place and notify the adapter. Every route to a
 * search, whether list tap, suggestion pick, Enter key or search button, ends in
 * startSearchResult, and a RESULT_OK return reloads history.
 */
package com.veltato.shopping.ui.search.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.SearchSuggestBean;
import com.veltato.shopping.utils.ModuleName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.ConfirmDialog;
import unnamed.DatabaseHelper;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import unnamed.OnItemActionListener;
import unnamed.SearchKeywordsAdapter;
import unnamed.SearchSuggestPopup;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.search_history_rv)
    RecyclerView searchHunheRv;

    @BindView(R.id.search_et)
    EditText searchEt;

    @BindView(R.id.pop_window_suggest)
    View popWindowBc;

    @BindView(R.id.top_search_ll)
    LinearLayout topSearchLl;


    /**
     * Shared with searchAdapter by reference, so it is refilled in place rather than replaced;
     * item clicks index into it by position.
     */
    private List<String> suggestWords;

    /**
     * Same list instance the adapter renders; loadHistory keeps it ordered newest first.
     */
    private List<String> historyWords;

    private DatabaseHelper dbHelper;
    private SearchKeywordsAdapter searchAdapter;
    /**
     * Hint from the SEARCH_HINT_WORD extra; used as the keyword when Enter or the search button is
     * pressed with empty input.
     */
    private String hintWord;
    /**
     * Created lazily on the first showSuggest call and reused afterwards; null until then.
     */
    private SearchSuggestPopup suggestPopup;
    /**
     * Read from the isComparePrice extra, defaulting to false, and forwarded unchanged to every
     * result screen.
     */
    private boolean comparePrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        hintWord = getIntent().getStringExtra("SEARCH_HINT_WORD");
        comparePrice = getIntent().getBooleanExtra("isComparePrice", false);
        dbHelper = new DatabaseHelper(this);
        suggestWords = new ArrayList<>();
        historyWords = new ArrayList<>();
        searchHunheRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Both lists must exist before the adapter is built because it receives these exact
        // instances.
        searchAdapter = new SearchKeywordsAdapter(this, suggestWords, historyWords);
        searchHunheRv.setAdapter(searchAdapter);
        searchAdapter.setOnSearchItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                String keyWord = suggestWords.get(position);
                // Every occurrence of HOT is removed before searching, e.g. "HOTshoes" becomes
                // "shoes".
                if (keyWord.contains("HOT")) {
                    keyWord = keyWord.replace("HOT", "");
                }
                startSearchResult(keyWord, ModuleName.hot_search.getName());
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long clicks are treated as history taps, indexing historyWords with the given
                // position.
                startSearchResult(historyWords.get(position), ModuleName.search_history.getName());
            }

            @Override
            public void onPositionSelected(int position) {
                // Asks for confirmation first; nothing is deleted until the OK button runs
                // onConfirmClick.
                ConfirmDialog confirmDialog = new ConfirmDialog(SearchActivity.this, "", "确定要清空所有历史吗?", "取消", "确定", true, true);
                confirmDialog.setCancelListener(view -> {
                    onCancelClick(confirmDialog, view);
                });
                confirmDialog.setOkListener(view -> {
                    onConfirmClick(confirmDialog, position, view);

                });
                confirmDialog.show();
            }

            private static void onCancelClick(ConfirmDialog confirmDialog, View view) {
                confirmDialog.dismiss();
            }

            private void onConfirmClick(ConfirmDialog confirmDialog, int position, View view1) {
                confirmDialog.dismiss();
                // History is cleared only when the reported position is 1; any other position just
                // closes the dialog.
                if (position == 1) {
                    clearHistory();
                }
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field closes the suggestion popup; any other text refreshes
                // suggestions for the full current text.
                if (s.length() == 0) {
                    dismissSuggestPopup();
                } else {
                    showSuggest(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEt.setOnKeyListener(this::onSearchKey);
        searchEt.setOnClickListener(this::onSearchEtClick);
        popWindowBc.setOnClickListener(SearchActivity::onPopWindowClick);

        loadData();
        if (!TextUtils.isEmpty(hintWord)) {
            searchEt.setHint(hintWord);
        }

    }

    /**
     * Reacts to Enter only on key release, so one press starts one search instead of one each for
     * down and up. Returning false leaves the event unconsumed.
     */
    private boolean onSearchKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_ENTER && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
            // Empty input falls back to the hint, e.g. with hint "tea" and no text the search runs
            // for "tea".
            String keywords = TextUtils.isEmpty(searchEt.getText().toString()) ? searchEt.getHint().toString() : searchEt.getText().toString();
            if (!TextUtils.isEmpty(keywords)) {
                dismissSuggestPopup();
                startSearchResult(keywords, ModuleName.search_input.getName());
            }
        }
        return false;
    }

    private void onSearchEtClick(View view) {
        searchEt.setCursorVisible(true);
        // Suggestions are refreshed or hidden only while the field has focus.
        if (searchEt.hasFocus()) {
            if (searchEt.getText().length() != 0) {
                showSuggest(searchEt.getText().toString());
            } else {
                dismissSuggestPopup();
            }
        }
    }

    private void loadData() {
        loadHistory();
        loadSuggestWords();
    }

    /**
     * Reads column 0 of every row in searchBean into historyWords, replacing its previous
     * contents, then reverses it, e.g. rows a, b, c are shown as c, b, a.
     */
    public void loadHistory() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        final Cursor cursor = db.rawQuery("select * from searchBean", null);
        historyWords.clear();
        while (cursor.moveToNext()) {
            String keyword = cursor.getString(0);
            historyWords.add(keyword);
        }
        cursor.close();
        // newest entries first
        Collections.reverse(historyWords);
        searchAdapter.notifyDataSetChanged();
    }

    public void clearHistory() {
        // Deletes every row of searchBean, then empties the in-memory list so the adapter matches
        // the table.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "delete from searchBean";
        db.execSQL(sql);
        db.close();
        historyWords.clear();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches suggested words on an IO thread and handles the response on the main thread; the
     * subscription is disposed on ON_DESTROY, so no update reaches the adapter after the activity
     * is destroyed.
     */
    private void loadSuggestWords() {
        ApiClient.createService(ApiService.class).getSuggestWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<SearchSuggestBean>() {
                    @Override
                    public void onNext(SearchSuggestBean s) {
                        updateSuggestWords(s);
                    }

                    public void updateSuggestWords(SearchSuggestBean searchSuggestBean) {
                        // Suggestions are replaced only when the header code is 0 and the word
                        // list is non-empty; otherwise the current suggestions stay as they are.
                        if (searchSuggestBean.getMessageHeader().getCode() == 0) {
                            if (searchSuggestBean.getWords() != null && searchSuggestBean.getWords().size() > 0) {
                                suggestWords.clear();
                                suggestWords.addAll(searchSuggestBean.getWords());
                                searchAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * All three ids route here; the switch on the view id picks the action.
     */
    @OnClick({R.id.finish_left, R.id.clear_search, R.id.startSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_search:
                searchEt.setText("");
                break;
            case R.id.startSearch:
                String keywords = TextUtils.isEmpty(searchEt.getText().toString()) ? searchEt.getHint().toString() : searchEt.getText().toString();
                // Unlike the Enter path, this does not close the suggestion popup before starting
                // the search.
                if (!TextUtils.isEmpty(keywords)) {
                    startSearchResult(keywords, ModuleName.search_input.getName());
                }
                break;
            case R.id.finish_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void dismissSuggestPopup() {

        // Returns early when no popup has been created yet.
        if (suggestPopup == null) {
            return;
        }
        if (suggestPopup.isShowing()) {

            suggestPopup.dismiss();
        }
    }


    private void showSuggest(String result) {
        // The backdrop view is made visible on every call, not only when the popup is first
        // created.
        popWindowBc.setVisibility(View.VISIBLE);
        // Popup and its suggestion listener are set up once; later calls only run a new search on
        // the existing popup.
        if (suggestPopup == null) {
            popWindowBc.setVisibility(View.VISIBLE);
            suggestPopup = new SearchSuggestPopup(this);
            suggestPopup.showWindow(topSearchLl);
            suggestPopup.setOnSuggestListener(new SearchSuggestPopup.OnSuggestListener() {
                @Override
                public void onSuggestionSelected(String result) {
                    startSearchResult(result, ModuleName.search_recommend.getName());
                }

                @Override
                public void onSuggestionsUpdated() {
                    // Shows the popup again when new suggestions arrive after it was hidden, but
                    // never on a finishing or destroyed activity.
                    if (!suggestPopup.isShowing() && !isFinishing() && !isDestroyed()) {
                        suggestPopup.showBelow(topSearchLl);
                    }
                }
            });
        }
        suggestPopup.search(result);
        // Re-registered on each call; on dismissal it hides the backdrop through hidePopWindow.
        suggestPopup.setOnDismissListener(() -> hidePopWindow());
    }

    private void hidePopWindow() {
        if (popWindowBc != null) {
            popWindowBc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open suggestion popup first; only a second press leaves the screen.
        if (suggestPopup != null && suggestPopup.isShowing()) {
            suggestPopup.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing once the activity is being destroyed.
        if (suggestPopup != null && suggestPopup.isShowing()) {
            suggestPopup.dismiss();
        }
    }

    /**
     * Registered as the backdrop's click listener; it does nothing, so taps on the backdrop have
     * no effect.
     */
    private static void onPopWindowClick(View view) {
        //nothing
    }

    private void startSearchResult(String result, String moduleName) {
        // Blank or whitespace-only keywords start nothing; a non-blank keyword is passed untrimmed
        // together with its source module name and the compare-price flag.
        if (!TextUtils.isEmpty(result.trim())) {
            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
            intent.putExtra("searchKeyWords", result);
            intent.putExtra("searchFrom", moduleName);
            intent.putExtra("isComparePrice", comparePrice);
            // Request code 1007 is matched in onActivityResult to reload history.
            startActivityForResult(intent, 1007);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the result screen reopens the keyboard on the search field
        // and reloads history from the database.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            showSoftInput(searchEt);
            loadHistory();
        }
    }

    /**
     * Uses the application context's input method service with flag 0 to request the soft keyboard
     * for the view.
     */
    protected void showSoftInput(View view) {
        InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(view, 0);
    }
}
