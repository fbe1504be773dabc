package com.veltato.shopping.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.homepage.activity.CompareAllActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.parity.activity.CompareItemDetailActivity;
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
import com.veltato.shopping.ui.search.activity.SearchActivity;
import com.veltato.shopping.ui.search.activity.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppRule;
import testsupport.Screens;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.CouponChooseDialog;
import unnamed.DatabaseHelper;
import unnamed.LoadingDialog;
import unnamed.PlatformInfo;

/** A05: the results screen (paging, history, platform tabs, sort, filters, open and buy, compare). */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** The comparison hub as its home entry opens it. */
    static CompareAllActivity hub() {
        return Screens.open(CompareAllActivity.class, Screens.fromHome("比价中心"));
    }

    /** The results screen as the search screen starts it for a typed keyword (compare mode: the search of a comparison hub). */
    static SearchResultActivity results(String keyword, CompareAllActivity hub) {
        SearchActivity search;
        if (hub != null) {
            hub.findViewById(R.id.compare_search_fr).performClick();
            search = Screens.open(SearchActivity.class, Screens.nextStarted(hub));
        } else {
            search = SearchActivityTest.openSearch("");
        }
        ((EditText) search.findViewById(R.id.search_et)).setText(keyword);
        search.findViewById(R.id.startSearch).performClick();
        return Screens.open(SearchResultActivity.class, shadowOf(search).getNextStartedActivityForResult().intent);
    }

    static RecyclerView list(SearchResultActivity results) {
        return results.findViewById(R.id.search_recommend_rv);
    }

    /** Binds the result row at an adapter position (0 is the header) as the list would. */
    static View row(SearchResultActivity results, int position) {
        RecyclerView list = list(results);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The shown products' texts of one view, in list order. */
    static List<String> column(SearchResultActivity results, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < list(results).getAdapter().getItemCount(); i++) {
            texts.add(text(row(results, i), id));
        }
        return texts;
    }

    static List<Double> prices(SearchResultActivity results) {
        List<Double> prices = new ArrayList<>();
        for (String price : column(results, R.id.current_price)) {
            prices.add(Double.parseDouble(price.replaceAll("[^0-9.]", "")));
        }
        return prices;
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The names the backend answers for a query, in its order (the list shows each after its platform). */
    static List<String> answer(String keyword, String... fields) {
        Map<String, String> query = new HashMap<>();
        query.put("keyword", keyword);
        for (int i = 0; i < fields.length; i += 2) {
            query.put(fields[i], fields[i + 1]);
        }
        List<String> names = new ArrayList<>();
        for (ProductListBean.ProductBean product : ApiClient.createService(ApiService.class).searchProducts(query, "t").blockingFirst().getProductList()) {
            names.add(PlatformInfo.getPlatformName(product.getEplatform()) + product.getName());
        }
        return names;
    }

    /** Lets the drawer's slide run to its end, frame by frame (Robolectric draws no frames). */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            AppRule.idleFor(16);
            drawer.computeScroll();
        }
    }

    static List<String> history() {
        List<String> words = new ArrayList<>();
        Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("select * from searchBean", null);
        while (cursor.moveToNext()) {
            words.add(cursor.getString(0));
        }
        cursor.close();
        return words;
    }

    // A05-J03 A02-J07 (the search history in DatabaseHelper's searchBean table)
    @Test
    public void aSearchShowsTheMatchesPageByPageAndKeepsTheKeyword() {
        SearchResultActivity results = results("女", null);
        List<String> names = column(results, R.id.product_name);
        assertTrue(names.size() >= 6);
        assertEquals(answer("女"), names);
        assertEquals("女", ((EditText) results.findViewById(R.id.search_et)).getText().toString());
        assertEquals(Collections.singletonList("女"), history());

        // the next page is past the end: the list stays as it is
        results.onLoadMore(null);
        assertEquals(names, column(results, R.id.product_name));

        // a new keyword from the box replaces the list and joins the history
        ((EditText) results.findViewById(R.id.search_et)).setText("蓝牙耳机");
        results.findViewById(R.id.startSearch).performClick();
        AppRule.idle();
        assertEquals(3, column(results, R.id.product_name).size());
        assertEquals(java.util.Arrays.asList("女", "蓝牙耳机"), history());
    }

    // A05-J03: the history rule, and a blank box
    @Test
    public void keywordsOfMoreThan33CharactersAreNotKeptAndABlankBoxSearchesNothing() {
        String longWord = "蓝牙耳机降噪入耳式运动无线蓝牙耳机降噪入耳式运动无线蓝牙耳机降噪入耳";
        assertEquals(34, longWord.length());
        results(longWord, null);
        assertTrue(history().isEmpty());

        SearchResultActivity results = results("面膜", null);
        int shown = list(results).getAdapter().getItemCount();
        ((EditText) results.findViewById(R.id.search_et)).setText("   ");
        results.findViewById(R.id.startSearch).performClick();
        AppRule.idle();
        assertEquals(shown, list(results).getAdapter().getItemCount());
        assertEquals(Collections.singletonList("面膜"), history());
    }

    // A05-J04
    @Test
    public void platformTabsSortAndTheFilterDrawerQueryAgain() {
        SearchResultActivity results = results("美食", null);
        int all = column(results, R.id.product_name).size();

        // the JD tab: only JD items
        find(results.findViewById(R.id.searchresult_tab), "京东").performClick();
        AppRule.idle();
        List<String> names = column(results, R.id.product_name);
        assertTrue(names.size() >= 2 && names.size() < all);
        for (String name : names) {
            assertTrue(name, name.startsWith("京东"));
        }

        // each tab has its hint
        find(results.findViewById(R.id.searchresult_tab), "比价").performClick();
        AppRule.idle();
        assertEquals("搜索比价商品", ((EditText) results.findViewById(R.id.search_et)).getHint().toString());

        // back on all platforms: price up, then price down
        find(results.findViewById(R.id.searchresult_tab), "全部").performClick();
        AppRule.idle();
        assertEquals(all, column(results, R.id.product_name).size());
        find(results.findViewById(R.id.search_recommend_tab), "价格").performClick();
        AppRule.idle();
        assertEquals(answer("美食", "sortType", "price"), column(results, R.id.product_name));
        find(results.findViewById(R.id.search_recommend_tab), "价格").performClick();
        AppRule.idle();
        assertEquals(answer("美食", "sortType", "priceDesc"), column(results, R.id.product_name));

        // the drawer: only Pinduoduo; its closing queries again
        find(results.findViewById(R.id.search_recommend_tab), "筛选").performClick();
        DrawerLayout drawer = results.findViewById(R.id.drawerLayout_search);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        for (String other : new String[]{"淘宝", "京东"}) {
            ((CheckBox) find(results.findViewById(R.id.drawlayout_navigration_ll), other)).setChecked(false);
        }
        drawer.closeDrawer(Gravity.RIGHT);
        settle(drawer);
        AppRule.idle();
        names = column(results, R.id.product_name);
        assertTrue(names.size() >= 2);
        for (String name : names) {
            assertTrue(name, name.startsWith("拼多多"));
        }
    }

    // A05-J04: the platform tabs show once loaded, on the first search of a run and later; not loaded, they stay hidden
    @Test
    public void thePlatformTabsShowOnceTheyHaveLoaded() {
        AppRule.backend().failNext("fetchTabList");
        assertEquals(View.GONE, results("面膜", null).findViewById(R.id.searchresult_tab).getVisibility());
        for (String keyword : new String[]{"美食", "口红"}) {
            assertEquals(View.VISIBLE, results(keyword, null).findViewById(R.id.searchresult_tab).getVisibility());
        }
    }

    // A05-J04: the coupon cell keeps the items with coupons of every platform (Tmall too); a second tap drops it
    @Test
    public void theCouponCellShowsTheItemsWithCouponsOfEveryPlatform() {
        for (String keyword : new String[]{"美食", "蓝牙耳机"}) {
            SearchResultActivity results = results(keyword, null);
            View coupon = find(results.findViewById(R.id.search_recommend_tab), "仅看有券");
            coupon.performClick();
            AppRule.idle();
            assertEquals(answer(keyword, "hasCoupon", "1"), column(results, R.id.product_name));
            coupon.performClick();
            AppRule.idle();
            assertEquals(answer(keyword), column(results, R.id.product_name));
        }
        // compare mode turns the cell on by itself
        assertEquals(answer("蓝牙耳机", "eplatform", "bj", "hasCoupon", "1"), column(results("蓝牙耳机", hub()), R.id.product_name));
    }

    // A05-J05
    @Test
    public void aResultOpensItsDetailAComparedItemItsComparisonAndShopAndBuyingAsksToSignIn() {
        SearchResultActivity results = results("蓝牙耳机", null);
        View compared = row(results, 1);
        compared.performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(CompareItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        compared.findViewById(R.id.rob_imme).performClick();
        Intent shop = shadowOf(results).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("url").contains("/go/"));

        results = results("口红", null);
        row(results, 1).performClick();
        Intent product = shadowOf(results).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("403", product.getStringExtra("itemId"));

        // buying a JD item signed out asks to sign in first, for that item
        results = results("手环", null);
        row(results, 1).findViewById(R.id.rob_imme).performClick();
        Intent login = shadowOf(results).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("308", login.getStringExtra("itemId"));

        // an item bought at once (status 3) skips its detail: a tap buys, which signed out asks to sign in
        results = results("防晒霜", null);
        row(results, 1).performClick();
        login = shadowOf(results).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("405", login.getStringExtra("itemId"));
    }

    // A05-J05: the cash-coupon picker
    @Test
    public void buyingSignedInOffersTheCashCouponsAndUsesThePickedOne() {
        AppRule.signIn("13900002222");
        ApiService api = ApiClient.createService(ApiService.class);
        api.obtainCoupon().blockingFirst();
        Map<String, String> claim = new HashMap<>();
        claim.put("coupon_id", "c3");
        api.obtainCoupon(claim).blockingFirst();

        SearchResultActivity results = results("手环", null);
        row(results, 1).findViewById(R.id.rob_imme).performClick();
        AppRule.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponChooseDialog);
        RecyclerView coupons = dialog.findViewById(R.id.choose_coupon_rv);
        assertEquals(2, coupons.getAdapter().getItemCount());
        // the 1.5x rebate coupon (digital items) earns 1.5 times the band's 8.8 rebate
        assertEquals("预计赚:13.2", text(coupons.findViewHolderForAdapterPosition(1).itemView, R.id.coupon_earnmoney_tv));

        // picking another coupon unchecks the one picked before
        coupons.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRule.idle();
        coupons.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRule.idle();
        ImageView before = coupons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.coupon_ck);
        assertEquals(R.drawable.cbox_unchecked, shadowOf(before.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        AppRule.idleFor(1_000);
        Intent jd = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), jd.getComponent().getClassName());
        assertTrue(jd.getStringExtra("url").contains("coupon="));
        Map<String, String> unused = new HashMap<>();
        unused.put("status", "0");
        List<ProductDetail.CashCouponBean> left = api.getCouponList(unused).blockingFirst().getCouponList();
        assertEquals(1, left.size());
    }

    // A05-J06 A05-J03 (compare mode)
    @Test
    public void anUnknownItemInCompareModeCanBeSentForComparison() {
        CompareAllActivity hub = hub();
        SearchResultActivity results = results("口红", hub);
        assertEquals(1, list(results).getAdapter().getItemCount());
        TextView apply = row(results, 0).findViewById(R.id.apply_compare_tv);
        Spanned text = (Spanned) apply.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(apply);
        AppRule.idle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(com.lxj.xpopup.R.id.tv_content)).getText().toString().contains("口红"));

        // its second button copies the service account to look it up in WeChat
        done.findViewById(R.id.tv_ok).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // compare mode lists compared items only (with coupons, the coupon cell is on)
        results = results("美食", hub);
        assertEquals(answer("美食", "eplatform", "bj", "hasCoupon", "1", "filterPlatform", "tb,jd,pdd"), column(results, R.id.product_name));
        assertEquals(4, list(results).getAdapter().getItemCount());
    }

    // A05-J03 A05-J06: failures
    @Test
    public void failuresShowTheNetworkErrorUntilARefreshAndAFailedComparisonRequestSaysSo() {
        AppRule.backend().failNext("searchProducts");
        SearchResultActivity results = results("面膜", null);
        View empty = results.findViewById(R.id.search_result_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("啊…好像网络不太好额", text(empty, R.id.tv_error_layout));
        assertFalse(Screens.shown(LoadingDialog.class).isShowing());
        ((SmartRefreshLayout) results.findViewById(R.id.search_refresh)).autoRefresh();
        AppRule.idleFor(1000);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(answer("面膜"), column(results, R.id.product_name));
        // a keyword typed there fails as well: its suggestions close too
        ((EditText) results.findViewById(R.id.search_et)).setText("口红");
        AppRule.backend().failNext("searchProducts");
        results.findViewById(R.id.startSearch).performClick();
        AppRule.idle();
        assertFalse(SearchActivityTest.suggestPopup().isShowing());

        // nothing found at all: the empty text
        results = results("不存在的东西", null);
        assertEquals("没有结果？试试其他搜索词吧～", text(results.findViewById(R.id.search_result_empty), R.id.tv_error_layout));

        results = results("口红", hub());
        AppRule.backend().failNext("applyCompare");
        TextView apply = row(results, 0).findViewById(R.id.apply_compare_tv);
        Spanned text = (Spanned) apply.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(apply);
        AppRule.idle();
        assertEquals("网络异常!", ShadowToast.getTextOfLatestToast());
    }
}
