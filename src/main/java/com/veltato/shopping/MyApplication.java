package com.veltato.shopping;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.billy.android.loading.Gloading;
import com.umeng.commonsdk.UMConfigure;
import com.veltato.shopping.bean.User;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountStore;
import unnamed.ActivityStack;
import unnamed.ApiClient;
import unnamed.AppLifecycleHelper;
import unnamed.DeviceIdentifier;
import unnamed.LogUtils;
import unnamed.PreferenceDelegate;
import unnamed.StatusAdapter;
import unnamed.UserPreferences;

/**
 * The app object: initialises the libraries the screens assume, keeps the signed-in user and the
 * session in memory and tracks the current activity.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** Key for CommonUtil.hashString when pages build their list and request ids. */
    public static String appTag = "veltato.shopping";
    public static String hashKey = appTag;

    /** Set once onCreate has initialised the SDKs. */
    public static boolean initialized;

    private User.UserInfo userInfo;
    private User.SessionBean sessionBean;
    private boolean helperSignedIn;
    private String pendingData;
    private Integer userId;
    private Activity currentActivity;
    private String clipboardText;

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // before the first request: ApiClient reads its headers through this context
        ApiClient.setAppContext(this);
        PreferenceDelegate.init(this);
        initRouter();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        Gloading.initDefault(new StatusAdapter());
        DeviceIdentifier.generateM1(this, false);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        AppLifecycleHelper.initApplication(this);
        initialized = true;
    }

    /**
     * The route tables are generated classes; ARouter finds them by scanning the app's dex files,
     * which a host without dex files does not have. They are handed to it directly, before init,
     * so its own interceptor service resolves too.
     */
    private void initRouter() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        for (String module : new String[]{"app", "arouterapi"}) {
            try {
                ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module)
                        .getConstructor().newInstance()).loadInto(groups);
            } catch (Exception e) {
                LogUtils.log("MyApplication", "route table " + module, e);
            }
        }
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            } catch (Exception e) {
                LogUtils.log("MyApplication", "route group " + group.getKey(), e);
            }
        }
        ARouter.init(this);
    }

    public User.UserInfo getUserInfo() {
        return userInfo;
    }

    /** A signed-in user's id is kept for the silent login of the next start. */
    public void setUserInfo(User.UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            UserPreferences.saveUserId(userInfo.getUserId());
        }
    }

    public User.SessionBean getSessionBean() {
        return sessionBean;
    }

    public void setSessionBean(User.SessionBean sessionBean) {
        this.sessionBean = sessionBean;
        // The shopping helper (AccountStore, ShoppingHelperService) reads the signed-in session from
        // the account row: written on a sign-in, dropped when the signed-in session ends.
        boolean signedIn = sessionBean != null && userInfo != null;
        if (signedIn || helperSignedIn) {
            AccountStore.saveUserInfo(this, signedIn ? sessionBean.getAutoToken() : null, signedIn ? sessionBean.getSessionId() : null);
        }
        helperSignedIn = signedIn;
    }

    /** The scoreServiceKey of the last login. */
    public void setPendingData(String pendingData) {
        this.pendingData = pendingData;
    }

    /**
     * The temporary user id of a guest session (isTmp). Named apart from getUserId(), which
     * Context holds already.
     */
    public Integer getTempUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The clipboard text already handled in this run. */
    public String getClipboardText() {
        return clipboardText;
    }

    public void setClipboardText(String clipboardText) {
        this.clipboardText = clipboardText;
    }

    /** The Taobao session, null when the user has not authorised Taobao. */
    public Object getAuthInfo() {
        return AlibcLogin.getInstance().getSession();
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.getInstance().push(activity);
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.getInstance().remove(activity);
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
