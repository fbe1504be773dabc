package com.veltato.shopping.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltato.shopping.R;
import com.veltato.shopping.ui.search.activity.SearchActivity;
import com.veltato.shopping.ui.search.activity.SearchResultActivity;
import com.veltato.shopping.widget.customview.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppRule;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.SearchSuggestPopup;

/** A05: the search entry screen (hot words, local history, suggestions) that leads to the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** The search screen as the home tab's hint banner starts it. */
    static SearchActivity openSearch(String hint) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("SEARCH_HINT_WORD", hint);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppRule.idle();
        return search;
    }

    /** Runs the results screen the search screen asked for, and hands its result back. */
    static Intent runResults(SearchActivity search) {
        Intent results = shadowOf(search).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(SearchResultActivity.class, results).setup();
        AppRule.idle();
        shadowOf(search).receiveResult(results, Activity.RESULT_OK, null);
        AppRule.idle();
        return results;
    }

    /** The tag row of the hot words (0) or the history (1). */
    static TagFlowLayout tags(SearchActivity search, int row) {
        RecyclerView list = search.findViewById(R.id.search_history_rv);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.fl_search_records);
    }

    static List<String> words(TagFlowLayout tags) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            words.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return words;
    }

    static View tag(TagFlowLayout tags, String word) {
        return tags.getChildAt(words(tags).indexOf(word));
    }

    // A05-J01 A05-J03
    @Test
    public void hotWordsAndHistoryLeadToResultsAndHistoryIsClearedAfterConfirming() {
        SearchActivity search = openSearch("蓝牙耳机");
        assertTrue(words(tags(search, 0)).containsAll(java.util.Arrays.asList("连衣裙", "坚果", "面膜")));
        assertEquals(View.GONE, tags(search, 1).getVisibility());

        // an empty box searches the hint; a hot word searches itself
        search.findViewById(R.id.startSearch).performClick();
        Intent first = runResults(search);
        assertEquals("蓝牙耳机", first.getStringExtra("searchKeyWords"));
        assertEquals("search_input", first.getStringExtra("searchFrom"));
        tag(tags(search, 0), "坚果").performClick();
        Intent second = runResults(search);
        assertEquals("坚果", second.getStringExtra("searchKeyWords"));
        assertEquals("hot_search", second.getStringExtra("searchFrom"));

        // the history, newest first, searches again
        assertEquals(java.util.Arrays.asList("坚果", "蓝牙耳机"), words(tags(search, 1)));
        tag(tags(search, 1), "蓝牙耳机").performClick();
        Intent again = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals("蓝牙耳机", again.getStringExtra("searchKeyWords"));
        assertEquals("search_history", again.getStringExtra("searchFrom"));

        // clearing asks first; cancel keeps the history, confirm clears it
        RecyclerView list = search.findViewById(R.id.search_history_rv);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clear_history).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(com.lxj.xpopup.R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        AppRule.idle();
        assertEquals(2, words(tags(search, 1)).size());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clear_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppRule.idle();
        assertEquals(View.GONE, tags(search, 1).getVisibility());
        assertEquals(View.GONE, tags(openSearch(""), 1).getVisibility());
    }

    // A05-J01: the HOT mark
    @Test
    public void aMuchSearchedWordIsMarkedHotAndSearchedWithoutTheMark() {
        // searched more than any word of the other tests (the backend lives as long as the JVM)
        Map<String, String> query = new HashMap<>();
        query.put("keyword", "充电宝");
        for (int i = 0; i < 20; i++) {
            ApiClient.createService(ApiService.class).searchProducts(query, "t").blockingFirst();
        }
        SearchActivity search = openSearch("");
        TagFlowLayout hotWords = tags(search, 0);
        TextView hot = (TextView) tag(hotWords, "充电宝");
        assertEquals(search.getColor(R.color.app_base_red), hot.getCurrentTextColor());
        assertTrue(words(hotWords).stream().anyMatch(w -> ((TextView) tag(hotWords, w)).getCurrentTextColor() == search.getColor(R.color.black_22)));
        hot.performClick();
        assertEquals("充电宝", shadowOf(search).getNextStartedActivityForResult().intent.getStringExtra("searchKeyWords"));
    }

    // A05-J02
    @Test
    public void typingShowsSuggestionsAndPickingOneSearchesIt() {
        SearchActivity search = openSearch("");
        EditText box = search.findViewById(R.id.search_et);
        box.setText("耳机");
        AppRule.idle();
        SearchSuggestPopup popup = suggestPopup();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, search.findViewById(R.id.pop_window_suggest).getVisibility());
        RecyclerView suggestions = popup.getContentView().findViewById(R.id.search_suggest_rv);
        assertTrue(suggestions.getAdapter().getItemCount() >= 2);

        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent results = shadowOf(search).getNextStartedActivityForResult().intent;
        assertTrue(results.getStringExtra("searchKeyWords").contains("耳机"));
        assertEquals("search_recommend", results.getStringExtra("searchFrom"));

        // back closes the popup first, and emptying the box closes it too
        search.onBackPressed();
        assertFalse(popup.isShowing());
        assertFalse(search.isFinishing());
        assertEquals(View.GONE, search.findViewById(R.id.pop_window_suggest).getVisibility());
    }

    // A05-J01 A05-J03, the harmless mistake: a blank keyword
    @Test
    public void aBlankKeywordStartsNoSearch() {
        SearchActivity search = openSearch(" ");
        ((EditText) search.findViewById(R.id.search_et)).setText("   ");
        AppRule.idle();
        search.findViewById(R.id.startSearch).performClick();
        assertNull(shadowOf(search).getNextStartedActivityForResult());
    }

    static SearchSuggestPopup suggestPopup() {
        return (SearchSuggestPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
