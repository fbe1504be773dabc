/*
 * Sends a login request keyed by scoreKey, stores the resulting session and user data on the
 * MyApplication instance, and reports one of three outcomes through LoginCallback. The request
 * runs on the io scheduler and delivers on the main thread. It is tied to the host activity's
 * lifecycle, so it is disposed on ON_DESTROY. AppLifecycleHelper.initApplication runs again after
 * each reported outcome.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.User;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

public class LoginHelper {
    /**
     * Must be a BaseActivity, because requestLogin casts it to build the AutoDispose scope.
     */
    private Context context;

    public LoginHelper(Context context) {
        this.context = context;
    }

    public void login(String scoreKey, LoginCallback callback) {
        requestLogin(scoreKey, callback);
    }

    private void requestLogin(String scoreKey, LoginCallback callback) {
        ApiClient.createService(ApiService.class)
                .login(scoreKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object rootData) {

                        handleUser((User) rootData);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Network or parse errors reinitialise the application first, then report
                        // onFailure.
                        AppLifecycleHelper.initApplication(MyApplication.getInstance());
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }

                    protected void handleUser(User user) {
                        handleLoginResult(user, callback);
                    }
                });
    }

    private void handleLoginResult(User user, LoginCallback callback) {
        // Four outcomes by header code. Code 0 with user info is a full login. Code 0 with only
        // session info is a temporary session (isTemp true). Code 103 is an expired session.
        // Anything else clears the session, user info and pending data.
        if (user != null && user.getMessageHeader().getCode() == 0 && user.getUserInfo() != null) {
            saveUserSession(user);
            callback.onSuccess(user, false);
        } else if (user.getMessageHeader().getCode() == 0 && user.getSessionInfo() != null && user.getUserInfo() == null) {
            MyApplication.getInstance().setSessionBean(user.getSessionInfo());
            // userId is set from isTmp only when it is positive, so an isTmp of 0 or null stores
            // null.
            MyApplication.getInstance().setUserId((user.getIsTmp() != null && user.getIsTmp() > 0) ? user.getIsTmp() : null);
            MyApplication.getInstance().setPendingData(user.getScoreServiceKey());
            // Here the callback runs before initApplication. In the full-login branch,
            // saveUserSession reinitialises before onSuccess.
            callback.onSuccess(user, true);
            AppLifecycleHelper.initApplication(MyApplication.getInstance());
        } else if (user.getMessageHeader().getCode() == 103) {
            callback.onSessionExpired();
            AppLifecycleHelper.initApplication(MyApplication.getInstance());
        } else {
            MyApplication.getInstance().setSessionBean(null);
            MyApplication.getInstance().setUserInfo(null);
            MyApplication.getInstance().setPendingData(null);
            callback.onFailure();
            AppLifecycleHelper.initApplication(MyApplication.getInstance());
        }
    }

    /**
     * Public so callers can store a user directly. It requires getSessionInfo() to be non-null,
     * because the auto token is read from it and saved to UserPreferences.
     */
    public void saveUserSession(User user) {
        MyApplication.getInstance().setUserInfo(user.getUserInfo());
        MyApplication.getInstance().setSessionBean(user.getSessionInfo());
        MyApplication.getInstance().setPendingData(user.getScoreServiceKey());
        UserPreferences.saveAutoToken(user.getSessionInfo().getAutoToken());
        AppLifecycleHelper.initApplication(MyApplication.getInstance());

    }

    public interface LoginCallback {
        void onSuccess(User user, boolean isTemp);

        void onSessionExpired();

        void onFailure();
    }

}
