package com.veltato.shopping.ui.homepage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.row;
import static testsupport.Screens.withText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltato.shopping.R;
import com.veltato.shopping.common.constants.HomeModuleName;
import com.veltato.shopping.ui.homepage.activity.ActivitiDetailActivity;
import com.veltato.shopping.ui.homepage.activity.LowPriceActivity;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.parity.activity.CompareItemDetailActivity;
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
import com.veltato.shopping.ui.search.activity.SearchActivity;
import com.veltato.shopping.ui.search.activity.SearchResultActivity;
import com.veltato.shopping.widget.countdownview.CountdownView;
import com.veltato.shopping.widget.customerdialog.NoObtainCouponDialog;
import com.veltato.shopping.widget.customerdialog.ObtainCouponDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppRule;
import testsupport.Screens;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.DiskCacheUtil;
import unnamed.JumpDialog;
import unnamed.UserPreferences;
import unnamed.ZeroPriceDialog;

/** A03, the home tab: HomeFragment in MainActivity, its category feeds and HomeTopView's modules. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public AppRule app = new AppRule();

    /** A June afternoon (the 14:00 flash-sale slot runs, no Double-11), unless a test says otherwise. */
    @Before
    public void june() {
        at(6, 15);
    }

    @After
    public void realTime() {
        AppRule.backend().setClock(Clock.systemDefaultZone());
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes every screen and starts afresh, as a new process of the app. */
    private void restart() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        AppRule.clearStatics();
    }

    /** MainActivity as SplashActivity starts it (privacy agreed before, silent guest login), its home tab built. */
    private MainActivity startMain() {
        return Screens.home(screens);
    }

    /** A first start: nothing in the disk cache yet. */
    private MainActivity startFresh() {
        File dir = DiskCacheUtil.getCacheFile(RuntimeEnvironment.getApplication(), "jsonString");
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        return startMain();
    }

    private static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static <T extends Fragment> T page(HomeFragment home, int index, Class<T> type) {
        return type.cast(((FragmentPagerAdapter) home.categoryVpNew.getAdapter()).getItem(index));
    }

    private static CategoryFirstFragment featured(HomeFragment home) {
        CategoryFirstFragment first = page(home, 0, CategoryFirstFragment.class);
        laidOut(first.categoryRv);
        return first;
    }

    /** The titles the tab row shows. */
    private static int tabs(View row) {
        if (row instanceof TextView) {
            return row.isShown() && ((TextView) row).length() > 0 ? 1 : 0;
        }
        int shown = 0;
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            shown += tabs(((ViewGroup) row).getChildAt(i));
        }
        return shown;
    }

    private static int tabs(HomeFragment home) {
        return tabs(home.categoryTablayoutNew);
    }

    private static ViewFlipper flipper(View banner) {
        return (ViewFlipper) ((ViewGroup) banner).getChildAt(0);
    }

    private static String started(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    private static int shown(Class<? extends Dialog> type) {
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                shown++;
            }
        }
        return shown;
    }

    private static void at(int month, int day) {
        at(LocalDateTime.of(2026, month, day, 15, 0));
    }

    private static void at(LocalDateTime time) {
        AppRule.backend().setClock(Clock.fixed(time.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
    }

    private static ApiService api() {
        return ApiClient.createService(ApiService.class);
    }

    private static Map<String, String> fields(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** How many products a feed has in all. */
    private static int feedSize(String... filter) {
        Map<String, String> query = fields(filter);
        query.putAll(fields("pageIndex", "1", "pageSize", "1000"));
        return api().getProductList(query).blockingFirst().getProductList().size();
    }

    // A03-J01 A03-J03 A05-J01
    @Test
    public void homeShowsTheCategoryTabsAndSearchHintsFromTheNetworkThenFromItsDiskCache() throws InterruptedException {
        MainActivity main = startFresh();
        HomeFragment home = home(main);
        // the featured tab and the five categories of the catalogue, one page each
        assertEquals(6, tabs(home));
        assertEquals(6, home.categoryVpNew.getAdapter().getCount());
        assertTrue(page(home, 0, Fragment.class) instanceof CategoryFirstFragment);
        assertTrue(page(home, 3, Fragment.class) instanceof CategoryOtherFragment);

        // the search hint shows a hot word; a tap opens the search with the word on screen
        String word = ((TextView) flipper(home.searchTextHint).getCurrentView()).getText().toString();
        assertFalse(word.isEmpty());
        flipper(home.searchTextHint).performClick();
        Intent search = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(word, search.getStringExtra("SEARCH_HINT_WORD"));
        // the search screen offers the word, and searches it when the box is left empty
        SearchActivity entry = Screens.open(SearchActivity.class, search);
        assertEquals(word, ((TextView) entry.findViewById(R.id.search_et)).getHint().toString());
        entry.findViewById(R.id.startSearch).performClick();
        assertEquals(word, shadowOf(entry).getNextStartedActivityForResult().intent.getStringExtra("searchKeyWords"));

        // the next start, with the backend down, builds the tabs from the disk cache
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !cached()) {
            Thread.sleep(20);
        }
        restart();
        AppRule.backend().failNext("getHomeCategories");
        assertEquals(6, tabs(home(startMain())));
    }

    private static boolean cached() {
        String[] files = DiskCacheUtil.getCacheFile(RuntimeEnvironment.getApplication(), "jsonString").list();
        for (String f : files == null ? new String[0] : files) {
            if (f.endsWith(".0")) {
                return true;
            }
        }
        return false;
    }

    // A03-J01, the harmless mistake: the tabs cannot be had, and a tap on the error view loads them
    @Test
    public void aFailedTabLoadShowsTheErrorViewAndATapLoadsThemAgain() {
        AppRule.backend().failNext("getHomeCategories");
        HomeFragment home = home(startFresh());
        assertEquals(0, tabs(home));
        View error = withText((View) home.categoryVpNew.getParent(), home.getString(R.string.network_error));
        ((View) error.getParent()).performClick();
        AppRule.idle();
        assertEquals(6, tabs(home));
    }

    // A03-J02
    @Test
    public void theCategoryPopupListsTheTabsAndOpensThePickedOne() {
        MainActivity main = startMain();
        HomeFragment home = home(main);
        home.moreCategoryArrow.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = popup.getContentView().findViewById(R.id.category_pop_item);
        assertEquals(6, grid.getAdapter().getItemCount());
        row(laidOut(grid), 2).performClick();
        assertFalse(popup.isShowing());
        assertEquals(2, home.categoryVpNew.getCurrentItem());
    }

    // A03-J08: an entry of the icon grid opens the screen its route names, with its parameters
    @Test
    public void aModuleEntryOpensTheScreenOfItsRoute() {
        MainActivity main = startMain();
        View top = featured(home(main)).homeTopView;
        row(laidOut(top.findViewById(R.id.home_jinggang_rv)), 0).performClick();
        Intent topic = nextStarted(main);
        assertEquals(ActivitiDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertNotNull(topic.getStringExtra("topic"));
        assertEquals(HomeModuleName.jingang.getName(), ((java.util.Map<?, ?>) topic.getSerializableExtra("dotParams")).get("from"));
    }

    // A03-J04
    @Test
    public void theWithdrawalTickerShowsTheLatestWithdrawals() {
        // two users withdraw the rebate of a purchase
        for (String phone : new String[]{"13811110001", "13811110002"}) {
            AppRule.signIn(phone);
            api().requestCoupon(fields("itemId", "101")).blockingFirst();
            api().confirmReceipt(api().getOrderList(fields()).blockingFirst().getOrderList().get(0).getOrder_id()).blockingFirst();
            api().bindAliPayAccount(fields("accountName", phone, "realName", "用户" + phone.substring(9))).blockingFirst();
            api().withdraw(api().getAccountList().blockingFirst().getAccountList().get(0).getId(), "1", "").blockingFirst();
        }
        restart();
        HomeFragment home = home(startMain());
        assertEquals(0, flipper(home.recordShowView).getChildCount());
        AppRule.idleFor(1000);
        assertEquals(View.VISIBLE, home.recordShowView.getVisibility());
        ViewFlipper records = flipper(home.recordShowView);
        assertTrue(records.getChildCount() >= 2);
        assertNotNull(withText(records.getChildAt(0), api().getWithdrawRecords().blockingFirst().getRecords().get(0).getText()));
    }

    // A03-J05
    @Test
    public void theHomeAdShowsFourTimesADayAndLeavesAFloatingImage() {
        int shows = 0;
        for (int start = 0; start < 5; start++) {
            restart();
            ShadowDialog.reset();
            MainActivity main = startMain();
            HomeFragment home = home(main);
            AppRule.idleFor(2000);
            if (shown(ZeroPriceDialog.class) > 0) {
                shows++;
                if (shows == 1) {
                    // the ad itself opens the topic it names, and leaves no floating image
                    ShadowDialog.getLatestDialog().findViewById(R.id.ad_img).performClick();
                    AppRule.idle();
                    assertEquals(ActivitiDetailActivity.class.getName(), started(main));
                    assertEquals(View.GONE, home.double11Gif.getVisibility());
                    continue;
                }
                // closed without its OK: the floating image stays until it is tapped, and leads there too
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
                AppRule.idle();
                assertEquals(View.VISIBLE, home.double11Gif.getVisibility());
                home.double11Gif.performClick();
                assertEquals(View.GONE, home.double11Gif.getVisibility());
                assertEquals(ActivitiDetailActivity.class.getName(), started(main));
            }
        }
        assertEquals(4, shows);
    }

    // A03-J05: a guest, then a signed-in user, on the Mine tab when the ad would load: it waits for the home tab
    @Test
    public void theHomeAdWaitsForTheHomeTabWhenTheUserHasLeftIt() {
        for (String phone : new String[]{null, "13811110006"}) {
            restart();
            ShadowDialog.reset();
            if (phone != null) {
                AppRule.signIn(phone);
            }
            MainActivity main = startMain();
            ShadowDialog.reset(); // the signed-in user's zero-price offer, shown at once
            ViewGroup tabs = main.findViewById(R.id.alphaIndicator);
            tabs.getChildAt(2).performClick();
            AppRule.idleFor(2000);
            assertEquals(0, shown(ZeroPriceDialog.class));
            tabs.getChildAt(0).performClick();
            AppRule.idleFor(2000);
            Screens.shown(ZeroPriceDialog.class).findViewById(R.id.tv_cancel).performClick();
            AppRule.idle();
            assertEquals(View.VISIBLE, home(main).double11Gif.getVisibility());
        }
    }

    // A03-J06 A03-J12
    @Test
    public void theFeaturedFeedPagesThirtyAtATimeWithTheHotWordsInAtTheirPlace() {
        MainActivity main = startMain();
        CategoryFirstFragment first = featured(home(main));
        RecyclerView.Adapter<?> feed = first.categoryRv.getAdapter();
        // 30 products, the hot-word row at kwIndex 6 and the ad card at 12, which opens its topic
        assertEquals(32, feed.getItemCount());
        row(laidOut(first.categoryRv), 12).performClick();
        assertEquals(LowPriceActivity.class.getName(), started(main));
        RecyclerView words = laidOut(row(laidOut(first.categoryRv), 6).findViewById(R.id.hot_recommend_insert));
        // a word finds what the search screen finds for it
        for (String word : new String[]{"连衣裙", "坚果"}) {
            ((View) withText(words, word).getParent()).performClick();
            SearchResultActivity results = Screens.open(SearchResultActivity.class, nextStarted(main));
            RecyclerView found = results.findViewById(R.id.search_recommend_rv);
            assertEquals(1 + api().searchProducts(fields("keyword", word), "t").blockingFirst().getProductList().size(), found.getAdapter().getItemCount());
        }

        // the next page brings the rest
        first.categoryRefresh.autoLoadMore();
        AppRule.idleFor(1000);
        assertEquals(32 + feedSize() - 30, feed.getItemCount());
    }

    // A03-J06, the harmless mistake: the feed's first page cannot be had, and its error view retries it
    @Test
    public void aFailedFeedShowsTheErrorViewAndItsRetryLoadsTheFirstPage() {
        // the featured page loads when it is made and again when the other pages join it
        AppRule.backend().failNext("getProductList");
        AppRule.backend().failNext("getProductList");
        CategoryFirstFragment first = featured(home(startFresh()));
        assertEquals(0, first.categoryRv.getAdapter().getItemCount());
        View error = withText((View) first.categoryRv.getParent(), "网络异常,请稍后重试!");
        ((View) error.getParent()).performClick();
        AppRule.idle();
        assertEquals(32, first.categoryRv.getAdapter().getItemCount());
    }

    // A03-J07
    @Test
    public void anotherCategoryLoadsItsFeedOnlyWhenShown() {
        HomeFragment home = home(startMain());
        CategoryOtherFragment food = page(home, 2, CategoryOtherFragment.class);
        AppRule.idleFor(600);
        assertEquals(0, food.categoryRv.getAdapter().getItemCount());
        home.categoryVpNew.setCurrentItem(2);
        AppRule.idleFor(600);
        // the category's products and its hot-word row
        assertEquals(feedSize("categoryId", "2") + 1, food.categoryRv.getAdapter().getItemCount());
    }

    // A03-J08
    @Test
    public void theHomeModulesShowBannersEntriesTweetsBestSellersBlocksAndTheFlashSaleCountdown() {
        CategoryFirstFragment first = featured(home(startMain()));
        View top = first.homeTopView;
        assertNotNull(top.findViewById(R.id.homebanner_layout));
        // the four topics, the flash sale, the older comparison list, the videos, the comparison hub, the low-price page
        assertEquals(9, ((RecyclerView) top.findViewById(R.id.home_jinggang_rv)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) top.findViewById(R.id.home_zhongcao_rv)).getAdapter().getItemCount());
        // the best sellers come from their own call
        assertEquals(3, ((RecyclerView) top.findViewById(R.id.recommend_week_item)).getAdapter().getItemCount());
        // the topics, then a video and a shop's page
        assertEquals(6, ((RecyclerView) top.findViewById(R.id.home_fourtype_rv)).getAdapter().getItemCount());
        // the flash sale counts down to the end of the running slot
        CountdownView countdown = top.findViewById(R.id.timelimit_title_second);
        long left = countdown.getRemainTime();
        assertTrue(left > 0);
        AppRule.idleFor(2000);
        assertEquals(left - 2000, countdown.getRemainTime(), 1000);
    }

    // A03-J08: an app's big banner (type 10) shows only while that app is missing; the zero-price offer (type 22) once
    @Test
    public void theAppBannerShowsWhileItsAppIsMissingAndTheZeroPriceOfferOnce() {
        AppRule.signIn("13811110006");
        ViewGroup top = featured(home(startMain())).homeTopView;
        ViewGroup banner = top.getChildAt(0).findViewById(R.id.homebanner_layout); // the big banner leads the modules
        assertEquals(5, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount()); // the four topics and the JD app
        assertEquals(1, shown(ZeroPriceDialog.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, shown(ZeroPriceDialog.class));
        restart();
        top = featured(home(startMain())).homeTopView;
        ViewGroup tiny = top.getChildAt(3).findViewById(R.id.homebanner_layout); // after the icons and the flash sale
        assertEquals(5, ((ViewPager) tiny.getChildAt(0)).getAdapter().getCount()); // the four topics and the offer
        assertEquals(0, shown(ZeroPriceDialog.class));

        android.content.pm.PackageInfo jd = new android.content.pm.PackageInfo();
        jd.packageName = "com.jingdong.app.mall";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(jd);
        restart();
        banner = featured(home(startMain())).homeTopView.getChildAt(0).findViewById(R.id.homebanner_layout);
        assertEquals(4, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount()); // JD installed: no JD app banner
    }

    // A03-J08: the flash sale's end reloads the featured page, which then counts down the next slot
    @Test
    public void theEndOfTheFlashSaleSlotReloadsTheFeaturedPage() {
        at(LocalDateTime.of(2026, 6, 15, 19, 59, 58));
        CategoryFirstFragment first = featured(home(startMain()));
        CountdownView countdown = first.homeTopView.findViewById(R.id.timelimit_title_second);
        assertEquals(2000, countdown.getRemainTime());

        at(LocalDateTime.of(2026, 6, 15, 20, 0, 5));
        AppRule.idleFor(2000);
        assertEquals(0, countdown.getRemainTime());
        AppRule.idleFor(4000);
        CountdownView next = first.homeTopView.findViewById(R.id.timelimit_title_second);
        assertEquals((4 * 3600 - 5) * 1000L, next.getRemainTime());
    }

    // A03-J05: the count of the day is per ad; a new day or another ad starts it again
    @Test
    public void theAdCountStartsAgainOnANewDayAndForAnotherAd() {
        UserPreferences.setLastAdId("ad-new");
        UserPreferences.setAdShowCount(4);
        UserPreferences.setLastAdShowTime(System.currentTimeMillis());
        home(startMain());
        AppRule.idleFor(2000);
        assertEquals(0, shown(ZeroPriceDialog.class));

        UserPreferences.setLastAdShowTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        restart();
        home(startMain());
        AppRule.idleFor(2000);
        assertEquals(1, shown(ZeroPriceDialog.class));
        assertEquals(1, UserPreferences.getAdShowCount());

        UserPreferences.setLastAdId("ad-old");
        UserPreferences.setAdShowCount(4);
        restart();
        ShadowDialog.reset();
        home(startMain());
        AppRule.idleFor(2000);
        assertEquals(1, shown(ZeroPriceDialog.class));
        assertEquals("ad-new", UserPreferences.getLastAdId());
    }

    // A03-J10
    @Test
    public void aFeedItemOpensTheComparisonOrTheProductPage() {
        MainActivity main = startMain();
        CategoryFirstFragment first = featured(home(main));
        boolean sawCompared = false;
        boolean sawPlain = false;
        for (int i = 0; i < 6; i++) {
            View item = row(laidOut(first.categoryRv), i);
            boolean compared = item.findViewById(R.id.compare_price_ll).getVisibility() == View.VISIBLE;
            item.performClick();
            assertEquals(compared ? CompareItemDetailActivity.class.getName() : ProductDetailActivity.class.getName(), started(main));
            sawCompared |= compared;
            sawPlain |= !compared;
        }
        assertTrue(sawCompared && sawPlain);
    }

    // A03-J11
    @Test
    public void theBuyButtonAsksForALoginThenShowsTheJumpToTheShop() {
        MainActivity main = startMain();
        CategoryFirstFragment first = featured(home(main));
        row(laidOut(first.categoryRv), 0).findViewById(R.id.rob_imme).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        AppRule.signIn("13811110003");
        row(laidOut(first.categoryRv), 0).findViewById(R.id.rob_imme).performClick();
        assertEquals(1, shown(JumpDialog.class));
    }

    // A03-J09 A03-J13
    @Test
    public void inDouble11TheHomeTurnsPurpleAndItsCouponIsClaimedAfterALogin() {
        at(11, 5);
        MainActivity main = startMain();
        HomeFragment home = home(main);
        CategoryFirstFragment first = featured(home);
        // the Double-11 theme: no red head and no ticker, the header in the campaign's colours
        assertEquals(View.GONE, home.homeBcRed.getVisibility());
        assertEquals("gone", home.recordShowView.getTag());
        assertTrue(home.homeRl.getBackground() instanceof GradientDrawable);

        RecyclerView coupons = first.homeTopView.findViewById(R.id.home_coupon_rv);
        assertEquals(2, coupons.getAdapter().getItemCount());
        // not signed in: the login page
        row(laidOut(coupons), 0).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        AppRule.signIn("13811110004");
        row(laidOut(coupons), 0).performClick();
        assertEquals(1, shown(ObtainCouponDialog.class));
        Screens.layout(main);
        coupons = first.homeTopView.findViewById(R.id.home_coupon_rv);
        assertEquals("已领取", ((TextView) row(laidOut(coupons), 0).findViewById(R.id.home_coupon_bt)).getText().toString());
    }

    // A03-J09, the harmless mistake: a coupon claimed elsewhere meanwhile is refused, and the app says so
    @Test
    public void aCouponAlreadyHeldIsRefusedWithTheNotObtainedDialog() {
        at(11, 6);
        AppRule.signIn("13811110005");
        CategoryFirstFragment first = featured(home(startMain()));
        // claimed elsewhere (another device of this user) after the page showed it open to claim
        api().obtainCoupon(fields("coupon_id", "c2", "time", "14")).blockingFirst();
        row(laidOut(first.homeTopView.findViewById(R.id.home_coupon_rv)), 0).performClick();
        assertEquals(1, shown(NoObtainCouponDialog.class));
        assertEquals(0, shown(ObtainCouponDialog.class));
    }
}
