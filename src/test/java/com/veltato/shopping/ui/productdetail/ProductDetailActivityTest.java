package com.veltato.shopping.ui.productdetail;

import static com.veltato.shopping.ui.productdetail.DetailScreens.api;
import static com.veltato.shopping.ui.productdetail.DetailScreens.next;
import static com.veltato.shopping.ui.productdetail.DetailScreens.openDetail;
import static com.veltato.shopping.ui.productdetail.DetailScreens.row;
import static com.veltato.shopping.ui.productdetail.DetailScreens.start;
import static com.veltato.shopping.ui.productdetail.DetailScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppRule.signIn;
import static testsupport.Screens.jump;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.ui.homepage.activity.LimitTimeBuyActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.widget.customerdialog.ShowSharePostDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import testsupport.AppRule;
import unnamed.CouponSelectDialog;
import unnamed.FreeBuyNoticeDialog;
import unnamed.JumpDialog;
import unnamed.NoticeDialog;
import unnamed.RecommendDialog;
import unnamed.ShareDialog;
import unnamed.ZeroBuyDialog;

/** A06: the product detail page (ProductDetailActivity) and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** A click, and the looper run that re-enables ButterKnife's clicks. */
    private static void click(View view) {
        view.performClick();
        AppRule.idle();
    }

    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View clickableImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickableImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A user buys, receives and withdraws, so the withdrawal ticker has a line. */
    private static void someoneWithdraws(String phone) {
        signIn(phone);
        Map<String, String> buy = new HashMap<>();
        buy.put("itemId", "102");
        api().requestCoupon(buy).blockingFirst();
        api().confirmReceipt(api().getOrderList(new HashMap<>()).blockingFirst().getOrderList().get(0).getOrder_id()).blockingFirst();
        Map<String, String> alipay = new HashMap<>();
        alipay.put("realName", "张三");
        alipay.put("accountName", phone);
        api().bindAliPayAccount(alipay).blockingFirst();
        api().withdraw(api().getAccountList().blockingFirst().getAccountList().get(0).getId(), "1", "").blockingFirst();
    }

    // A06-J01 A02-J10 (the backend's answer read into ProductDetail and its beans)
    @Test
    public void detailShowsPricesCouponRebateShopsAndTicker() {
        someoneWithdraws("13900000001");
        ProductDetailActivity withCoupon = openDetail("101");
        assertEquals("去天猫,领券购买", withCoupon.bottomRight.getText().toString());
        assertEquals("下单返 ¥8.5", withCoupon.buyNoocoupon.getText().toString());
        View top = row(withCoupon.productDetailRv, 0);
        assertEquals("30元优惠券", text(top, R.id.coupon_money));
        assertEquals("¥159", text(top, R.id.original_price));
        assertTrue(text(top, R.id.goods_name).endsWith("春季新款碎花连衣裙女收腰显瘦中长款"));
        assertEquals(View.VISIBLE, withCoupon.textBannerView.getVisibility());
        // a banner image opens the zoom viewer, which any key closes
        clickableImage(top.findViewById(R.id.iv_good_detai_img)).performClick();
        assertEquals(View.VISIBLE, withCoupon.mImageWatcher.getVisibility());
        assertTrue(withCoupon.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(withCoupon.mImageWatcher.getVisibility() == View.VISIBLE);
        RecyclerView recommended = row(withCoupon.productDetailRv, 3).findViewById(R.id.detail_recommend_rv);
        assertEquals(5, recommended.getAdapter().getItemCount());

        ProductDetailActivity noCoupon = jump(ProductDetailActivity.class,
                "{type:'native',url:'/baice100/productdetail',param:{itemId:'104'}}");
        assertEquals("去天猫购买", noCoupon.bottomRight.getText().toString());
        assertEquals(View.GONE, row(noCoupon.productDetailRv, 0).findViewById(R.id.goods_description_ll).getVisibility());

        // the same face mask on Taobao and Tmall: the other shop's row opens its detail
        ProductDetailActivity compared = openDetail("401");
        ViewGroup shops = row(compared.productDetailRv, 0).findViewById(R.id.compare_shop_info);
        assertEquals(3, shops.getChildCount());
        shops.getChildAt(2).performClick();
        assertEquals("402", next(compared).getStringExtra("itemId"));
    }

    // A06-J01
    @Test
    public void unknownItemShowsTheErrorView() {
        ProductDetailActivity gone = openDetail("999");
        String error = gone.getString(R.string.network_error);
        View root = gone.findViewById(android.R.id.content);
        assertTrue(showsText(root, error));
        assertEquals(0, gone.productDetailRv.getAdapter().getItemCount());
    }

    // A06-J01: failed recommendations come on a pull of the page
    @Test
    public void failedRecommendationsComeOnAPull() {
        AppRule.backend().failNext("getItemRecommendList");
        ProductDetailActivity detail = openDetail("103");
        assertEquals(0, ((RecyclerView) row(detail.productDetailRv, 3).findViewById(R.id.detail_recommend_rv)).getAdapter().getItemCount());
        detail.productDetailRefresh.autoRefresh();
        AppRule.idleFor(3000);
        assertEquals(5, ((RecyclerView) row(detail.productDetailRv, 3).findViewById(R.id.detail_recommend_rv)).getAdapter().getItemCount());
    }

    // A06-J01: a new-user item recommends the new-user topic on its first load, whenever its detail arrives
    @Test
    public void newUserItemRecommendsTheNewUserTopicOnItsFirstLoad() {
        TestScheduler io = new TestScheduler(); // the answers come after the page has asked for both
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ProductDetailActivity detail = openDetail("101");
        io.triggerActions();
        assertEquals(6, ((RecyclerView) row(detail.productDetailRv, 3).findViewById(R.id.detail_recommend_rv)).getAdapter().getItemCount());
    }

    // A06-J04
    @Test
    public void cashCouponPickerChangesTheRebate() {
        signIn("13900000004");
        api().obtainCoupon().blockingFirst();
        ProductDetailActivity detail = openDetail("103");
        assertEquals("新人无门槛券 : 5", detail.shihuiquanTv.getText().toString());
        assertEquals("下单返 ¥9.20", detail.buyNoocoupon.getText().toString());

        click(detail.shihuiquanRl);
        CouponSelectDialog picker = (CouponSelectDialog) ShadowDialog.getLatestDialog();
        RecyclerView coupons = picker.findViewById(R.id.choose_coupon_rv);
        assertEquals(2, coupons.getAdapter().getItemCount());
        assertEquals("不使用实惠券", text(row(coupons, 1), R.id.coupon_type_tv));
        row(coupons, 1).performClick();
        assertFalse(picker.isShowing());
        assertEquals("不使用优惠券", detail.shihuiquanTv.getText().toString());
        assertEquals("下单返 ¥4.2", detail.buyNoocoupon.getText().toString());

        // another user without coupons: no coupon row
        signIn("13900000014");
        assertEquals(View.GONE, openDetail("201").shihuiquanRl.getVisibility());
    }

    // A06-J05 A06-J02
    @Test
    public void newUserItemAsksForLoginThenForConfirmation() {
        ProductDetailActivity loggedOut = openDetail("101");
        click(loggedOut.bottomRight);
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.withdraw_sign_bt).performClick();
        assertEquals(LoginActivity.class.getName(), next(loggedOut).getComponent().getClassName());

        signIn("13900000005");
        ProductDetailActivity newUser = openDetail("101");
        click(newUser.bottomRight);
        ZeroBuyDialog confirm = (ZeroBuyDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ensure_use).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof JumpDialog);
    }

    // A06-J05
    @Test
    public void zeroBuyOnceADay() throws InterruptedException {
        signIn("13900000006");
        ProductDetailActivity zero = openDetail("106");
        assertEquals("下单返 ¥59", zero.buyNoocoupon.getText().toString());
        click(zero.bottomRight);
        FreeBuyNoticeDialog notice = (FreeBuyNoticeDialog) ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.know_more_freebuy).performClick();
        assertTrue(next(zero).getStringExtra("url").contains("/h5/customer.html"));
        notice.findViewById(R.id.freebuy_bt).performClick();
        AppRule.idleFor(1500);
        assertEquals(1, api().getOrderList(new HashMap<>()).blockingFirst().getOrderList().size());

        // a second zero-buy the same day: the server says 1001 and the page offers "明日再战"
        Thread.sleep(2100); // the page takes one click in two seconds (wall clock)
        click(zero.bottomRight);
        ((FreeBuyNoticeDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.freebuy_bt).performClick();
        AppRule.idleFor(1500);
        FreeBuyNoticeDialog tomorrow = (FreeBuyNoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("明日再战", text(tomorrow.getWindow().getDecorView(), R.id.freebuy_bt));
        tomorrow.findViewById(R.id.freebuy_bt).performClick();
        assertTrue(zero.isFinishing());

        ProductDetailActivity taken = openDetail("106");
        assertEquals(taken.getString(R.string.zero_buy_produc_notice), taken.bottomRight.getText().toString());
        ShadowDialog.reset();
        click(taken.bottomRight);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // A06-J06
    @Test
    public void lookMoreListsRecommendationsThatOpenTheirDetail() {
        ProductDetailActivity related = openDetail("103");
        AppRule.backend().failNext("getItemRecommendList"); // a failed first page comes on a pull
        row(related.productDetailRv, 3).findViewById(R.id.look_more_tv).performClick();
        RecommendDialog more = (RecommendDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = more.findViewById(R.id.dialog_recommend_rv);
        assertEquals(0, grid.getAdapter().getItemCount());
        ((SmartRefreshLayout) more.findViewById(R.id.refresh_diaog_layout)).autoRefresh();
        AppRule.idleFor(3000);
        assertEquals(5, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();
        assertFalse(more.isShowing());
        assertEquals("105", next(related).getStringExtra("itemId"));

        // a new-user item recommends the new-user topic
        ProductDetailActivity forNewUsers = openDetail("101");
        row(forNewUsers.productDetailRv, 3).findViewById(R.id.look_more_tv).performClick();
        RecyclerView newItems = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recommend_rv);
        assertEquals(api().getTopicProductList(topicNew(), "t").blockingFirst().getProductList().size(),
                newItems.getAdapter().getItemCount());
    }

    private static Map<String, String> topicNew() {
        Map<String, String> params = new HashMap<>();
        params.put("topic", "new");
        params.put("pageIndex", "1");
        params.put("pageSize", "20");
        return params;
    }

    // A06-J07
    @Test
    public void shopRowOpensTheSortableShopList() {
        ProductDetailActivity detail = openDetail("103");
        click(row(detail.productDetailRv, 0).findViewById(R.id.shop_detail_ll));
        Intent intent = next(detail);
        assertEquals("s2", intent.getStringExtra("sellerId"));
        ShopProductActivity shop = start(ShopProductActivity.class, intent);
        assertEquals("小城衣橱", shop.shopName.getText().toString());
        assertEquals(3, shop.hotRecommendRv.getAdapter().getItemCount());
        assertTrue(text(row(shop.hotRecommendRv, 0), R.id.product_name).contains("纯棉宽松短袖T恤"));
        shop.findViewById(R.id.sort_price_ll).performClick();
        shop.findViewById(R.id.sort_price_ll).performClick();
        assertTrue(text(row(shop.hotRecommendRv, 0), R.id.product_name).contains("高腰阔腿牛仔裤"));
        row(shop.hotRecommendRv, 0).performClick();
        assertEquals("103", next(shop).getStringExtra("itemId"));
        shop.findViewById(R.id.sort_savemoney).performClick(); // the rebate tab: the highest rebate first
        assertTrue(text(row(shop.hotRecommendRv, 0), R.id.product_name).contains("法式复古衬衫"));

        // Pinduoduo items have no shop page
        ProductDetailActivity pdd = openDetail("105");
        click(row(pdd.productDetailRv, 0).findViewById(R.id.shop_detail_ll));
        assertNull(next(pdd));
    }

    // A06-J08
    @Test
    public void shareOffersTokenPosterAndWeChat() {
        signIn("13900000008");
        ProductDetailActivity taobao = openDetail("103");
        click(taobao.shareBottomTv);
        ShareDialog panel = (ShareDialog) ShadowDialog.getLatestDialog();
        RecyclerView channels = panel.findViewById(R.id.bottom_sheet_rv);
        assertEquals(4, channels.getAdapter().getItemCount());

        row(channels, 3).performClick();
        ClipboardManager clipboard = (ClipboardManager) taobao.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("打开手机淘宝"));
        assertEquals("淘口令复制成功!", ShadowToast.getTextOfLatestToast());

        ProductDetailActivity poster = openDetail("103");
        click(poster.shareBottomTv);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_rv), 2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowSharePostDialog);

        // WeChat: not bound yet, so WeChat authorises first; its answer (event 12) binds, then shares
        ProductDetailActivity weChat = openDetail("103");
        click(weChat.shareBottomTv);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_rv), 0).performClick();
        EventBus.getDefault().post(new EventBusBean(12, "wx-code"));
        assertEquals(1, com.veltato.shopping.MyApplication.getInstance().getUserInfo().getHasWeixin());

        ProductDetailActivity jd = openDetail("308");
        click(jd.shareBottomTv);
        assertEquals(3, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_rv)).getAdapter().getItemCount());
    }

    // A06-J10
    @Test
    public void flashSaleGuessesOpenTheDetailForAResult() {
        LimitTimeBuyActivity sale = jump(LimitTimeBuyActivity.class, "{type:'native',url:'/baice100/limitTimeBuy'}");
        RecyclerView products = sale.findViewById(R.id.limit_time_buy_rv);
        for (int last = products.getAdapter().getItemCount() - 1, position = last - 1; position <= last; position++) {
            View guess = row(products, position); // a "guess you like" row under the sale
            guess.performClick();
            ShadowActivity.IntentForResult started = shadowOf(sale).getNextStartedActivityForResult();
            assertEquals(1100, started.requestCode);
            assertEquals("limitbuy", ((Map<?, ?>) started.intent.getSerializableExtra("dotParams")).get("from"));
            assertFalse(started.intent.hasExtra("shareUserId"));
            ProductDetailActivity detail = start(ProductDetailActivity.class, started.intent);
            assertTrue(text(row(detail.productDetailRv, 0), R.id.goods_name).endsWith(text(guess, R.id.product_name)));
        }
    }
}
