package com.veltato.shopping.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import androidx.viewpager.widget.ViewPager;

import com.veltato.shopping.MyApplication;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.OrderDetailBean;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.mine.activity.AddAliPayActivity;
import com.veltato.shopping.ui.mine.activity.MyCashCardActivity;
import com.veltato.shopping.ui.mine.activity.RedWalletActivity;
import com.veltato.shopping.ui.mine.activity.WithDrawActivity;
import com.veltato.shopping.ui.mine.activity.WithDrawRecordActivity;
import com.veltato.shopping.ui.mine.activity.WithDrawSucActivity;
import com.veltato.shopping.widget.customerdialog.SignInSuccessDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import testsupport.AppRule;
import testsupport.Screens;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.FirstOrderDialog;
import unnamed.SignInWithDrawDialog;

/** A10: withdrawal (balance, Alipay account, withdrawal cards), its records, the daily card and the red packets. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Rule
    public AppRule app = new AppRule();

    private static final Random RANDOM = new Random();

    static ApiService api() {
        return ApiClient.createService(ApiService.class);
    }

    /** A new user, signed in as the login screens do (new users get a 1 yuan withdrawal card). */
    static User newUser() {
        return AppRule.signIn("139" + (10_000_000 + RANDOM.nextInt(89_999_999)));
    }

    /** What the Mine tab does on its return: the user's figures fetched again. */
    static void refreshUser() {
        MyApplication.getInstance().setUserInfo(api().getUserInfo().blockingFirst().getUserInfo());
    }

    /** Buys an item through the app's buy link and confirms its receipt: its rebate becomes withdrawable. */
    static void earnRebateOf(String itemId) {
        Map<String, String> buy = new HashMap<>();
        buy.put("itemId", itemId);
        api().requestCoupon(buy).blockingFirst();
        Map<String, String> list = new HashMap<>();
        list.put("orderType", "2");
        OrderDetailBean pending = api().getOrderList(list).blockingFirst();
        api().confirmReceipt(pending.getOrderList().get(0).getOrder_id()).blockingFirst();
        refreshUser();
    }

    static void bindAlipay(String realName, String account) {
        Map<String, String> map = new HashMap<>();
        map.put("realName", realName);
        map.put("accountName", account);
        assertEquals(0, api().bindAliPayAccount(map).blockingFirst().getMessageHeader().getCode());
    }

    static ActivityController<WithDrawActivity> openWithdraw() {
        ActivityController<WithDrawActivity> controller = Robolectric.buildActivity(WithDrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class)).setup();
        AppRule.idle();
        return controller;
    }

    static RecyclerView cards(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.withdraw_card_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** A tap; ButterKnife's debounced listeners take the next tap only once the main looper ran. */
    static void tap(View view) {
        view.performClick();
        AppRule.idle();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    static double balance() {
        return api().getUserInfo().blockingFirst().getUserInfo().getProfit().getCash();
    }

    // A10-J01 A10-J03
    @Test
    public void withdrawingWithAChosenCardOpensTheSuccessPageAndLowersTheBalance() {
        newUser();
        earnRebateOf("102");
        api().signIn().blockingFirst(); // today's card: 0.3 yuan
        bindAlipay("张三", "13800001111");
        WithDrawActivity withdraw = Screens.open(WithDrawActivity.class, MineTest.entry(R.id.withdraw_imme));

        assertEquals("2.1", text(withdraw, R.id.withdraw_et));
        assertEquals("支付宝(138****1111)", text(withdraw, R.id.withdraw_card));
        RecyclerView cards = cards(withdraw);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("1元", text(cards.getChildAt(0), R.id.withdraw_checked_money));
        assertEquals("0.3元", text(cards.getChildAt(1), R.id.withdraw_checked_money));

        cards.getChildAt(1).performClick();
        assertEquals("立即提现0.3元", text(withdraw, R.id.withdraw_tv));
        tap(withdraw.findViewById(R.id.withdraw_tv));

        assertTrue(withdraw.isFinishing());
        assertEquals(7, EventBus.getDefault().getStickyEvent(EventBusBean.class).getType());
        Intent success = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(WithDrawSucActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(1.8, balance(), 0.001);
        assertEquals("0.3", api().getWithdrawRecords("1", "20").blockingFirst().getItems().get(0).getAmount());

        // the success page: amount, account, when it arrives; OK closes it
        WithDrawSucActivity page = Robolectric.buildActivity(WithDrawSucActivity.class, success).setup().get();
        assertEquals("¥0.3", text(page, R.id.with_draw_money));
        assertEquals("支付宝账号", text(page, R.id.withdraw_type));
        assertEquals("138****1111", text(page, R.id.withdraw_account));
        assertEquals("提现申请成功,预计24小时内到账", text(page, R.id.withdraw_success_introduce));
        page.findViewById(R.id.withdraw_success_bt).performClick();
        assertTrue(page.isFinishing());

        // the card is used up: only the other one is offered
        assertEquals(1, cards(openWithdraw().get()).getAdapter().getItemCount());
    }

    // A10-J01
    @Test
    public void withdrawalChecksBalanceAccountAndCardInThatOrderAndShowsTheBackendsRefusal() {
        newUser();
        WithDrawActivity withdraw = openWithdraw().get();
        tap(withdraw.findViewById(R.id.withdraw_tv));
        assertEquals("账户余额大于0元才可提现!", ShadowToast.getTextOfLatestToast());

        earnRebateOf("105"); // 1.2 yuan
        withdraw = openWithdraw().get();
        tap(withdraw.findViewById(R.id.withdraw_tv));
        assertEquals("请填写支付宝", ShadowToast.getTextOfLatestToast());

        bindAlipay("张三", "zhangsan@example.com");
        withdraw = openWithdraw().get();
        tap(withdraw.findViewById(R.id.withdraw_tv));
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());
        cards(withdraw).getChildAt(0).performClick();
        tap(withdraw.findViewById(R.id.withdraw_tv));
        assertTrue(withdraw.isFinishing());
        assertEquals(0.2, balance(), 0.001);

        // more than the balance: the screen still holds the old figure, the backend refuses with its reason
        api().signIn().blockingFirst();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        withdraw = openWithdraw().get();
        cards(withdraw).getChildAt(0).performClick();
        tap(withdraw.findViewById(R.id.withdraw_tv));
        assertEquals("余额不足，当前可提现0.2元", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        assertEquals(0.2, balance(), 0.001);
    }

    // A10-J02
    @Test
    public void aNewCardIsAnnouncedOnceWhenTheScreenComesBack() {
        newUser();
        ActivityController<WithDrawActivity> controller = openWithdraw();
        assertNull(shown(SignInSuccessDialog.class));

        controller.pause().stop().restart().start().resume();
        AppRule.idle();
        SignInSuccessDialog notice = shown(SignInSuccessDialog.class);
        assertNotNull(notice);
        assertEquals("1", text(notice.getWindow().getDecorView(), R.id.withdraw_account_money));
        assertEquals(7, EventBus.getDefault().getStickyEvent(EventBusBean.class).getType());
        notice.findViewById(R.id.go_withdraw_btn).performClick();
        assertFalse(notice.isShowing());

        EventBus.getDefault().removeAllStickyEvents();
        controller.pause().stop().restart().start().resume();
        AppRule.idle();
        assertNull(shown(SignInSuccessDialog.class));
        assertNull(EventBus.getDefault().getStickyEvent(EventBusBean.class));
    }

    // A10-J04
    @Test
    public void recordsArePagedAndAFailedPayoutLeadsToCustomerService() {
        newUser();
        earnRebateOf("201"); // 5 yuan
        bindAlipay("张三", "13800002222");
        String account = api().getAccountList().blockingFirst().getAccountList().get(0).getId();
        for (int i = 0; i < 20; i++) {
            api().withdraw(account, "0.1", "").blockingFirst();
        }
        bindAlipay("张三", "13800003333"); // the payouts to the old account fail and are refunded
        assertEquals(5, balance(), 0.001);
        api().withdraw(api().getAccountList().blockingFirst().getAccountList().get(0).getId(), "0.5", "").blockingFirst();

        WithDrawActivity withdraw = openWithdraw().get();
        ((com.veltato.shopping.widget.toolbar.ToolBar) withdraw.findViewById(R.id.withdraw_toolbar)).getRightText().performClick();
        Intent open = shadowOf(withdraw).getNextStartedActivity();
        WithDrawRecordActivity records = Robolectric.buildActivity(WithDrawRecordActivity.class, open).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_withdraw_record);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("-0.5", text(list.getChildAt(0), R.id.tv_withDrawMoney));
        assertEquals("审核中", text(list.getChildAt(0), R.id.tv_withdrawStatus));
        assertEquals("提现失败，请联系客服", text(list.getChildAt(1), R.id.tv_withdrawStatus));

        list.getChildAt(0).performClick();
        assertNull(shadowOf(records).getNextStartedActivity());
        list.getChildAt(1).performClick();
        Intent service = shadowOf(records).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").contains("customer"));

        ((SmartRefreshLayout) records.findViewById(R.id.withdraw_record_refresh)).autoLoadMore();
        AppRule.idleFor(1000);
        assertEquals(21, list.getAdapter().getItemCount());
    }

    // A10-J05
    @Test
    public void theDailyCardIsDrawnOnceAndMyCardsLeadToWithdrawal() {
        newUser();
        ActivityController<WithDrawActivity> host = openWithdraw();
        WithDrawActivity withdraw = host.get();
        assertEquals(1, cards(withdraw).getAdapter().getItemCount());
        withdraw.findViewById(R.id.get_withdraw_tv).performClick();
        Intent open = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        MyCashCardActivity cash = Robolectric.buildActivity(MyCashCardActivity.class, open).setup().get();
        AppRule.idle();
        TextView draw = cash.findViewById(R.id.cash_card_btn);
        assertEquals("抽取提现卡", draw.getText().toString());
        assertTrue(draw.isEnabled());

        draw.performClick();
        SignInSuccessDialog drawn = shown(SignInSuccessDialog.class);
        assertEquals("0.3", text(drawn.getWindow().getDecorView(), R.id.withdraw_account_money));
        assertEquals("获得一张青铜卡", text(drawn.getWindow().getDecorView(), R.id.withdraw_text2_tv));
        assertEquals("已抽取", draw.getText().toString());
        assertFalse(draw.isEnabled());
        drawn.findViewById(R.id.signin_success_close).performClick();

        // my cards: one page per card; a card leads to withdrawal (the user has a phone)
        tap(cash.findViewById(R.id.mycash_card_tv));
        SignInWithDrawDialog mine = shown(SignInWithDrawDialog.class);
        ViewPager pages = mine.findViewById(R.id.withdraw_all_vp);
        assertEquals(2, pages.getAdapter().getCount());
        pages.measure(0, 0);
        pages.layout(0, 0, 800, 1000);
        pages.getChildAt(0).performClick();
        assertEquals(WithDrawActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());

        // a second draw the same day is refused by the backend
        MyCashCardActivity again = Robolectric.buildActivity(MyCashCardActivity.class, open).setup().get();
        assertEquals("已抽取", text(again, R.id.cash_card_btn));
        assertFalse(again.findViewById(R.id.cash_card_btn).isEnabled());
        assertEquals("今天已经领过提现卡了，明天再来", api().signIn().blockingFirst().getMessageHeader().getMessage());

        cash.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());
        shadowOf(withdraw).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(2, cards(withdraw).getAdapter().getItemCount());
    }

    // A10-J05
    @Test
    public void myCardsWithNoCardLeftSaysSo() {
        newUser();
        earnRebateOf("102");
        bindAlipay("张三", "13800004444");
        WithDrawActivity withdraw = openWithdraw().get();
        cards(withdraw).getChildAt(0).performClick();
        tap(withdraw.findViewById(R.id.withdraw_tv));

        withdraw = openWithdraw().get();
        withdraw.findViewById(R.id.get_withdraw_tv).performClick();
        MyCashCardActivity cash = Screens.open(MyCashCardActivity.class, shadowOf(withdraw).getNextStartedActivityForResult().intent);
        cash.findViewById(R.id.mycash_card_tv).performClick();
        assertEquals("您还没有提现卡呢 亲!", ShadowToast.getTextOfLatestToast());
        assertNull(shown(SignInWithDrawDialog.class));
        cash.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cash).getResultCode());
    }

    // A10-J06
    @Test
    public void alipayAccountIsBoundFromTheWithdrawScreenAndEditedLater() {
        newUser();
        WithDrawActivity withdraw = openWithdraw().get();
        withdraw.findViewById(R.id.withdraw_method_rl).performClick();
        Intent open = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        AddAliPayActivity bind = Robolectric.buildActivity(AddAliPayActivity.class, open).setup().get();
        TextView save = bind.findViewById(R.id.add_ali_button);
        assertFalse(save.isEnabled());

        ((EditText) bind.findViewById(R.id.input_realname)).setText("李四");
        ((EditText) bind.findViewById(R.id.inputAliName)).setText("abc");
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals("支付宝账号应为手机号或邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.inputAliName)).setText("138 0000 5555");
        save.performClick();
        assertEquals("支付宝账号已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(withdraw).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("支付宝(138****5555)", text(withdraw, R.id.withdraw_card));

        // editing: the saved account is shown masked; a change to a masked field clears both for retyping
        AddAliPayActivity edit = Robolectric.buildActivity(AddAliPayActivity.class, open).setup().get();
        EditText account = edit.findViewById(R.id.inputAliName);
        EditText name = edit.findViewById(R.id.input_realname);
        assertEquals("138****5555", account.getText().toString());
        assertEquals("*四", name.getText().toString());
        assertEquals("修  改", text(edit, R.id.add_ali_button));
        assertFalse(edit.findViewById(R.id.add_ali_button).isEnabled());
        account.append("6");
        assertEquals("", account.getText().toString());
        assertEquals("", name.getText().toString());
        account.setText("lisi@example.com");
        name.setText("李四");
        edit.findViewById(R.id.add_ali_button).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("l***@example.com", api().getAccountList().blockingFirst().getAccountList().get(0).getAccount());
    }

    // A10-J07
    @Test
    public void redPacketsListAndAClaimablePacketLeadsToOrdering() {
        newUser();
        earnRebateOf("102");
        RedWalletActivity wallet = Screens.open(RedWalletActivity.class, MineTest.entry(R.id.red_wallet_fl));
        RecyclerView list = wallet.findViewById(R.id.redwallet_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("新人红包", text(list.getChildAt(0), R.id.red_title));
        assertEquals("¥2", text(list.getChildAt(0), R.id.wallet_money));
        assertEquals("返利红包", text(list.getChildAt(1), R.id.red_title));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.wallet_over).getVisibility());

        list.getChildAt(1).performClick(); // claimed: nothing happens
        assertNull(shown(FirstOrderDialog.class));
        list.getChildAt(0).performClick();
        FirstOrderDialog dialog = shown(FirstOrderDialog.class);
        dialog.findViewById(R.id.to_order).performClick();
        Intent main = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        dialog.findViewById(R.id.ensure_bt).performClick();
        assertFalse(dialog.isShowing());
    }
}
