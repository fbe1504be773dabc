/*
 * Settings screen for the signed-in account: it shows the avatar, nickname, binding states, cache
 * size and version, and it runs the profile, binding, cache, update and logout actions. initViews
 * fills the labels from the user cached in MyApplication and starts the version check and the
 * account-list request. Each server call goes through ApiClient on the io scheduler and reports
 * back on the main thread, and AutoDispose ties it to ON_DESTROY. Pickers and bind screens return
 * through onActivityResult by request code, while EventBus events from other screens update the
 * labels or re-run initViews. Logout clears the shared session state, posts events and closes the
 * screen.
 */
package com.veltato.shopping.ui.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.bean.AccountListBean;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.UploadFileBean;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.bean.VersionBean;
import com.veltato.shopping.receiver.UpdateService;
import com.veltato.shopping.utils.ImagePickLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.AppLifecycleHelper;
import com.lzy.imagepicker.ImagePicker;
import io.reactivex.schedulers.Schedulers;
import unnamed.ChooseImageDialog;
import unnamed.ClickFilter;
import unnamed.CommonUtil;
import unnamed.ConfirmDialog;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageDispatcher;
import unnamed.ImageLoadConfig;
import androidx.core.app.ActivityCompat;
import com.uber.autodispose.AutoDispose;
import unnamed.LoadingDialog;
import unnamed.LoginHelper;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import org.greenrobot.eventbus.Subscribe;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import okhttp3.RequestBody;
import io.reactivex.disposables.Disposable;
import unnamed.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UpdateDialog;
import unnamed.UserPreferences;

public class SettingActivity extends ToolbarActivity {

    @BindView(R.id.head_image)
    ImageView headimage;
    @BindView(R.id.nikeName)
    TextView nikeName;
    @BindView(R.id.weixin_bind)
    TextView weixinBind;
    @BindView(R.id.phone_number_bind)
    TextView phoneNumberBind;
    @BindView(R.id.cache_size_tv)
    TextView cacheSizeTv;
    @BindView(R.id.current_version)
    TextView currentVersion;
    @BindView(R.id.check_update_point)
    View checkupDate;
    @BindView(R.id.current_environ)
    TextView currentEnvirn;
    @BindView(R.id.change_environment_rl)
    RelativeLayout change_environmentRl;
    @BindView(R.id.login_bt)
    Button loginOut;
    @BindView(R.id.if_bind_zhifubao)
    TextView ifBindZhifuBao;
    /**
     * Snapshot of the application's user taken in initViews; null means logged out, and
     * bindWeixinAccount changes it in place after a successful bind.
     */
    private User.UserInfo userInfo;
    /**
     * Created in initViews; requestLogout shows it and onLogoutSuccess dismisses it, so logout
     * depends on initViews having run.
     */
    private LoadingDialog loadingDialog;
    /**
     * Last result of checkUpdate, or null until that request answers or when the server sends no
     * version; the update row and the storage-permission callback both read it.
     */
    private VersionBean.VersionData versionData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Can run more than once, from the base activity and again on event type 1, so every step here
     * overwrites state rather than adding to it.
     */
    @Override
    public void initViews() {
        setTitleAndFinish("设置");
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this); // initViews runs again on event 1
        loadingDialog = LoadingDialog.create(this);
        userInfo = MyApplication.getInstance().getUserInfo();
        cacheSizeTv.setText(ImageDispatcher.getCacheSize(this));
        currentVersion.setText(CommonUtil.getVersionName(this));
        // The environment-switch row is hidden on every run, so currentEnvirn is never filled
        // here.
        change_environmentRl.setVisibility(View.GONE);
        // Asynchronous: the red update dot and versionData are set later in onNext, so a tap on
        // the update row before the reply gets the up-to-date toast.
        checkUpdate();
        // Logged out: only the logout button is hidden, and the other labels keep their layout
        // defaults, because taps on them go through checkLoggedIn.
        if (userInfo == null) {
            loginOut.setVisibility(View.GONE);
        } else {
            ImageDispatcher.load(this, ImageLoadConfig.builderFactory.getUrl()
                    .setUrl(userInfo.getHeadimg()).setCircle(true).setImageView(headimage).build());
            nikeName.setText(userInfo.getNickname());
            if (userInfo.getHasWeixin() == 0) {
                weixinBind.setText("绑定微信");
            } else {
                weixinBind.setText("已绑定");
            }
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                phoneNumberBind.setText("绑定手机号");
            } else {
                phoneNumberBind.setText("手机号(" + userInfo.getMobile() + ")");
            }
            loginOut.setVisibility(View.VISIBLE);
            // Sets up the shared ImagePicker only for a logged-in user, who is also the only one
            // able to reach showAvatarPicker.
            getBackIcon();
            // Re-reads the application user instead of the snapshot; the two match here because
            // userInfo was just taken from it.
            if (MyApplication.getInstance().getUserInfo() != null) {
                loadAccountList();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initViews; without it the bus would keep this
        // finished activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so each branch may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean message) {
        // Type 3 carries a new nickname in changeData; an empty value leaves the label as it is.
        if (message.getType() == 3) {
            if (!TextUtils.isEmpty(message.getChangeData())) {
                nikeName.setText(message.getChangeData());
            }
        } else if (message.getType() == 5) {
            bindWeixinAccount(message.getChangeData());
        } else if (message.getType() == 1) {
            if (MyApplication.getInstance().getUserInfo() != null) {
                initViews();
                loadAccountList();
            }
        }
    }

    /**
     * Configures the ImagePicker singleton for one image cropped as a circle, with an 800x800
     * focus area saved as a 1000x1000 output; the settings are global and apply to the next
     * ImageGridActivity launched anywhere.
     */
    private void getBackIcon() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setShowCamera(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * One handler for all rows, switched on the view id.
     */
    @OnClick
    public void onClick(View view) {
        // Drops taps that ClickFilter counts as too fast, so one double tap opens one dialog or
        // screen, not two.
        if (ClickFilter.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.login_bt:
                showLogoutDialog();
                break;
            case R.id.clear_cache_rl:
                showClearCacheDialog();
                break;
            case R.id.check_update_rl:
                // The dialog opens only for a version whose urgence is not "N"; a null
                // versionData, meaning no reply yet, an error or no version, shows the up-to-date
                // toast.
                if (versionData != null && !"N".equals(versionData.getUrgence())) {
                    showUpdateDialog(versionData);
                } else {
                    ToastUtils.showCenterToast(SettingActivity.this, "当前已是最新版本!");
                }
                break;
            case R.id.change_head_rl:
                // checkLoggedIn opens LoginActivity and returns false when there is no application
                // user, so the action runs only once signed in.
                if (checkLoggedIn()) {
                    showAvatarPicker();
                }
                break;
            case R.id.nike_name_rl:
                if (checkLoggedIn()) {
                    Intent intent = new Intent(this, UpdateNikeNameActivity.class);
                    intent.putExtra("nikeName", nikeName.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.bind_phone_rl:
                if (checkLoggedIn()) {
                    // Only an unbound user opens the bind screen; with a number already set the
                    // tap does nothing, and request 1003 brings the new number back.
                    if (userInfo != null) {
                        if (TextUtils.isEmpty(userInfo.getMobile())) {
                            Intent intent = new Intent(this, BindPhoneActivity.class);
                            startActivityForResult(intent, 1003);
                        }
                    }
                }
                break;
            case R.id.bind_weixin_rl:
                // No checkLoggedIn here: a logged-out tap is ignored rather than sent to login,
                // and a bound account (hasWeixin not 0) also does nothing.
                if (userInfo != null) {
                    if (userInfo.getHasWeixin() == 0) {
                        bindWeixin();
                    }
                }
                break;
            case R.id.zhifubao_bind:
                if (checkLoggedIn()) {
                    Intent intent = new Intent(this, AddAliPayActivity.class);
                    // Request 1010 is answered in onActivityResult by reloading the account list
                    // whatever the result code.
                    startActivityForResult(intent, 1010);
                }
                break;
            case R.id.give_number://给APP打分
                // startActivity throws when no app handles the market: URI, and the catch turns
                // that into a toast instead of a crash.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showCenterToast(SettingActivity.this, "您的手机还未安装任何应用商店");
                }
                break;
            default:
                break;
        }
    }

    /**
     * On confirm the cache is cleared through ImageDispatcher, and the label is set to a fixed
     * "0.0B" 1500 ms later rather than measured again.
     */
    private void showClearCacheDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, "", "确定要清除缓存?", "取消", "确定");
        confirmDialog.setCancelListener(v -> confirmDialog.dismiss());
        confirmDialog.setOkListener(v -> {
            confirmDialog.dismiss();
            ImageDispatcher.clearCache(SettingActivity.this,
                    ImageLoadConfig.builderFactory.getUrl().setClearCache(true).build());
            // The delayed runnable may fire after the screen is gone, so the bound view is checked
            // for null before use.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (cacheSizeTv != null) {
                        cacheSizeTv.setText("0.0B");
                        ToastUtils.showBottomToast(SettingActivity.this, "清理成功!");
                    }
                }
            }, 1500);

        });
        confirmDialog.show();
    }

    /**
     * Confirming clears the stored user id at once, then runs the server logout and the AlibcLogin
     * logout side by side; neither Alibc callback acts on the result.
     */
    private void showLogoutDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, "", "确定要退出这个账号吗?", "取消", "确定");
        confirmDialog.setCancelListener(v -> confirmDialog.dismiss());
        confirmDialog.setOkListener(v -> {
            confirmDialog.dismiss();
            UserPreferences.saveUserId(0L);
            // Local logout and finish happen in onLogoutSuccess, whether this request succeeds or
            // fails.
            requestLogout();
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {

                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        });
        confirmDialog.show();
    }

    /**
     * Sends a SendAuth request asking for the snsapi_userinfo scope; the answer does not return
     * here but comes back as an EventBus event of type 5 with the code.
     */
    private void bindWeixin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Sends the code to the server; on code 0 it marks the cached user as bound and changes the
     * label, otherwise it shows the server's message.
     */
    private void bindWeixinAccount(String code) {
        ApiClient.createService(ApiService.class).bindWeixin(code)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (httpResult.getMessageHeader().getCode() == 0) {
                            ToastUtils.showCenterToast(SettingActivity.this, "绑定成功");
                            // Changes the local snapshot only, so a later tap on the bind row does
                            // nothing; the application's user object is not touched here unless it
                            // is the same instance.
                            userInfo.setHasWeixin(1);
                            weixinBind.setText("已绑定");
                        } else {
                            ToastUtils.showCenterToast(SettingActivity.this, httpResult.getMessageHeader().getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCenterToast(SettingActivity.this, "绑定失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the payout accounts and shows one on the row; a non-zero header code or an error
     * leaves the label unchanged with no message.
     */
    private void loadAccountList() {
        ApiClient.createService(ApiService.class).getAccountList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<AccountListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AccountListBean bean) {
                        if (bean.getMessageHeader().getCode() == 0) {
                            List<AccountListBean.AccountBean> list = bean.getAccountList();
                            showAlipayAccount(list);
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

    /**
     * Shows the first account whose type is not "bank" and stops; for an empty list or one holding
     * only "bank" entries the label keeps its previous text. Example: [bank, X, Y] shows X.
     */
    private void showAlipayAccount(List<AccountListBean.AccountBean> list) {
        for (int i = 0; i < list.size(); i++) {
            AccountListBean.AccountBean bean = list.get(i);
            if ("bank".equals(bean.getType())) {
                continue;
            }
            ifBindZhifuBao.setText(bean.getAccount());
            break;
        }
    }

    /**
     * Sets versionData and the red dot: the dot shows only for a version whose urgence is not "N".
     */
    private void checkUpdate() {
        ApiClient.createService(ApiService.class).getVersionInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<VersionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VersionBean versionBean) {
                        versionData = versionBean.getVersion();
                        if (versionData != null) {
                            // Compared with the constant first, so a null urgence counts as an
                            // available update and shows the dot.
                            if ("N".equals(versionData.getUrgence())) {
                                checkupDate.setVisibility(View.GONE);
                            } else {
                                checkupDate.setVisibility(View.VISIBLE);
                            }
                        } else {
                            checkupDate.setVisibility(View.GONE);
                        }
                    }

                    // A failed check hides the dot and leaves versionData as it was, which is null
                    // on the first run.
                    @Override
                    public void onError(Throwable e) {
                        checkupDate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The dialog's boolean flag is true only when urgence is "M"; confirming passes the download
     * URL to downloadApk.
     */
    private void showUpdateDialog(VersionBean.VersionData data) {
        final UpdateDialog updateDialog = new UpdateDialog(this, data.getDesc(),
                "M".equals(data.getUrgence()));
        updateDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        updateDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                downloadApk(data.getDownloadUrl());
            }
        });
        updateDialog.show();
    }

    private void downloadApk(String url) {
        // API 22 and below grant WRITE_EXTERNAL_STORAGE at install time, so the download service
        // starts without a runtime check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//22
            ToastUtils.showCenterToast(SettingActivity.this, "开始下载");
            Intent i = new Intent(SettingActivity.this, UpdateService.class);
            i.putExtra("url", url);
            startService(i);
        } else {
            String[] hasPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (hasStoragePermission(hasPermission)) {
                // The permission may be granted while the matching app-op is set to ignored; in
                // that case permission is requested again instead of starting a download that
                // cannot write.
                if (((AppOpsManager) getSystemService(APP_OPS_SERVICE)).checkOp(AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE,
                        Binder.getCallingUid(), getPackageName()) == AppOpsManager.MODE_IGNORED) {
                    ActivityCompat.requestPermissions(this, hasPermission, 1011);
                } else {
                    Intent i = new Intent(SettingActivity.this, UpdateService.class);
                    i.putExtra("url", url);
                    startService(i);
                }
            } else {
                // Request 1011 is answered in onRequestPermissionsResult, which starts the
                // download if the grant succeeds.
                ActivityCompat.requestPermissions(this, hasPermission, 1011);
            }
        }
    }

    /**
     * Checks only the first entry of the array, which is all downloadApk passes.
     */
    private boolean hasStoragePermission(String[] storagePermissions) {
        int permission = ActivityCompat.checkSelfPermission(this, storagePermissions[0]);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * onNext and onError both lead to onLogoutSuccess, so the local logout runs even when the
     * server call fails; only a reply also clears the stored session.
     */
    private void requestLogout() {
        loadingDialog.show();
        ApiClient.createService(ApiService.class).logout()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        onLogoutSuccess();
                        // Runs after onLogoutSuccess, which has already finished the activity;
                        // these writes do not depend on the screen.
                        UserPreferences.saveToken("");
                        UserPreferences.saveSession("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLogoutSuccess();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears the session, user and pending data on MyApplication and the stored token, then posts
     * type 2 both plain and sticky and type 15 sticky, so screens that register later still
     * receive them.
     */
    private void onLogoutSuccess() {
        ToastUtils.showCenterToast(SettingActivity.this, "退出登录成功!");
        MyApplication.getInstance().setSessionBean(null);
        MyApplication.getInstance().setUserInfo(null);
        MyApplication.getInstance().setPendingData(null);
        UserPreferences.saveToken("");
        EventBus.getDefault().post(new EventBusBean(2));
        EventBus.getDefault().postSticky(new EventBusBean(2));
        EventBus.getDefault().postSticky(new EventBusBean(15));
        // AppLifecycleHelper.onAppExit runs before the LoginHelper call, so the new login starts
        // from the cleared state.
        AppLifecycleHelper.onAppExit(MyApplication.getInstance());
        LoginHelper loginHelper=new LoginHelper(this);
        // The callbacks post event type 14 on success or expired session and nothing on failure;
        // they may fire after this activity has finished.
        loginHelper.login("", new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess(User user, boolean db) {
                EventBus.getDefault().post(new EventBusBean(14));
            }

            @Override
            public void onSessionExpired() {
                EventBus.getDefault().post(new EventBusBean(14));
            }

            @Override
            public void onFailure() {

            }
        });
        // Dismissed before finish so the dialog is not left attached to a closing window.
        loadingDialog.dismiss();
        finish();
    }

    /**
     * Option 1 opens ImageGridActivity straight into the camera under request 1001; any other
     * choice opens the gallery under 1002. Both come back to the same handling in
     * onActivityResult.
     */
    private void showAvatarPicker() {
        final ChooseImageDialog chooseImageDialog = new ChooseImageDialog(this,
                "拍照", "相册选择");
        chooseImageDialog.setOnNavClickListener(new ChooseImageDialog.OnImageSourceListener() {
            @Override
            public void onImageSourceSelected(String dialogTag, int which) {
                if (which == 1) {
                    Intent intent = new Intent(SettingActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, 1001);
                } else {
                    Intent intent = new Intent(SettingActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 1002);
                }
            }
        });
        chooseImageDialog.show();
    }

    /**
     * Branches on the result code first: 1004 carries picked images, then 1003 with RESULT_OK
     * carries the bound phone number, and 1010 reloads accounts for any result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: result code of the image picker
        if (resultCode == 1004) {
            // Both picker requests show the first image as a circle at once, then upload it; the
            // preview stays even if the upload later fails.
            if (data != null && requestCode == 1002) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    ImageDispatcher.load(this, ImageLoadConfig.builderFactory.getUrl()
                            .setUrl(images.get(0).path).setCircle(true).setImageView(headimage).build());
                    uploadAvatar(images.get(0));
                }
            } else {
                if (data != null && requestCode == 1001) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images != null && images.size() > 0) {
                        ImageDispatcher.load(this, ImageLoadConfig.builderFactory.getUrl()
                                .setUrl(images.get(0).path).setCircle(true).setImageView(headimage).build());
                        uploadAvatar(images.get(0));
                    }
                }
            }
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            String phoneNumber = data.getStringExtra("phoneNumber");
            phoneNumberBind.setText("手机号(" + phoneNumber + ")");
        } else if (requestCode == 1010) {
            loadAccountList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showCenterToast(SettingActivity.this, "开始下载");
                Intent i = new Intent(SettingActivity.this, UpdateService.class);
                // Takes the URL from versionData rather than a stored parameter; this matches the
                // URL passed to downloadApk because the update dialog was built from the same
                // field.
                i.putExtra("url", versionData.getDownloadUrl());
                startService(i);
            }
        }
    }

    /**
     * Uploads the file as the multipart field "files" with a generic octet-stream type; a
     * successful reply with at least one image posts type 4 with its URL and then saves its name
     * as the new avatar.
     */
    private void uploadAvatar(ImageItem item) {
        File file = new File(item.path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        ApiClient.createService(ApiService.class).uploadFile(part)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<UploadFileBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadFileBean data) {
                        if (data.getMessageHeader().getCode() == 0) {
                            // Code 0 with an empty or null image list does nothing: no event, no
                            // avatar update and no message.
                            if (data.getImage() != null && data.getImage().size() > 0) {
                                EventBus.getDefault().post(new EventBusBean(4, data.getImage().get(0).getUrl()));
                                // Passes the returned name, not the URL, to updateAvatar, while
                                // the event above carries the URL.
                                updateAvatar(data.getImage().get(0).getName());
                            }
                        } else {
                            ToastUtils.showCenterToast(SettingActivity.this, "" + data.getMessageHeader().getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCenterToast(SettingActivity.this, "上传失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Saves the uploaded file as the user's head image; both result codes show the server's
     * message, and only a network error shows the fixed failure toast.
     */
    private void updateAvatar(String fileUrl) {
        ApiClient.createService(ApiService.class).updateHeadImage(fileUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (httpResult.getMessageHeader().getCode() == 0) {
                            ToastUtils.showCenterToast(SettingActivity.this, "" + httpResult.getMessageHeader().getMessage());
                        } else {
                            ToastUtils.showCenterToast(SettingActivity.this, "" + httpResult.getMessageHeader().getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCenterToast(SettingActivity.this, "修改头像失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Redirects to LoginActivity without finishing this screen, so after signing in the user comes
     * back here; the labels refresh when the event of type 1 arrives.
     */
    private boolean checkLoggedIn() {
        if (MyApplication.getInstance().getUserInfo() == null) {
            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

}
