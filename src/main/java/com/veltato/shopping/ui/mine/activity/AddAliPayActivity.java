/*
 * Lets the user enter or change an Alipay account name and real name and submit them to the
 * server. initViews shows a loading dialog, colors the two labels, attaches text watchers, then
 * requests the existing accounts. fillAccount prefills the first non-bank account and switches the
 * button to edit mode. The watchers clear prefilled values that contain "*" once the user edits
 * them, and they keep the button enabled only when both fields are filled and differ from the
 * saved account. submitAccount posts the values and, on success, finishes with RESULT_OK.
 */
package com.veltato.shopping.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.bean.AccountListBean;
import com.veltato.shopping.bean.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiClient;
import com.uber.autodispose.ObservableSubscribeProxy;
import io.reactivex.Observer;
import unnamed.ApiService;
import androidx.core.content.ContextCompat;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import unnamed.LoadingDialog;
import unnamed.ToastUtils;

/**
 * 修改支付宝信息
 */

public class AddAliPayActivity extends ToolbarActivity {

    @BindView(R.id.inputAliName)
    EditText inputAliName;
    @BindView(R.id.input_realname)
    EditText inputRealname;
    @BindView(R.id.add_ali_button)
    Button addAliButton;
    @BindView(R.id.ali_name)
    TextView aliName;
    @BindView(R.id.real_name)
    TextView realName;

    private LoadingDialog loadingDialog;
    /**
     * First non-bank account from the server, or null when none was found or the request failed.
     * It decides add or edit behaviour in the watchers, the button state and the success message.
     */
    private AccountListBean.AccountBean currentAccount;

    /**
     * Stays 0 until the field's first text change, then becomes 1, so the prefill from fillAccount
     * passes through the watcher without being cleared.
     */
    private int aliNameEdited = 0;
    private int realNameEdited = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_ali_pay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requests the account list. Both outcomes dismiss the loading dialog shown in initViews, and
     * only a code-0 result fills the form.
     */
    private void getBackIcon(){
        ApiClient.createService(ApiService.class).getAccountList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer(){

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((AccountListBean) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(AccountListBean result) {
                        loadingDialog.dismiss();
                        if (result.getMessageHeader().getCode() == 0) {
                            fillAccount(result.getAccountList());
                        }
                    }
                });

    }

    @Override
    public void initViews() {
        setTitleAndFinish("绑定支付宝");
        setLeftIcon(R.drawable.ic_back);
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.show();

        SpannableString tempString = new SpannableString(getString(R.string.alipay_account));
        // Colors the label from the sixth character to the end in the app's red, leaving the first
        // five characters in the default color.
        tempString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.app_base_red)),5,tempString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        aliName.setText(tempString);

        SpannableString tempString2 = new SpannableString(getString(R.string.alipay_name));
        tempString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.app_base_red)),5,tempString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        realName.setText(tempString2);

        inputAliName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once an account is loaded and this is not the first change, any text still
                // containing "*" clears this field, and clears the other field too if it also
                // contains "*". The user must then retype both instead of editing a starred value.
                if(s != null && s.toString().contains("*")){
                    if(currentAccount != null){
                        if(aliNameEdited  == 1){
                            // Clearing here re-enters this watcher with empty text, which only
                            // sets the flag and updates the button.
                            inputAliName.setText("") ;
                            if(inputRealname.getText().toString() != null && inputRealname.getText().toString().contains("*")){
                                inputRealname.setText("");
                            }
                        }
                    }
                }
                aliNameEdited = 1;
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // From the first text change on, the button's enabled state follows updateButtonState.
        addAliButton.setOnClickListener(this::onSubmitClick);
        inputRealname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && s.toString().contains("*")){
                    if(currentAccount != null){
                        if(realNameEdited == 1){
                            inputRealname.setText("");
                            if(inputAliName.getText().toString() != null && inputAliName.getText().toString().contains("*")){
                                inputAliName.setText("");
                            }
                        }
                    }
                }
                realNameEdited = 1;
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The account request runs last, after both watchers are attached, so its prefill passes
        // through them with the flags still 0.
        getBackIcon();
    }

    private void onSubmitClick(View view){
        submitAccount();
    }

    /**
     * Takes the first entry whose type is not "bank"; an entry with a null type also qualifies.
     * currentAccount is set before setText, so the watchers already see it.
     */
    private void fillAccount(List<AccountListBean.AccountBean> list){
        for (int i = 0; i < list.size(); i++) {
            AccountListBean.AccountBean account = list.get(i);
            if(!"bank".equals(account.getType())){// 只处理支付宝
                currentAccount = account;
                inputAliName.setText(account.getAccount());
                inputRealname.setText(account.getRealname());
                addAliButton.setText("修  改");
                break;
            }
        }

    }

    /**
     * 设置button状态
     */
    private void updateButtonState(){
        // The button is disabled when either field is empty, or when an account is loaded and both
        // fields exactly equal its saved values, as with an untouched prefill. Otherwise it is
        // enabled.
        if(TextUtils.isEmpty(inputAliName.getText().toString())||TextUtils.isEmpty(inputRealname.getText().toString())){
            addAliButton.setEnabled(false);
        }else{
            if(currentAccount != null && (inputAliName.getText().toString().equals(currentAccount.getAccount()) && inputRealname.getText().toString().equals(currentAccount.getRealname()))){
                addAliButton.setEnabled(false);
            }else{
                addAliButton.setEnabled(true);
            }
        }
    }

    /**
     * Sends the real name as typed and the account name with every space removed, so "ab c d" is
     * sent as "abcd".
     */
    private void submitAccount(){
        loadingDialog.show();
        Map map = new HashMap<>();
        map.put("realName",inputRealname.getText().toString());
        map.put("accountName",inputAliName.getText().toString().replaceAll(" ",""));

        //noinspection unchecked
        ((ObservableSubscribeProxy) ApiClient.createService(ApiService.class).bindAliPayAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
                .subscribe(new Observer(){

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((HttpResult) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCenterToast(AddAliPayActivity.this,"网络异常");
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpResult result) {
                        dismissLoading();
                        // On code 0 it shows the server message for a new binding or a fixed
                        // message for an edit, then returns RESULT_OK and finishes. Any other code
                        // shows the server message and keeps the screen open.
                        if (result.getMessageHeader().getCode() == 0) {
                            if(currentAccount == null){
                                ToastUtils.showCenterToast(AddAliPayActivity.this,""+result.getMessageHeader().getMessage());
                            }else{

                                ToastUtils.showCenterToast(AddAliPayActivity.this,"修改成功");
                            }
                            Intent intent = new Intent();
                            intent.putExtra("aliAccount",currentAccount);
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            ToastUtils.showCenterToast(AddAliPayActivity.this,""+result.getMessageHeader().getMessage());
                        }
                    }

                });


    }

    /**
     * Checks that the dialog is showing, so both network callbacks can call this without tracking
     * its state.
     */
    private void dismissLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

}
