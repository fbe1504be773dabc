package com.veltato.shopping.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.receiver.UpdateService;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.mine.activity.SettingActivity;
import com.veltato.shopping.ui.mine.activity.UpdateNikeNameActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppRule;
import testsupport.Screens;
import testsupport.WeChat;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.UserPreferences;

/** A09: the settings screen (profile rows, Alipay account, version, cache), avatar, nickname, logout, rating. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public AppRule app = new AppRule();

    private static SettingActivity settings() {
        LoginTest.allowClick();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void tap(Activity screen, int id) {
        LoginTest.allowClick();
        screen.findViewById(id).performClick();
        AppRule.idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ApiService api() {
        return ApiClient.createService(ApiService.class);
    }

    private static void versionName(String name) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = name;
    }

    // A09-J06 A09-J10
    @Test
    public void settingsShowTheProfileAccountsVersionAndUpdate() {
        for (String[] user : new String[][]{{"13655502001", "王五", "13655502099"}, {"13655502002", "赵六", "zhao@example.com"}}) {
            AppRule.signIn(user[0]);
            api().modifyNickname(user[1]).blockingFirst();
            Map<String, String> alipay = new HashMap<>();
            alipay.put("realName", user[1]);
            alipay.put("accountName", user[2]);
            api().bindAliPayAccount(alipay).blockingFirst();

            SettingActivity settings = Screens.open(SettingActivity.class, MineTest.entry(R.id.setting_rl));
            assertEquals(user[1], text(settings, R.id.nikeName));
            assertEquals("手机号(" + user[0] + ")", text(settings, R.id.phone_number_bind));
            assertEquals("绑定微信", text(settings, R.id.weixin_bind));
            String shown = text(settings, R.id.if_bind_zhifubao);
            assertEquals(user[2].length(), shown.length());
            assertTrue(shown.contains("*"));
            assertEquals("2.2.0", text(settings, R.id.current_version));
            assertEquals(View.VISIBLE, settings.findViewById(R.id.login_bt).getVisibility());
            // 2.2.0 is newer than the backend's latest: no update dot, and the check says so
            assertEquals(View.GONE, settings.findViewById(R.id.check_update_point).getVisibility());
            tap(settings, R.id.check_update_rl);
            assertEquals("当前已是最新版本!", ShadowToast.getTextOfLatestToast());
        }

        // an older app: the dot shows and the check offers the download, which asks for storage first
        versionName("2.0.0");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity old = settings();
        assertEquals(View.VISIBLE, old.findViewById(R.id.check_update_point).getVisibility());
        tap(old, R.id.check_update_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertNull(shadowOf(old).getNextStartedService());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(old).getLastRequestedPermission().requestedPermissions);
        old.onRequestPermissionsResult(1011, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(old).getNextStartedService());
        old.onRequestPermissionsResult(1011, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent download = shadowOf(old).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("url").endsWith("shopping-2.1.0.apk"));

        // signed out: no logout button, and the profile rows ask for a login
        MyApplication.getInstance().setUserInfo(null);
        SettingActivity signedOut = settings();
        assertEquals(View.GONE, signedOut.findViewById(R.id.login_bt).getVisibility());
        tap(signedOut, R.id.nike_name_rl);
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(signedOut).getComponent().getClassName());
        // signed in there (the login posts event 1): the screen shows the user
        AppRule.signIn("13655502003");
        EventBus.getDefault().post(new EventBusBean(1));
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.login_bt).getVisibility());
    }

    /** A picture the image picker hands back, as a file in the app's cache. */
    private static File picture(int color) throws IOException {
        File file = File.createTempFile("avatar", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent picked(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    // A09-J07
    @Test
    public void aNewAvatarIsUploadedAndBecomesTheUsersHeadImage() throws IOException {
        AppRule.signIn("13655502101");
        String before = api().getUserInfo().blockingFirst().getUserInfo().getHeadimg();
        SettingActivity settings = settings();
        LoginTest.Events events = LoginTest.Events.listen();

        // from the gallery, then from the camera
        int[][] sources = {{R.id.choose_image, 1002, 0xFF3366CC}, {R.id.take_photo, 1001, 0xFFCC3333}};
        for (int[] source : sources) {
            tap(settings, R.id.change_head_rl);
            Dialog chooser = ShadowDialog.getLatestDialog();
            chooser.findViewById(source[0]).performClick();
            assertFalse(chooser.isShowing());
            Intent toPicker = shadowOf(settings).getNextStartedActivityForResult().intent;
            assertEquals(ImageGridActivity.class.getName(), toPicker.getComponent().getClassName());
            assertEquals(source[1] == 1001, toPicker.getBooleanExtra("TAKE", false));

            File file = picture(source[2]);
            shadowOf(settings).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS, picked(file));
            assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
            EventBusBean avatar = events.seen.get(events.seen.size() - 1);
            assertEquals(4, avatar.getType());
            String headimg = api().getUserInfo().blockingFirst().getUserInfo().getHeadimg();
            assertEquals(avatar.getChangeData(), headimg);
            try (InputStream served = new URL(headimg).openStream()) {
                assertArrayEquals(Files.readAllBytes(file.toPath()), served.readAllBytes());
            }
        }
        assertNotEquals(before, api().getUserInfo().blockingFirst().getUserInfo().getHeadimg());

        // a failed upload says so; the user stays signed in on this screen
        AppRule.backend().failNext("uploadFile");
        tap(settings, R.id.change_head_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_image).performClick();
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                ImagePicker.RESULT_CODE_ITEMS, picked(picture(0xFF33CC33)));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertNotNull(MyApplication.getInstance().getUserInfo());

        // the picker closed without a picture: nothing is sent
        int sent = events.seen.size();
        tap(settings, R.id.change_head_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_image).performClick();
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(sent, events.seen.size());
    }

    // A09-J08
    @Test
    public void theNicknameIsChangedOnTheServerAndOnTheSettings() {
        AppRule.signIn("13655502201");
        SettingActivity settings = settings();
        for (String name : new String[]{"新名字", "又一个名字"}) {
            tap(settings, R.id.nike_name_rl);
            Intent toEdit = Screens.nextStarted(settings);
            assertEquals(text(settings, R.id.nikeName), toEdit.getStringExtra("nikeName"));
            UpdateNikeNameActivity edit = Robolectric.buildActivity(UpdateNikeNameActivity.class, toEdit).setup().get();

            // an empty name is not sent
            tap(edit, R.id.clear_nike_name);
            tap(edit, R.id.update_nike_name);
            assertFalse(edit.isFinishing());

            ((TextView) edit.findViewById(R.id.nike_name_et)).setText("  " + name + " ");
            tap(edit, R.id.update_nike_name);
            assertTrue(edit.isFinishing());
            assertEquals(name, text(settings, R.id.nikeName));
            assertEquals(name, MyApplication.getInstance().getUserInfo().getNickname());
            assertEquals(name, api().getUserInfo().blockingFirst().getUserInfo().getNickname());
        }
    }

    // A09-J09
    @Test
    public void logoutEndsTheSessionEverywhereAndStartsAGuestSession() {
        User user = AppRule.signIn("13655502301");
        String session = user.getSessionInfo().getSessionId();
        SettingActivity settings = settings();
        LoginTest.Events events = LoginTest.Events.listen();

        // cancelling keeps the user
        tap(settings, R.id.login_bt);
        ShadowDialog.getLatestDialog().findViewById(com.lxj.xpopup.R.id.tv_cancel).performClick();
        assertFalse(settings.isFinishing());

        tap(settings, R.id.login_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("退出登录成功!", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.getInstance().getUserInfo());
        assertEquals("", UserPreferences.getUserId());
        assertNull(AlibcLogin.getInstance().getSession());
        // the new guest session
        assertNotEquals(session, MyApplication.getInstance().getSessionBean().getSessionId());
        assertTrue(MyApplication.getInstance().getTempUserId() > 0);
        assertEquals(2, events.seen.get(0).getType());
        assertEquals(14, events.seen.get(events.seen.size() - 1).getType());
        assertEquals(15, EventBus.getDefault().getStickyEvent(EventBusBean.class).getType());
        // the old session is gone on the server
        MyApplication.getInstance().setSessionBean(user.getSessionInfo());
        assertEquals(6, api().getUserInfo().blockingFirst().getMessageHeader().getCode());
    }

    // A09-J10 A09-J05
    @Test
    public void clearingTheCacheActivatingWeChatAndRatingTheApp() throws Exception {
        AppRule.signIn("13655502401");
        SettingActivity settings = settings();

        // an image in Glide's disk cache; the clearing runs on a background thread, as in the app
        File cached = new File(Glide.getPhotoCacheDir(settings), "cached.0");
        Files.write(cached.toPath(), new byte[2048]);
        RxJavaPlugins.setIoSchedulerHandler(null);
        tap(settings, R.id.clear_cache_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppRule.idleFor(1500);
        assertEquals("0.0B", text(settings, R.id.cache_size_tv));
        assertEquals("清理成功!", ShadowToast.getTextOfLatestToast());
        for (int wait = 0; cached.exists() && wait < 50; wait++) {
            Thread.sleep(100);
        }
        assertFalse(cached.exists());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        // WeChat activation from the settings: the code comes back as event 5
        WeChat.install();
        tap(settings, R.id.bind_weixin_rl);
        WeChat.answer("wechat_sdk_demo_test", "wx-code-2401");
        assertEquals("已绑定", text(settings, R.id.weixin_bind));
        assertEquals(1, api().getUserInfo().blockingFirst().getUserInfo().getHasWeixin());

        // rating: no app store on the phone says so; with one the store opens on the app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(settings, R.id.give_number);
        assertEquals("您的手机还未安装任何应用商店", ShadowToast.getTextOfLatestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + settings.getPackageName()));
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo());
        tap(settings, R.id.give_number);
        assertEquals(market.getData(), Screens.nextStarted(settings).getData());
    }
}
