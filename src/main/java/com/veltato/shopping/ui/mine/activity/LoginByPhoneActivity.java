/*
 * SMS-code login screen. Tapping send_code checks the typed number and asks the server for a code.
 * Only when that succeeds is the number stored in pendingPhone, a resend countdown started and
 * focus moved to the code field. A code is then sent with pendingPhone either by tapping login_bt
 * or automatically once exactly four characters are typed. A successful login saves the session,
 * returns RESULT_OK, finishes with a slide-out animation and posts an EventBus event, while both
 * network calls run on the io scheduler, report on the main thread and are disposed at ON_DESTROY.
 */
package com.veltato.shopping.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.ui.WebViewActivity;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import unnamed.CountDownTimer;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import com.uber.autodispose.AutoDispose;
import unnamed.LoadingDialog;
import unnamed.LoginHelper;
import unnamed.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录
 */

public class LoginByPhoneActivity extends BaseActivity {


    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.input_phoneNumber)
    AutoCompleteTextView inputPhonenNumber;
    @BindView(R.id.input_code)
    EditText inputCode;
    @BindView(R.id.login_bt)
    TextView loginBt;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;
    @BindView(R.id.register_xieyi)
    TextView registerXieyi;
    /**
     * Created anew each time a code is sent successfully; cancelled in onDestroy.
     */
    private CodeCountDownTimer countDownTimer;
    private LoadingDialog loadingDialog;
    private MyApplication app;

    //待输入验证码的手机号码
    private String pendingPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        app = MyApplication.getInstance();
        loadingDialog = LoadingDialog.create(this);

        SpannableStringBuilder spStr = new SpannableStringBuilder(getResources().getString(R.string.ensure_register));
        // The clickable span covers character 10 to the end, so the string resource must be at
        // least 10 characters long or setSpan throws.
        spStr.setSpan(new ClickableSpan() {
                          @Override
                          public void onClick(View widget) {
                              Intent intent = new Intent(LoginByPhoneActivity.this, WebViewActivity.class);
                              intent.putExtra("url", "http://api.app.example/res/h5/html/agreement.html");
                              intent.putExtra("title", "软件使用及服务协议");
                              startActivity(intent);
                          }

                          @Override
                          public void updateDrawState(TextPaint ds) {
                              super.updateDrawState(ds);
                              // Set after super so this colour replaces the default link colour.
                              ds.setColor(ContextCompat.getColor(LoginByPhoneActivity.this, R.color.black_999));
                          }
                      }
                , 10, spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerXieyi.setText(spStr);
        registerXieyi.setMovementMethod(LinkMovementMethod.getInstance());
        inputPhonenNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the phone field holds text; clearing it
                // through clear_phone fires this and hides it again.
                if (TextUtils.isEmpty(s)) {
                    clearPhone.setVisibility(View.GONE);
                } else {
                    clearPhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        inputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Auto-submit: once a code was sent, typing the fourth character logs in without
                // tapping login_bt. The check runs on every change, so a fifth character does not
                // submit, but deleting back to four characters submits again.
                if (!TextUtils.isEmpty(pendingPhone) && s.length() == 4) {
                    loginBt.setEnabled(true);
                    login(pendingPhone, inputCode.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        showSoftKeyboard(inputPhonenNumber);
    }

    @OnClick({R.id.send_code, R.id.clear_phone, R.id.login_bt, R.id.skip_step, R.id.close_page})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                String phone = inputPhonenNumber.getText().toString();
                // Only emptiness, length and first character are checked: any 11-character text
                // starting with "1" is sent, while 10 characters or a leading "2" is rejected
                // here.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showCenterToast(this, "请输入手机号!");
                } else if (phone.length() != 11 || !phone.startsWith("1")) {
                    ToastUtils.showCenterToast(this, "请输入正确的手机号!");
                } else {
                    sendCode(phone);
                }
                break;
            case R.id.login_bt:
                // pendingPhone keeps the number that was sent, so editing the phone field after
                // sending does not change which number logs in.
                if (TextUtils.isEmpty(pendingPhone)) {
                    ToastUtils.showCenterToast(this, "请先获取验证码!");
                } else {
                    // Sends the code field as typed, at any length.
                    login(pendingPhone, inputCode.getText().toString());
                }
                break;
            case R.id.clear_phone://清空按钮
                inputPhonenNumber.setText("");
                break;
            case R.id.skip_step:
            // Skip and close share this branch, and both report RESULT_OK to the caller, the same
            // result a successful login sets.
            case R.id.close_page:
                setResult(RESULT_OK);
                finish();
                // Called right after finish so the exit uses the slide-out animation and no enter
                // animation.
                overridePendingTransition(0, R.anim.svslide_out_bottom);
                break;
        }
    }

    private void login(String phone, String codeText) {
        // Dismissed in onError, or when handleUser runs for the response.
        loadingDialog.show();

        // subscribeOn moves the request to the io scheduler and observeOn brings callbacks to the
        // main thread, which the toast and view calls need; AutoDispose disposes the subscription
        // at ON_DESTROY so no callback reaches a destroyed screen.
        ApiClient.createService(ApiService.class)
                .loginBySms(phone, codeText, "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object user) {
                        // The Observer is raw, so each item arrives as Object and is cast to User
                        // here.
                        handleUser((User) user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCenterToast(LoginByPhoneActivity.this, "网络异常!");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleUser(User user) {
                        loadingDialog.dismiss();
                        // Code 0 in the message header means success; any other code keeps the
                        // user on this screen with a fixed failure message.
                        if (user.getMessageHeader().getCode() == 0) {
                            ToastUtils.showCenterToast(LoginByPhoneActivity.this, user.getMessageHeader().getMessage() + "");
                            new LoginHelper(LoginByPhoneActivity.this).saveUserSession(user);
                            // setResult must come before finish for LoginActivity's
                            // onActivityResult to see RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                            overridePendingTransition(0, R.anim.svslide_out_bottom);
                            // EventBusBean(1) reaches every registered subscriber; LoginActivity
                            // receives it on the main thread.
                            EventBus.getDefault().post(new EventBusBean(1));
                        } else {
                            ToastUtils.showCenterToast(LoginByPhoneActivity.this, "登录失败,请重新登录!");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancelling before super stops further ticks from updating sendCode after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }


    private void sendCode(String phone) {
        loadingDialog.show();
        ApiClient.createService(ApiService.class)
                .sendVerifyCode(phone, "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object httpResult) {
                        handleResult((HttpResult) httpResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        ToastUtils.showCenterToast(LoginByPhoneActivity.this, "网络异常,请稍后重试!");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpResult httpResult) {
                        loadingDialog.dismiss();
                        if (httpResult.getMessageHeader().getCode() == 0) {
                            ToastUtils.showCenterToast(LoginByPhoneActivity.this, httpResult.getMessageHeader().getMessage() + "");
                            countDownTimer = new CodeCountDownTimer(60000, 1000);
                            countDownTimer.start();
                            showSoftKeyboard(inputCode);
                            // pendingPhone takes the number that was validated and sent, which
                            // unlocks login_bt and the four-character auto-submit.
                            pendingPhone = phone;
                        } else {
                            // On failure the server message is shown and pendingPhone keeps any
                            // earlier value.
                            ToastUtils.showCenterToast(LoginByPhoneActivity.this, httpResult.getMessageHeader().getMessage() + "");
                        }
                    }
                });


    }


    /**
     * Focus is enabled and requested first because the input method only opens for the focused
     * view; flag 0 asks for no special behaviour.
     */
    public void showSoftKeyboard(EditText paramEditText) {
        paramEditText.setFocusable(true);
        paramEditText.setFocusableInTouchMode(true);
        paramEditText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(paramEditText, 0);
    }


    /**
     * Inner class so its callbacks can update the activity's sendCode button.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            // Puts the button back in its clickable red state so a new code can be requested.
            sendCode.setText("重新发送");
            sendCode.setClickable(true);
            sendCode.setBackgroundResource(R.drawable.vertification_send_shape);
            sendCode.setTextColor(getResources().getColor(R.color.app_base_red));


        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and grey while the countdown runs.
            sendCode.setClickable(false);
            sendCode.setBackgroundResource(R.drawable.vertification_send_shape2);
            sendCode.setTextColor(getResources().getColor(R.color.gray));
            // Integer division drops the fraction, so 59400 ms left shows 59.
            sendCode.setText(millisUntilFinished / 1000 + "s后重新获取");

        }
    }
}
