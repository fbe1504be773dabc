/*
 * Runs the launch screen. It captures push and link data from the starting intent and requests a
 * splash ad. Until the user has agreed once, it shows a privacy terms dialog that gates the rest.
 * After agreement, missing phone-state and storage permissions are requested, then auto-login
 * starts alongside a navigation timer. The first waitThenNavigate call decides when MainActivity
 * opens: after 10 s when MyApplication.initialized is set, at once otherwise, or earlier through
 * the skip view.
 */
package com.veltato.shopping.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.SplashData;
import com.veltato.shopping.bean.SplashResp;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.common.constants.HomeModuleName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gyf.immersionbar.ImmersionBar;
import unnamed.LogUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import unnamed.ApiService;
import unnamed.UserPreferences;
import unnamed.ApiClient;
import unnamed.DirectJumper;
import unnamed.LoginHelper;
import unnamed.ImageLoadUtils;
import unnamed.PreferenceDelegate;
import unnamed.ProtectionGuideDialog;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SplashActivity extends BaseActivity {


    /**
     * These views are assigned by SplashActivity_ViewBinding. mLogo is hidden once an ad arrives.
     */
    @BindView(R.id.ad_img)
    public ImageView mAdimg;
    @BindView(R.id.logo)
    public ImageView mLogo;
    @BindView(R.id.advertising)
    public View mAdvertising;
    @BindView(R.id.skip)
    public View mSkip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    @OnClick({R.id.ad_img,R.id.skip})
    public void onClick(View v){
        switch(v.getId()){
            case R.id.ad_img:
                // Taps before the ad has loaded do nothing.
                if(splashData != null){
                    Map<String, Object> map = new HashMap<>();
                    map.put("from", HomeModuleName.splash.getName());
                    DirectJumper jumper = new DirectJumper(map, "SPLASH_AD_CLICK");
                    AdBean.DataBean.DirectBean target_info = splashData.target_info;
                    jumper.jump(v.getContext(), target_info, "");

                    // Analytics failures, such as a null target, are swallowed after the jump has
                    // already run.
                    try{
                        HashMap params = new HashMap<>();
                        params.put("type",target_info.getType());
                        params.put("platForm",target_info.getTo()+"");
                        AnalyticsUtil.onEventWithParams(v.getContext(),"SPLASH_AD_CLICK",params);
                    } catch (Exception e){}

                }
                break;
            case R.id.skip:
                // Cancels the timer so navigation happens only through this tap.
                navigateHandler.removeCallbacks(navigateRunnable);
                navigateToMain();
                break;
            default:
                break;
        }
    }


    private ProtectionGuideDialog protectionDialog;
    private String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Filled by checkPermissions with only the permissions not yet granted; this is what gets
     * requested.
     */
    private List<String> missingPermissions = new ArrayList<>();


    @Override
    public void initViews() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();

        parseIntentData();

        loadSplashAd();

        // show_protection defaults to true and is set to false only after the user agrees. The
        // terms dialog therefore appears on every launch until then.
        boolean isShowProtection = PreferenceDelegate.getPreferences().getBoolean("show_protection", true);
        if(isShowProtection) {
            protectionDialog = new ProtectionGuideDialog(this);
            protectionDialog.setListener(
                    new ProtectionGuideDialog.ProtectionGuideListener() {
                        @Override
                        public void onAgree() {
                            LogUtils.log("SplashActivity", "onAgreeListener");
                            // Agreeing continues with the permission step. Disagreeing finishes
                            // the splash without opening MainActivity.
                            checkPermissions();
                            PreferenceDelegate.getPreferences().edit().putBoolean("show_protection", false).apply();
                        }

                        @Override
                        public void onDisagree() {
                            LogUtils.log("SplashActivity", "onDisAgreeListener");
                            finish();
                        }

                        @Override
                        public void onPrivacyClick(View v) {
                            LogUtils.log("SplashActivity", "onUserPrivacyClick");
                            WebViewActivity.start(v.getContext(), "http://app.example/h5/html/privacy.html", "隐私政策","");
                        }

                        @Override
                        public void onAgreementClick(View v) {
                            LogUtils.log("SplashActivity", "onUserProtocolClick");
                            WebViewActivity.start(v.getContext(), "http://app.example/h5/html/agreement.html","用户使用协议","");
                        }
                    });
            protectionDialog.show();
        } else {
            checkPermissions();
        }
    }


    private String itemId;
    private String shareUserId;
    private String pushMessage;

    private void parseIntentData() {

        // push_message is kept as it is. Item and sharer ids come only from a data URI with the
        // expected custom scheme, read from its itemid and suid query parameters.
        pushMessage = getIntent().getStringExtra("push_message");
        Uri uri = getIntent().getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("baice".equals(scheme)) {
                itemId = uri.getQueryParameter("itemid");
                shareUserId = uri.getQueryParameter("suid");
            }
        }
    }


    private void checkPermissions(){
        for(int i = 0; i < permissions.length; i++){
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED){
                missingPermissions.add(permissions[i]);
            }
        }

        if(missingPermissions.isEmpty()){
            waitThenNavigate();
            autoLogin();
        } else {
            // Request code 1 matches the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 1);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup continues whatever the user chose; grantResults are not examined.
        if (requestCode == 1){
            waitThenNavigate();
            autoLogin();
        }
    }



    /**
     * Finishing the splash means back from MainActivity does not return here.
     */
    private void navigateToMain(){
        startMainActivity();
        finish();
    }

    private Handler navigateHandler = new Handler();
    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            navigateToMain();
        }
    };

    /**
     * Set by the first waitThenNavigate call, so later calls, including those from every autoLogin
     * callback, cannot schedule a second navigation.
     */
    private boolean navigating;

    @Override
    public void onDestroy() {
        // Drops a pending timer so it cannot start MainActivity after the splash is gone.
        navigateHandler.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    private void waitThenNavigate(){
        if (navigating)
            return;
        navigating = true;
        // When initialized is set, the splash stays for 10000 ms unless skip is tapped; otherwise
        // it moves on at once.
        if (MyApplication.initialized){
            navigateHandler.postDelayed(navigateRunnable,10000);
        } else
            navigateToMain();
    }

    private void startMainActivity() {
        Intent intent = new Intent();

        // The guide flag is consumed here: one launch passes guidePage "1" and clears the
        // preference, so later launches do not pass it.
        boolean isShowGuide = UserPreferences.isShowGuide();
        if (isShowGuide) {
            intent.putExtra("guidePage", "1");
            UserPreferences.setShowGuide(false);
        }

        intent.setClass(this, MainActivity.class);
        // Only non-empty values are forwarded, under the keys that MainActivity.handleIntent
        // reads.
        if (!TextUtils.isEmpty(itemId)) {
            intent.putExtra("itemid", itemId);
        }
        if (!TextUtils.isEmpty(shareUserId)) {
            intent.putExtra("suid", shareUserId);
        }
        if (!TextUtils.isEmpty(pushMessage)) {
            intent.putExtra("push_message", pushMessage);
        }
        // Clears any activities above an existing MainActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Logs in with the stored user id. Each outcome calls waitThenNavigate, which does nothing
     * when navigating is already set, as it is whenever this runs after checkPermissions or
     * onRequestPermissionsResult.
     */
    private void autoLogin(){

        String userId = UserPreferences.getUserId();
        LoginHelper loginHelper = new LoginHelper(this);
        loginHelper.login(userId, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess(User user, boolean isNewUser) {
                waitThenNavigate();
            }

            @Override
            public void onSessionExpired() {
                waitThenNavigate();
            }

            @Override
            public void onFailure() {
                waitThenNavigate();
            }
        });
    }

    private SplashData splashData;
    private void loadSplashAd(){
        ApiClient.createService(ApiService.class)
                .getSplashAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<SplashResp>() {
                    @Override
                    public void onNext(SplashResp resp) {
                        // Only the first entry of a successful, non-empty response is used; it is
                        // kept for ad taps.
                        if(resp.ok() && resp.data != null && resp.data.size() > 0){
                            splashData = resp.data.get(0);
                            showSplashAd(splashData);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log("SplashActivity","getSplashAd", e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void showSplashAd(SplashData data){

        // Hides the logo and loads the ad image into mAdimg.
        mLogo.setVisibility(View.GONE);
        ImageLoadUtils.loadImage(this,data.img,mAdimg);
    }
}
