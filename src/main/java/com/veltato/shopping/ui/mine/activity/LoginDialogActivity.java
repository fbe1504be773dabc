/*
 * Runs a two-step phone verification screen that either logs the user in or binds a phone number
 * to the current account, depending on the bindPhone extra. The user types a number on the phone
 * panel. Once CommonUtil.isPhoneNumber accepts it, the next button requests an SMS code, and a
 * successful reply switches to the code panel and starts a 60-second resend countdown. A code from
 * the verification view or the confirm button goes to loginWithCode or bindPhoneNumber, and either
 * one closes the screen when the result code is 0. Every request delivers results on the main
 * thread and is disposed when the activity is destroyed.
 */
package com.veltato.shopping.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.widget.customview.VerficationView;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CommonUtil;
import unnamed.CountDownTimer;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import unnamed.LoadingDialog;
import unnamed.LoginHelper;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * Handles every click itself in onClick, which tells the views apart by id instead of giving each
 * one its own listener.
 */
public class LoginDialogActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout loginLayout;
    private VerficationView codeInput;
    private TextView resendView, confirmView;
    private TextView backView;
    private TextView titleView;
    private ImageView closeIcon;
    private EditText phoneInput;
    private TextView changePhoneView,bindQuestionView;
    private ProgressBar progressBar;
    private LinearLayout codeLayout;
    private InputMethodManager inputMethodManager;
    /**
     * When true, a successful bind opens WithDrawActivity before this screen finishes.
     */
    private boolean jumpWithDraw;
    /**
     * Selects bind mode over login mode. It sets the SMS type sent to sendVerifyCode ("bind" or
     * "login") and decides whether a code is submitted to bindMobile or loginBySms.
     */
    private boolean bindPhone = false;
    private String itemId;
    /**
     * Non-null only after a code has been sent. It is cancelled on back and in onDestroy so its
     * ticks stop updating resendView.
     */
    private ResendCountDownTimer countDownTimer;
    /**
     * Created once in onCreate and shown before each request; the callbacks hide it again, mostly
     * through dismissLoading.
     */
    private LoadingDialog loadingDialog;
    /**
     * Title for the phone panel; an empty or missing value falls back to R.string.login_title.
     */
    private String dialogTitle;
    /**
     * Application singleton whose cached user info receives the new mobile number after a
     * successful bind.
     */
    private MyApplication app;

    /**
     * Starts the screen with the extras that onCreate reads back. For example, MyCashCardActivity
     * passes "绑定手机号", true, true to bind a phone and then go on to withdrawal.
     */
    public static void launch(Context context, String title, boolean bindPhoneNumber, boolean withDraw) {
        Intent launchIntent = new Intent(context, LoginDialogActivity.class);
        launchIntent.putExtra("dialogTitle", title);
        launchIntent.putExtra("bindPhone", bindPhoneNumber);
        launchIntent.putExtra("jumpWithDraw", withDraw);
        context.startActivity(launchIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_dialog);
        StatusBarUtils.setStatusBarDarkMode(this);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);
        loadingDialog = LoadingDialog.create(this);
        itemId = getIntent().getStringExtra("itemId");
        // Both booleans default to false, so an intent without extras opens in login mode and
        // never jumps to withdrawal.
        bindPhone = getIntent().getBooleanExtra("bindPhone", false);
        dialogTitle = getIntent().getStringExtra("dialogTitle");
        jumpWithDraw = getIntent().getBooleanExtra("jumpWithDraw", false);
        // Views are set up after the extras are read because initViews uses dialogTitle to choose
        // the title text.
        initViews();
        // 获取输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 设置键盘显示模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Binds the views of both panels, routes their clicks to onClick, and attaches the watchers
     * that enable the next and confirm buttons.
     */
    private void initViews() {
        app = MyApplication.getInstance();
        titleView = findViewById(R.id.tv_title);
        closeIcon = findViewById(R.id.iv_close);
        loginLayout = findViewById(R.id.ll_login);
        // 输入手机号界面
        phoneInput = findViewById(R.id.et_login_phone);
        changePhoneView = findViewById(R.id.tv_phone_change);
        progressBar = findViewById(R.id.pb_dialog);
        // 输入验证码界面
        codeLayout = findViewById(R.id.ll_login_code);
        resendView = findViewById(R.id.tv_again);
        codeInput = findViewById(R.id.et_login_code);
        confirmView = findViewById(R.id.tv_code_confirm);
        backView = findViewById(R.id.ivBack);
        bindQuestionView = findViewById(R.id.bind_question);
        closeIcon.setOnClickListener(this);
        changePhoneView.setOnClickListener(this);
        resendView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        backView.setOnClickListener(this);
        bindQuestionView.setOnClickListener(this);
        if (TextUtils.isEmpty(dialogTitle)) {
            titleView.setText(getString(R.string.login_title));
        } else {
            titleView.setText(dialogTitle);
        }
        // Codes that the verification view reports through its check-code listener go straight to
        // submitCode, without the exact-length check that onClick applies.
        codeInput.setCheckCodeListener(code -> submitCode(code));
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The next button stays disabled until the whole text passes
                // CommonUtil.isPhoneNumber. It is re-checked on every edit, so deleting a digit
                // disables it again.
                if (CommonUtil.isPhoneNumber(s.toString())) {
                    changePhoneView.setEnabled(true);
                } else {
                    changePhoneView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled at four or more characters: "123" keeps it off and "1234"
                // turns it on. onClick still requires exactly four.
                if (s.length() < 4) {
                    confirmView.setEnabled(false);
                } else {
                    confirmView.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the loading dialog, then sends the phone field's current text and the code to the bind
     * or login request, depending on bindPhone.
     */
    private void submitCode(String code) {
        loadingDialog.show();
        confirmView.setEnabled(true);
        if (bindPhone) {
            bindPhoneNumber(phoneInput.getText().toString(), code);
        } else {
            loginWithCode(phoneInput.getText().toString(), code);
        }
    }

    private void loginWithCode(String phone, String code) {
        // Sends the phone and code to loginBySms with type "login" on the io scheduler and handles
        // the reply on the main thread. AutoDispose drops the subscription at ON_DESTROY, so no
        // callback reaches a destroyed activity.
        ApiClient.createService(ApiService.class).loginBySms(phone, code, "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // The Observer is a raw type, so the reply arrives as an Object and is
                        // cast to User here.
                        handleLoginResult((User) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only shows a toast and hides the loading dialog; the
                        // user stays on the code panel and can try again.
                        ToastUtils.showCenterToast(LoginDialogActivity.this, "网络异常!");
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // A result code of 0 saves the session, sets the result and closes the screen.
                    // Any other code shows a failure toast and leaves the panel unchanged.
                    public void handleLoginResult(User resultBean) {
                        dismissLoading();
                        if (resultBean.getMessageHeader().getCode() == 0) {
                            ToastUtils.showCenterToast(LoginDialogActivity.this, "" + resultBean.getMessageHeader().getMessage());
                            LoginHelper loginHelper = new LoginHelper(LoginDialogActivity.this);
                            // The session is stored before the EventBus post below, so it is
                            // already saved when the event goes out.
                            loginHelper.saveUserSession(resultBean);
                            // -1 is the value of Activity.RESULT_OK.
                            LoginDialogActivity.this.setResult(-1);
                            LoginDialogActivity.this.finish();
                            // Plays R.anim.svslide_out_bottom for the exiting screen, with no
                            // enter animation.
                            LoginDialogActivity.this.overridePendingTransition(0, R.anim.svslide_out_bottom);
                            // Posts an EventBusBean(1) on the default bus so subscribers elsewhere
                            // can react to the completed login.
                            EventBusBean eventBusBean = new EventBusBean(1);
                            EventBus.getDefault().post(eventBusBean);
                        } else {
                            ToastUtils.showCenterToast(LoginDialogActivity.this, "登录失败,请重新登录!");
                        }
                    }
                });
    }

    /**
     * Checks for null and visibility first, so any callback can call it even after the dialog is
     * already gone.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resend asks for a new SMS code for the number still in the phone field; on success
            // the 60-second countdown starts again.
            case R.id.tv_again:
                loadingDialog.show();
                requestSmsCode(phoneInput.getText().toString());
                break;
            // Returns to the phone panel. The timer is cancelled first so its ticks stop, the
            // entered code is cleared and the next button gets its label back, ready for a
            // different number.
            case R.id.ivBack:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                backView.setVisibility(View.GONE);
                titleView.setText(getString(R.string.login_title));
                progressBar.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                codeInput.clearCode();
                changePhoneView.setText("下一步");
                break;
            // Hides the keyboard before finishing, because onCreate sets the window to show the
            // keyboard on open.
            case R.id.iv_close:
                inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                overridePendingTransition(0, R.anim.actionsheet_dialog_out);
                break;
            // The next button's label is blanked while the progress bar spins. The SMS callbacks
            // restore both on failure or switch panels on success.
            case R.id.tv_phone_change:
                changePhoneView.setText("");
                progressBar.setVisibility(View.VISIBLE);
                requestSmsCode(phoneInput.getText().toString());
                break;
            case R.id.tv_code_confirm:
                // Exactly four characters are required here, even though the watcher enables the
                // button at four or more; a five-character code is rejected with a toast.
                if (codeInput.getText().length() == 4) {
                    loadingDialog.show();
                    if (bindPhone) {
                        bindPhoneNumber(phoneInput.getText().toString(), codeInput.getText().toString());
                    } else {
                        loginWithCode(phoneInput.getText().toString(), codeInput.getText().toString());
                    }
                } else {
                    ToastUtils.showBottomToast(this, "验证码长度必须为4位");
                }
                break;
            // Opens a help page in WebViewActivity with the current user id appended to the
            // address. Both bind failure paths make this view visible.
            case R.id.bind_question:
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", "http://api.store.example/h5/customer.html#/h5/quesPart/2/2?userId=" + MyApplication.getInstance().getUserInfo().getUserId());
                intent.putExtra("showHeader", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Passes every touch straight to the default dispatch without change.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The timer is cancelled before super.onDestroy so its callbacks no longer write to this
     * activity's views.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Asks sendVerifyCode for a code, with type "bind" in bind mode and "login" otherwise, so the
     * code matches the request that submitCode sends later.
     */
    private void requestSmsCode(String phoneNum) {
        ApiClient.createService(ApiService.class).sendVerifyCode(phoneNum, bindPhone ? "bind" : "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        handleSmsResult((HttpResult) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the phone panel returns to idle: the loading dialog and
                        // spinner are hidden and the next label is restored.
                        dismissLoading();
                        progressBar.setVisibility(View.GONE);
                        changePhoneView.setText("下一步");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleSmsResult(HttpResult resultBean) {
                        dismissLoading();
                        // On success the code panel replaces the phone panel, the keyboard opens
                        // on the code view, and a fresh 60000 ms timer starts with 1000 ms steps.
                        // Each successful send stores a new timer instance in countDownTimer.
                        if (resultBean.getMessageHeader().getCode() == 0) {
                            progressBar.setVisibility(View.GONE);
                            codeInput.showKeyboard();
                            backView.setVisibility(View.VISIBLE);
                            titleView.setText("验证码已发送至\n" + phoneInput.getText().toString());
                            loginLayout.setVisibility(View.GONE);
                            codeLayout.setVisibility(View.VISIBLE);
                            resendView.setText("60秒后重发");
                            countDownTimer = new ResendCountDownTimer(60000, 1000);
                            countDownTimer.start();
                        } else {
                            // A non-zero code shows the server's message and returns the phone
                            // panel to its idle state.
                            ToastUtils.showCenterToast(LoginDialogActivity.this, "" + resultBean.getMessageHeader().getMessage());
                            progressBar.setVisibility(View.GONE);
                            changePhoneView.setText("下一步");

                        }
                    }
                });
    }

    /**
     * Calls bindMobile with the phone and code. phone is final because the callback stores it in
     * the cached user info on success.
     */
    private void bindPhoneNumber(final String phone, String code) {
        ApiClient.createService(ApiService.class).bindMobile(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        handleBindResult((HttpResult) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows bindQuestionView along with the toast, which
                        // gives the user the help link.
                        dismissLoading();
                        bindQuestionView.setVisibility(View.VISIBLE);
                        ToastUtils.showCenterToast(LoginDialogActivity.this, "网络异常!");
                    }

                    @Override
                    public void onComplete() {

                    }

                    // A code of 0 copies the phone into the app's cached user info, so later
                    // getMobile checks such as those in MyCashCardActivity see it. It then opens
                    // withdrawal if requested and finishes.
                    public void handleBindResult(HttpResult resultBean) {
                        loadingDialog.dismiss();
                        if (resultBean.getMessageHeader().getCode() == 0) {
                            ToastUtils.showCenterToast(LoginDialogActivity.this, "" + resultBean.getMessageHeader().getMessage());
                            app.getUserInfo().setMobile(phone);
                            // WithDrawActivity is started before finish, so it takes this screen's
                            // place.
                            if (jumpWithDraw) {
                                WithDrawActivity.start(LoginDialogActivity.this);
                            }
                            finish();
                        } else {
                            bindQuestionView.setVisibility(View.VISIBLE);
                            ToastUtils.showCenterToast(LoginDialogActivity.this, "" + resultBean.getMessageHeader().getMessage());
                        }
                    }
                });
    }

    /**
     * Drives the resend button during the wait: it is grey and locked while the timer ticks, and
     * red and clickable again when the timer finishes.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick rewrites the label as whole seconds left; for example, 42750 ms shows
            // 42秒后重发. The button stays unclickable throughout.
            resendView.setClickable(false);
            resendView.setBackgroundResource(R.drawable.vertification_send_shape2);
            resendView.setTextColor(getResources().getColor(R.color.gray));
            resendView.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Cancels through the outer field, which holds this instance. The code field is also
            // emptied when the wait ends.
            countDownTimer.cancel();
            codeInput.clearCode();
            resendView.setText("重新获取");
            resendView.setClickable(true);
            resendView.setBackgroundResource(R.drawable.vertification_send_shape);
            resendView.setTextColor(getResources().getColor(R.color.app_base_red));
        }
    }
}
