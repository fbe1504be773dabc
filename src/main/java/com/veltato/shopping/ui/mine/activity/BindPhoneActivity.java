/*
 * Lets the signed-in user attach a phone number by requesting a verification code and then
 * submitting it. Clicking send_code checks the typed number and calls sendVerifyCode. On success
 * the number is kept in phoneNumber, a CodeCountDownTimer locks the send button for a minute, and
 * focus moves to the code field. The code field's watcher enables submit only once phoneNumber is
 * set and exactly four characters are typed. Submitting calls requestBindPhone, which on success
 * updates the cached user, broadcasts the number and finishes with RESULT_OK; both requests are
 * disposed at ON_DESTROY and onDestroy cancels the timer.
 */
package com.veltato.shopping.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.veltato.shopping.ui.WebViewActivity;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.CountDownTimer;
import unnamed.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.email_number)
    AutoCompleteTextView inputNumber;
    @BindView(R.id.password)
    EditText passWord;
    @BindView(R.id.sign_in_button)
    Button sign_inButton;
    @BindView(R.id.clear_phone)
    ImageView clearPhone;
    @BindView(R.id.country_number)
    TextView countryNumber;
    @BindView(R.id.bind_question)
    TextView bindQuestion;
    /**
     * Holds the running resend countdown; it is replaced on each successful code request and
     * cancelled in onDestroy so its ticks stop touching views.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Number the code was requested for, set from the input on each send_code click and read by
     * the code watcher and the bind request, so editing the input afterwards does not change which
     * number gets bound.
     */
    private String phoneNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // Shows the clear icon only while the number field has text, so clear_phone is never
        // offered on an empty field.
        inputNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        passWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables submit only for exactly four characters and only after send_code has
                // stored a non-empty number: typing four characters before any send_code click
                // keeps the button disabled, and three or five characters disable it again.
                if (!TextUtils.isEmpty(s) && s.length() == 4 && !TextUtils.isEmpty(phoneNumber)) {
                    sign_inButton.setEnabled(true);
                } else {
                    sign_inButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.close_page, R.id.bind_question, R.id.send_code, R.id.sign_in_button, R.id.clear_phone})
    public void onClick(View view) {
        // Read up front for every click, but only the submit branch uses it.
        String pwd = passWord.getText().toString();

        switch (view.getId()) {
            case R.id.bind_question:
                // Opens the help page in WebViewActivity with the current user's id appended as a
                // query parameter and the web header hidden; this needs getUserInfo() to be
                // non-null.
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                String url = "http://shop-api.example/h5/customer.html#/h5/quesPart/2/2?userId=" + MyApplication.getInstance().getUserInfo().getUserId();
                intent.putExtra("url", url);
                intent.putExtra("showHeader", false);
                startActivity(intent);
                break;
            case R.id.clear_phone:
                inputNumber.setText("");
                break;
            case R.id.close_page:
                // finish() comes first so that the following transition override applies to this
                // exit: no enter animation, and a slide out to the bottom.
                finish();
                overridePendingTransition(0, R.anim.svslide_out_bottom);
                break;
            case R.id.send_code:
                // Stored before validation, so even a rejected value replaces the previous number.
                phoneNumber = inputNumber.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showCenterToast(this, "请填写手机号!");
                    return;
                } else if (phoneNumber.startsWith("1") && phoneNumber.length() >= 11) {
                    sendVerifyCode(phoneNumber);
                } else {
                    ToastUtils.showCenterToast(this, "请填写正确的手机号!");
                    return;
                }
                break;
            case R.id.sign_in_button:
                // An empty code field sends nothing; otherwise the number from the last send_code
                // click is bound with the typed code.
                if (TextUtils.isEmpty(pwd)) {
                    return;
                } else {
                    requestBindPhone(phoneNumber, pwd);
                }
                break;
            default:
                break;
        }
    }


    private void requestBindPhone(final String phoneNumber, String verifyCode) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        // Runs the bind call on the io scheduler and delivers on the main thread. It is
        // auto-disposed at ON_DESTROY, so no callback reaches the views of a destroyed activity.
        apiService.bindMobile(phoneNumber, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    public void handleResult(HttpResult result) {
                        // Code 0 in the message header marks success; any other code shows the
                        // server's message and reveals the bind_question help link.
                        if (result.getMessageHeader().getCode() == 0) {
                            ToastUtils.showCenterToast(BindPhoneActivity.this, result.getMessageHeader().getMessage() + "");
                            //绑定完成后，刷新手机号显示
                            MyApplication.getInstance().getUserInfo().setMobile(phoneNumber);
                            Intent intent = new Intent();
                            intent.putExtra("phoneNumber", phoneNumber);
                            // Event type 6 carries the new number to EventBus subscribers, while
                            // the RESULT_OK intent hands it back to the activity that started this
                            // one.
                            EventBus.getDefault().post(new EventBusBean(6, phoneNumber));

                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            bindQuestion.setVisibility(View.VISIBLE);
                            ToastUtils.showCenterToast(BindPhoneActivity.this, result.getMessageHeader().getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure also reveals the help link, alongside a generic
                        // network-error toast.
                        bindQuestion.setVisibility(View.VISIBLE);
                        ToastUtils.showCenterToast(BindPhoneActivity.this, "网络异常，请稍后重试!");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so each emission is cast to HttpResult; any other
                        // type would throw ClassCastException here.
                        handleResult((HttpResult) o);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode(String phoneNumber) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        // Requests a code with the purpose value "bind"; the threading and ON_DESTROY disposal
        // match requestBindPhone.
        apiService.sendVerifyCode(phoneNumber, "bind")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCenterToast(BindPhoneActivity.this, "网络异常，请稍后重试!");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HttpResult) o);
                    }

                    public void handleResult(HttpResult result) {
                        // On success this hides the clear icon, records the number, restarts the
                        // countdown and moves focus, with the keyboard, to the code field. On
                        // failure only the server message is shown and the send button stays
                        // usable.
                        if (result.getMessageHeader().getCode() == 0) {
                            ToastUtils.showCenterToast(BindPhoneActivity.this, result.getMessageHeader().getMessage() + "");
                            clearPhone.setVisibility(View.GONE);
                            BindPhoneActivity.this.phoneNumber = phoneNumber;
                            // Cancels any earlier countdown so that two timers never update
                            // sendCode at once.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // A total of 60 * 1000 = 60000 with a step of 1000 gives one tick per
                            // second for a minute.
                            countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                            countDownTimer.start();
                            // The code field is made focusable before requestFocus, since a view
                            // that cannot take focus would refuse it and the keyboard would not
                            // attach.
                            passWord.setFocusable(true);
                            passWord.setFocusableInTouchMode(true);
                            passWord.requestFocus();
                            // Opens the soft keyboard on the code field so the user can type the
                            // code at once.
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(passWord, 0);
                        } else {
                            ToastUtils.showCenterToast(BindPhoneActivity.this, result.getMessageHeader().getMessage() + "");
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Stops the countdown before the activity tears down, so no tick or finish callback
        // updates sendCode afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Drives the send button during the resend wait: each tick locks it and shows the remaining
     * seconds, and the finish callback unlocks it.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reapplied on every tick, which keeps sendCode unclickable and grey for the whole
            // wait.
            sendCode.setClickable(false);
            sendCode.setBackgroundResource(R.drawable.vertification_send_shape2);
            sendCode.setTextColor(getResources().getColor(R.color.gray));
            // Whole seconds come from integer division: 42500 becomes "42s", and anything under
            // 1000 shows "0s".
            sendCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Cancels through the outer field, then restores the resend label, clickability and
            // red styling.
            countDownTimer.cancel();
            sendCode.setText("重新发送");
            sendCode.setClickable(true);
            sendCode.setBackgroundResource(R.drawable.vertification_send_shape);
            sendCode.setTextColor(getResources().getColor(R.color.app_base_red));
        }
    }
}
