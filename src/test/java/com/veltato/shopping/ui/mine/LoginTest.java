package com.veltato.shopping.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.mine.activity.BindPhoneActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.mine.activity.LoginByPhoneActivity;
import com.veltato.shopping.ui.mine.activity.LoginDialogActivity;
import com.veltato.shopping.ui.mine.activity.SettingActivity;
import com.veltato.shopping.ui.mine.activity.WithDrawActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppRule;
import testsupport.Screens;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.ClickFilter;
import unnamed.LoginHelper;
import unnamed.PreferenceDelegate;
import unnamed.ProductJumpHelper;
import unnamed.UserPreferences;

/** A08: login (chooser, phone and SMS code, dialog-style login and binding, phone binding) and its session bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public AppRule app = new AppRule();

    /** Records the EventBus messages the screens post. */
    public static class Events {
        public final List<EventBusBean> seen = new ArrayList<>();

        @Subscribe
        public void on(EventBusBean event) {
            seen.add(event);
        }

        static Events listen() {
            Events events = new Events();
            EventBus.getDefault().register(events);
            return events;
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The settings and Mine rows drop a tap within 500 ms (real time) of the last one (ClickFilter). */
    static void allowClick() {
        try {
            java.lang.reflect.Field last = ClickFilter.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppRule.idle();
    }

    /** A guest's coupon tap on an item (ProductJumpHelper, as the item lists and pages use it) opens the chooser for it. */
    private static LoginActivity chooserFor(String itemId, String platform) {
        MyApplication.getInstance().setUserInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        new ProductJumpHelper(page, itemId, "list1", platform, null, "item " + itemId, "1.5", params).showCouponChannels();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(itemId, login.getStringExtra("itemId"));
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    // A08-J01
    @Test
    public void theChooserResumesTheItemsCouponFlowAfterPhoneLogin() {
        String[][] items = {{"202", "3", "13655500201"}, {"206", "3", "13655500202"}};
        for (String[] item : items) {
            LoginActivity chooser = chooserFor(item[0], item[1]);
            click(chooser, R.id.login_by_phone_ll);
            Intent toPhone = shadowOf(chooser).getNextStartedActivityForResult().intent;
            AppRule.signIn(item[2]);
            shadowOf(chooser).receiveResult(toPhone, Activity.RESULT_OK, null);
            AppRule.idleFor(1000);

            // the coupon channel chooser ran the jump: with no JD app the item's coupon page opens in the
            // browser, and the chooser closes
            Intent jump = shadowOf(chooser).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), jump.getComponent().getClassName());
            assertTrue(jump.getStringExtra("url").contains(item[0]));
            assertTrue(chooser.isFinishing());
        }
    }

    // A08-J01
    @Test
    public void theChooserWithoutAnItemClosesOrTellsTheHelperAndShowsTaobaosFailure() {
        // a login-gated tap (no item): the chooser closes once the phone login is back
        LoginActivity plain = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(plain, R.id.login_by_phone_ll);
        Intent toPhone = shadowOf(plain).getNextStartedActivityForResult().intent;
        shadowOf(plain).receiveResult(toPhone, Activity.RESULT_CANCELED, null);
        assertFalse(plain.isFinishing());
        shadowOf(plain).receiveResult(toPhone, Activity.RESULT_OK, null);
        assertTrue(plain.isFinishing());

        // opened by the shopping helper after a search: it broadcasts "jump" and stays
        Intent fromHelper = new Intent(MyApplication.getInstance(), LoginActivity.class)
                .putExtra("isLoginByHelper", "true").putExtra("mLastSearchWord", "连衣裙");
        LoginActivity helper = Robolectric.buildActivity(LoginActivity.class, fromHelper).setup().get();
        click(helper, R.id.login_by_phone_ll);
        shadowOf(helper).receiveResult(shadowOf(helper).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("jump", broadcasts.get(broadcasts.size() - 1).getAction());
        assertFalse(helper.isFinishing());

        // Taobao authorisation with no Taobao app: its failure is shown, the chooser stays
        click(helper, R.id.login_by_taobao_ll);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Taobao app not installed"));
        assertFalse(helper.isFinishing());
        click(helper, R.id.close_page);
        assertTrue(helper.isFinishing());
    }

    /** A user with no phone: one who signed in by Taobao (made through the backend's own call). */
    static User signInByTaobao(String openId) {
        MyApplication.getInstance().setUserInfo(null);
        MyApplication.getInstance().setSessionBean(null);
        Map<String, String> taobao = new HashMap<>();
        taobao.put("nick", "tb_" + openId);
        taobao.put("pid", openId);
        User user = ApiClient.createService(ApiService.class).loginTaobao(taobao).blockingFirst();
        new LoginHelper(null).saveUserSession(user);
        return user;
    }

    /** The dialog's two steps: the phone, then the 4-digit code typed into the code boxes. */
    private static LoginDialogActivity dialog(Intent intent, String phone, boolean withCode) {
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, intent).setup().get();
        type(dialog, R.id.et_login_phone, phone);
        click(dialog, R.id.tv_phone_change);
        if (withCode) {
            type(dialog, R.id.checkcode_edit, AppRule.backend().smsCode(phone));
        }
        return dialog;
    }

    private static Intent launched(String title, boolean bindPhone, boolean jumpWithDraw) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDialogActivity.launch(host, title, bindPhone, jumpWithDraw);
        return shadowOf(host).getNextStartedActivity();
    }

    // A08-J03
    @Test
    public void theDialogBindsAPhoneThenGoesOnToWithdrawOrSignsIn() {
        // bind (Mine's withdraw, cash card): the number goes on the signed-in user, then withdrawal opens
        for (String[] user : new String[][]{{"acct-tb301", "13655500301"}, {"acct-tb302", "13655500302"}}) {
            signInByTaobao(user[0]);
            assertTrue(TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getMobile()));
            LoginDialogActivity bind = dialog(launched("绑定手机号", true, true), user[1], false);
            assertTrue(((TextView) bind.findViewById(R.id.tv_title)).getText().toString().endsWith(user[1]));
            assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_login_code).getVisibility());
            type(bind, R.id.checkcode_edit, AppRule.backend().smsCode(user[1]));
            assertEquals(user[1], MyApplication.getInstance().getUserInfo().getMobile());
            assertEquals(WithDrawActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
            assertTrue(bind.isFinishing());
        }

        // a wrong code: the backend refuses, the help link shows and the dialog stays
        signInByTaobao("acct-tb303");
        LoginDialogActivity wrong = dialog(launched("绑定手机号", true, false), "13655500303", false);
        String code = AppRule.backend().smsCode("13655500303");
        type(wrong, R.id.checkcode_edit, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.bind_question).getVisibility());
        assertFalse(wrong.isFinishing());

        // login (no bindPhone): a new user signs in by SMS
        MyApplication.getInstance().setUserInfo(null);
        Events events = Events.listen();
        LoginDialogActivity login = dialog(launched(null, false, false), "13655500304", true);
        assertEquals("13655500304", MyApplication.getInstance().getUserInfo().getMobile());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, events.seen.get(0).getType());
    }

    // A08-J03
    @Test
    public void theDialogsNextStepWantsAPhoneNumberAndBackReturnsToIt() {
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, launched(null, false, false)).setup().get();
        assertEquals(dialog.getString(R.string.login_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        type(dialog, R.id.et_login_phone, "2390000031");
        assertFalse(dialog.findViewById(R.id.tv_phone_change).isEnabled());
        type(dialog, R.id.et_login_phone, "13655500310");
        assertTrue(dialog.findViewById(R.id.tv_phone_change).isEnabled());
        // the code request fails: the button reads "下一步" again, without its spinner, and a tap asks again
        AppRule.backend().failNext("sendVerifyCode");
        click(dialog, R.id.tv_phone_change);
        assertEquals("下一步", ((TextView) dialog.findViewById(R.id.tv_phone_change)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_dialog).getVisibility());
        click(dialog, R.id.tv_phone_change);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_login_code).getVisibility());
        // confirm wants exactly 4 digits
        type(dialog, R.id.checkcode_edit, "123");
        assertFalse(dialog.findViewById(R.id.tv_code_confirm).isEnabled());
        click(dialog, R.id.ivBack);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_login_code).getVisibility());
        assertEquals("下一步", ((TextView) dialog.findViewById(R.id.tv_phone_change)).getText().toString());
        click(dialog, R.id.iv_close);
        assertTrue(dialog.isFinishing());
    }

    // A08-J04
    @Test
    public void settingsBindsAPhoneAndShowsIt() {
        for (String[] user : new String[][]{{"acct-tb401", "13655500401"}, {"acct-tb402", "13655500402"}}) {
            signInByTaobao(user[0]);
            SettingActivity settings = Screens.open(SettingActivity.class, MineTest.entry(R.id.setting_rl));
            allowClick();
            assertEquals("绑定手机号", ((TextView) settings.findViewById(R.id.phone_number_bind)).getText().toString());
            click(settings, R.id.bind_phone_rl);
            Intent toBind = shadowOf(settings).getNextStartedActivityForResult().intent;
            BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind).setup().get();
            Events events = Events.listen();

            // a number that does not start with 1 gets no code
            type(bind, R.id.email_number, "23655500401");
            click(bind, R.id.send_code);
            assertEquals("请填写正确的手机号!", ShadowToast.getTextOfLatestToast());
            type(bind, R.id.email_number, user[1]);
            click(bind, R.id.send_code);
            String code = AppRule.backend().smsCode(user[1]);
            type(bind, R.id.password, code.substring(0, 3));
            assertFalse(bind.findViewById(R.id.sign_in_button).isEnabled());
            type(bind, R.id.password, code);
            assertTrue(bind.findViewById(R.id.sign_in_button).isEnabled());
            click(bind, R.id.sign_in_button);

            assertTrue(bind.isFinishing());
            assertEquals(user[1], MyApplication.getInstance().getUserInfo().getMobile());
            assertEquals(6, events.seen.get(0).getType());
            assertEquals(user[1], events.seen.get(0).getChangeData());
            shadowOf(settings).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
            assertEquals("手机号(" + user[1] + ")", ((TextView) settings.findViewById(R.id.phone_number_bind)).getText().toString());
            EventBus.getDefault().unregister(events);
        }
    }

    // A08-J05
    @Test
    public void theSavedSessionIsTheOneTheBackendKnowsAndAFailedLoginLeavesNoUser() {
        signInByTaobao("acct-tb501");
        String userId = MyApplication.getInstance().getUserInfo().getUserId();
        assertEquals(userId, UserPreferences.getUserId());
        assertFalse(PreferenceDelegate.getPreferences().getString("autoToken", "").isEmpty());
        // the next call goes with the saved session and is answered for this user
        User again = ApiClient.createService(ApiService.class).getUserInfo().blockingFirst();
        assertEquals(userId, again.getUserInfo().getUserId());

        // a silent login the backend cannot answer: nothing is signed in, the start goes on
        MyApplication.getInstance().setUserInfo(null);
        MyApplication.getInstance().setSessionBean(null);
        boolean[] failed = {false};
        AppRule.backend().failNext("login");
        new LoginHelper(Robolectric.buildActivity(LoginActivity.class).setup().get()).login(userId, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess(User user, boolean isTemp) {
            }

            @Override
            public void onSessionExpired() {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        assertTrue(failed[0]);
        assertNull(MyApplication.getInstance().getUserInfo());
        assertNull(MyApplication.getInstance().getSessionBean());
    }

    // A08-J02
    @Test
    public void phoneLoginSendsACodeAndSignsInAtItsFourthDigit() {
        // a signed-out user's tap on a Mine entry opens the chooser
        LoginActivity chooser = Screens.open(LoginActivity.class, MineTest.entry(R.id.coupon_fl));
        click(chooser, R.id.login_by_phone_ll);
        Intent toPhone = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(LoginByPhoneActivity.class.getName(), toPhone.getComponent().getClassName());
        Events events = Events.listen();

        // a number that is not 11 digits from 1 gets no code
        LoginByPhoneActivity screen = Robolectric.buildActivity(LoginByPhoneActivity.class, toPhone).setup().get();
        type(screen, R.id.input_phoneNumber, "1380013");
        click(screen, R.id.send_code);
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        assertNull(AppRule.backend().smsCode("1380013"));

        List<String> userIds = new ArrayList<>();
        for (String phone : new String[]{"13655500101", "13655500102"}) {
            screen = Robolectric.buildActivity(LoginByPhoneActivity.class, toPhone).setup().get();
            type(screen, R.id.input_phoneNumber, phone);
            click(screen, R.id.send_code);
            String code = AppRule.backend().smsCode(phone);
            assertEquals(4, code.length());
            AppRule.idleFor(1000);
            assertTrue(((TextView) screen.findViewById(R.id.send_code)).getText().toString().endsWith("s后重新获取"));
            assertFalse(screen.findViewById(R.id.send_code).isClickable());

            type(screen, R.id.input_code, code.substring(0, 3));
            assertFalse(screen.isFinishing());
            type(screen, R.id.input_code, code);
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(phone, MyApplication.getInstance().getUserInfo().getMobile());
            assertEquals(1, events.seen.get(events.seen.size() - 1).getType());
            assertFalse(PreferenceDelegate.getPreferences().getString("autoToken", "").isEmpty());
            userIds.add(MyApplication.getInstance().getUserInfo().getUserId());
        }
        assertNotEquals(userIds.get(0), userIds.get(1));
    }
}
