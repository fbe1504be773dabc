package com.veltato.shopping.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.shown;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
import com.veltato.shopping.ui.mine.activity.BrowseHistoryActivity;
import com.veltato.shopping.ui.mine.activity.ContactActivity;
import com.veltato.shopping.ui.mine.activity.CouponActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.mine.activity.LoginDialogActivity;
import com.veltato.shopping.ui.mine.activity.MyOrderActivity;
import com.veltato.shopping.ui.mine.activity.RedWalletActivity;
import com.veltato.shopping.ui.mine.activity.SaveMoneyDetailActivity;
import com.veltato.shopping.ui.mine.activity.SaveMoneyOnlineActivity;
import com.veltato.shopping.ui.mine.activity.SettingActivity;
import com.veltato.shopping.ui.mine.activity.ShareOrderActivity;
import com.veltato.shopping.ui.mine.activity.ShoppingHelperIntro;
import com.veltato.shopping.ui.mine.activity.WithDrawActivity;
import com.veltato.shopping.widget.customerdialog.SignInSuccessDialog;

import unnamed.ShareDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.WeChat;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.SplashActivity;
import com.veltato.shopping.ui.mine.fragment.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import testsupport.AppRule;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.PreferenceDelegate;

/** A09: the Mine tab (account overview, withdrawal notice, feature entries, invite, WeChat), contact and browse history. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Rule
    public AppRule app = new AppRule();

    private MainActivity host;

    /** Starts the app as a user does (splash, silent login, main screen) and opens the Mine tab. */
    private View mineTab() {
        PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.skip).performClick();
        host = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((ViewGroup) host.findViewById(R.id.alphaIndicator)).getChildAt(2).performClick();
        AppRule.idleFor(600);
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Starts the app, opens the Mine tab and taps one of its entries: the intent of the screen it opens. */
    static Intent entry(int id) {
        MineTest test = new MineTest();
        test.tap(test.mineTab(), id);
        Intent started = test.started();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the start's own, for results too
        return started;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ApiService api() {
        return ApiClient.createService(ApiService.class);
    }

    // A09-J01 A08-J05
    @Test
    public void mineShowsTheAccountAndAPullRefreshesIt() {
        View mine = mineTab();
        assertEquals("点击登录", text(mine, R.id.nike_name));
        assertEquals("可提现0.0元", text(mine, R.id.cash_money));

        for (String[] user : new String[][]{{"13655501001", "小明"}, {"13655501002", "小红"}}) {
            AppRule.signIn(user[0]);
            api().modifyNickname(user[1]).blockingFirst();
            AppRule.clearStatics();
            mine = mineTab();
            assertEquals(user[1], text(mine, R.id.nike_name));
            assertEquals(View.VISIBLE, mine.findViewById(R.id.weixin_reject).getVisibility());

            // changed elsewhere: a pull fetches the account again
            api().modifyNickname(user[1] + "呀").blockingFirst();
            ((SmartRefreshLayout) mine.findViewById(R.id.mine_smartrefresh)).autoRefresh();
            AppRule.idleFor(3000);
            assertEquals(user[1] + "呀", text(mine, R.id.nike_name));
        }
    }

    // A09-J11
    @Test
    public void contactCopiesTheServiceAccountsToTheClipboard() {
        View mine = mineTab();
        tap(mine, R.id.call_services_rl);
        ContactActivity contact = Screens.open(ContactActivity.class, started());
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        contact.findViewById(R.id.contact_qq_copy_btn).performClick();
        assertEquals("100000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        contact.findViewById(R.id.contact_wx_copy_btn).performClick();
        assertEquals("service_account_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        assertEquals("联系客服", ((TextView) contact.findViewById(R.id.tv_title)).getText().toString());
    }

    // A09-J12
    @Test
    public void historyPagesTheViewedItemsOpensAndBuysThemAndClearsThem() {
        AppRule.signIn("13655501501");
        String[] viewed = {"101", "102", "103", "104", "105", "106", "201", "202", "203", "204", "205", "206"};
        for (String itemId : viewed) {
            api().getProductDetail(itemId, "list").blockingFirst(); // each detail page the user opened
        }
        View mine = mineTab();
        tap(mine, R.id.history_browse_fl);
        // the first load fails: the error view, whose tap loads again (the status layer wraps the refresh layout)
        AppRule.backend().failNext("getBrowseHistory");
        BrowseHistoryActivity history = Screens.open(BrowseHistoryActivity.class, started());
        RecyclerView list = history.findViewById(R.id.browse_history_rv);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        ViewGroup status = (ViewGroup) refresh.getParent();
        ViewGroup error = (ViewGroup) status.getChildAt(status.getChildCount() - 1);
        assertEquals(history.getString(R.string.network_error), ((TextView) error.getChildAt(1)).getText().toString());
        error.performClick();
        Screens.laidOut(list);
        assertEquals(10, list.getAdapter().getItemCount());

        // the next page comes at the list's end; the page after it is empty and ends the paging
        refresh.autoLoadMore();
        AppRule.idleFor(3000);
        assertEquals(12, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        AppRule.idleFor(3000);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(RefreshState.None, refresh.getState());

        // newest first: the last item viewed opens its detail page, its buy button the JD coupon page
        Screens.laidOut(list);
        Screens.row(list, 0).performClick();
        Intent detail = Screens.nextStarted(history);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("206", detail.getStringExtra("itemId"));
        Screens.row(list, 0).findViewById(R.id.rob_imme).performClick();
        AppRule.idleFor(1000);
        Intent buy = Screens.nextStarted(history);
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());

        // clear all, after confirming: the list empties here and on the server
        history.findViewById(R.id.ib_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(api().getBrowseHistory(new HashMap<>(), "list").blockingFirst().getProductList().isEmpty());
    }

    private void tap(View mine, int id) {
        LoginTest.allowClick();
        mine.findViewById(id).performClick();
        AppRule.idle();
    }

    private Intent started() {
        return Screens.nextStarted(host);
    }

    // A09-J02
    @Test
    public void theNewUsersWithdrawalCardIsShownOnceAndLeadsToWithdrawalOrPhoneBinding() {
        // a user with a phone: the card's button opens withdrawal
        AppRule.signIn("13655501101");
        View mine = mineTab();
        Dialog card = shown(SignInSuccessDialog.class);
        assertTrue(card.isShowing());
        card.findViewById(R.id.go_withdraw_btn).performClick();
        assertFalse(card.isShowing());
        assertEquals(WithDrawActivity.class.getName(), started().getComponent().getClassName());

        // shown once: the next start has no card
        AppRule.clearStatics();
        mineTab();
        assertTrue(shown(SignInSuccessDialog.class) == card);

        // a user without a phone (Taobao sign-in): the button asks to bind one first
        LoginTest.signInByTaobao("acct-tb1102");
        mineTab();
        Dialog card2 = shown(SignInSuccessDialog.class);
        assertTrue(card2 != card && card2.isShowing());
        card2.findViewById(R.id.go_withdraw_btn).performClick();
        Intent bind = started();
        assertEquals(LoginDialogActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("bindPhone", false));
        assertTrue(bind.getBooleanExtra("jumpWithDraw", false));
    }

    // A09-J03
    @Test
    public void theEntriesAskASignedOutUserToLogInAndOpenTheirScreens() {
        int[] gated = {R.id.coupon_fl, R.id.red_wallet_fl, R.id.orderder_fl, R.id.save_money_all, R.id.head_image,
                R.id.nike_name, R.id.invite_friend__fl, R.id.history_browse_fl, R.id.share_order_l,
                R.id.save_money_detail_fl, R.id.look_savamoney_detail, R.id.save_money_online, R.id.withdraw_imme,
                R.id.my_cash_card_fl};
        View mine = mineTab();
        for (int id : gated) {
            tap(mine, id);
            assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        }

        AppRule.signIn("13655501201");
        AppRule.clearStatics();
        mine = mineTab();
        Object[][] opens = {{R.id.setting_rl, SettingActivity.class}, {R.id.coupon_fl, CouponActivity.class},
                {R.id.red_wallet_fl, RedWalletActivity.class}, {R.id.orderder_fl, MyOrderActivity.class},
                {R.id.save_money_all, MyOrderActivity.class}, {R.id.order_detail_container, MyOrderActivity.class},
                {R.id.head_image, SettingActivity.class}, {R.id.nike_name, SettingActivity.class},
                {R.id.history_browse_fl, BrowseHistoryActivity.class}, {R.id.share_order_l, ShareOrderActivity.class},
                {R.id.save_money_detail_fl, SaveMoneyDetailActivity.class}, {R.id.look_savamoney_detail, SaveMoneyDetailActivity.class},
                {R.id.save_money_online, SaveMoneyOnlineActivity.class}, {R.id.withdraw_imme, WithDrawActivity.class},
                {R.id.my_cash_card_fl, WithDrawActivity.class}, {R.id.call_services_rl, ContactActivity.class},
                {R.id.xieyi_rl, WebViewActivity.class}, {R.id.shopping_helper, ShoppingHelperIntro.class}};
        for (Object[] entry : opens) {
            tap(mine, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), started().getComponent().getClassName());
        }
        // taps closer than the click filter allows: the second is dropped
        mine.findViewById(R.id.setting_rl).performClick();
        AppRule.idle();
        started();
        mine.findViewById(R.id.setting_rl).performClick();
        assertNull(started());
    }

    // A09-J04
    @Test
    public void inviteSharesTheUsersLinkToWeChat() {
        AppRule.signIn("13655501301");
        View mine = mineTab();
        // no WeChat: the share says so
        tap(mine, R.id.invite_friend__fl);
        Dialog sheet = shown(ShareDialog.class);
        RecyclerView platforms = Screens.laidOut(sheet.findViewById(R.id.bottom_sheet_rv));
        Screens.row(platforms, 0).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());

        WeChat.install();
        for (String phone : new String[]{null, "13655501302"}) {
            if (phone != null) {
                // the user logs out in the settings, and another signs in on the same Mine tab
                tap(mine, R.id.setting_rl);
                tap(Screens.open(SettingActivity.class, started()).getWindow().getDecorView(), R.id.login_bt);
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
                AppRule.signIn(phone);
            }
            String link = MyApplication.getInstance().getUserInfo().getServant().getShareUrl();
            tap(mine, R.id.invite_friend__fl);
            Screens.row(platforms, 1).performClick();
            Intent sent = started();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.tencent.mm", sent.getPackage());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        }
    }

    // A09-J05
    @Test
    public void activatingWeChatSendsAnAuthRequestAndBindsTheCodeItSendsBack() {
        AppRule.signIn("13655501401");
        View mine = mineTab();
        // no WeChat: asked to install it
        tap(mine, R.id.weixin_reject);
        assertEquals("请先安装手机微信客户端", ShadowToast.getTextOfLatestToast());

        WeChat.install();
        tap(mine, R.id.weixin_reject);
        Intent toWeChat = started();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("wechat_bind", req.state);

        // WeChat answers the app's callback screen with a code
        WeChat.answer(req.state, "wx-code-1401");
        assertEquals(View.GONE, mine.findViewById(R.id.weixin_reject).getVisibility());
        assertEquals(1, MyApplication.getInstance().getUserInfo().getHasWeixin());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

}
