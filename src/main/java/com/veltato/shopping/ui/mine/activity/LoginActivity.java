/*
 * Login entry screen with two routes: authorizeTaobao, or the phone login screen started for a
 * result. Both routes share the same success handling. When the screen was opened from the search
 * helper with a saved search word, it broadcasts a "jump" action; otherwise doLogin either opens
 * ProductJumpHelper's coupon channels for the passed item or simply finishes. Product details
 * arrive as intent extras and are only forwarded to ProductJumpHelper. The activity registers with
 * EventBus in initViews and unregisters in onDestroy.
 */
package com.veltato.shopping.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.ui.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import unnamed.LoadingDialog;
import unnamed.ProductJumpHelper;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {


    /**
     * itemId through returnCash are copied from intent extras in initIntentParams and passed to
     * ProductJumpHelper; an empty itemId makes doLogin finish without it.
     */
    private String itemId;
    private String listId;
    private String platForm;
    private String shareUserId;
    private String title;
    private String returnCash;
    /**
     * 判断登录方式是否从搜索框中登录
     */
    private Boolean loginByHelper = false;
    //上次搜索关键字
    private String lastSearchWord = "";

    @BindView(R.id.register_xieyi)
    TextView registerXieyi;
    private LoadingDialog loadingDialog;
    private MyApplication app;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        app = MyApplication.getInstance();
        //判断是不是由搜索跳转过来
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("isLoginByHelper") != null) {
                // The extra must be stored as a String; parseBoolean gives true only for "true" in
                // any letter case, so "TRUE" turns helper mode on and "yes" does not.
                loginByHelper = Boolean.parseBoolean((String) getIntent().getExtras().get("isLoginByHelper"));
            }
            if (getIntent().getExtras().get("mLastSearchWord") != null) {
                lastSearchWord = (String) getIntent().getExtras().get("mLastSearchWord");
            }

        }
        // Unregistered in onDestroy; EventBus requires at least one @Subscribe method on the
        // class, which onMessageEvent provides.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.create(this);
        initIntentParams();
        initRegisterAgreement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void initIntentParams() {
        itemId = getIntent().getStringExtra("itemId");
        listId = getIntent().getStringExtra("listId");
        platForm = getIntent().getStringExtra("platForm");
        shareUserId = getIntent().getStringExtra("shareUserId");
        title = getIntent().getStringExtra("title");
        returnCash = getIntent().getStringExtra("returnCash");
    }

    private void initRegisterAgreement() {
        // The span runs from character 11 to the end of the string, so the string resource must be
        // at least 11 characters long or setSpan throws.
        SpannableStringBuilder spStr = new SpannableStringBuilder(getResources().getString(R.string.ensure_register));
        spStr.setSpan(new ClickableSpan() {
                          @Override
                          public void onClick(View widget) {
                              Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                              intent.putExtra("url", "http://www.app.example/h5/html/agreement.html");
                              intent.putExtra("title", "软件使用及服务协议");
                              startActivity(intent);
                          }

                          @Override
                          public void updateDrawState(TextPaint ds) {
                              // The super call applies the default link colour and underline; the
                              // colour set after it replaces the colour and keeps the underline.
                              super.updateDrawState(ds);
                              ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.black_999));
                          }
                      }
                , 11, spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerXieyi.setText(spStr);
        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpan.
        registerXieyi.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean event) {

    }

    @OnClick({R.id.login_by_taobao_ll, R.id.login_by_phone_ll, R.id.close_page})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_by_taobao_ll://淘宝登录
                ProductJumpHelper productJumpHelper = new ProductJumpHelper(this);
                // The callback hands authorizeTaobao's code and message to onLoginResult, where
                // code 0 means success.
                productJumpHelper.authorizeTaobao((i, s) -> onLoginResult(i, s));
                break;
            case R.id.login_by_phone_ll://手机登录
                Intent intent = new Intent(this, LoginByPhoneActivity.class);
                // Request code 1006 is the one onActivityResult checks before running the
                // post-login steps.
                startActivityForResult(intent, 1006);
                break;
            case R.id.close_page:
                finish();
                break;
        }
    }

    //淘宝授权登录返回结果
    private void onLoginResult(int code, String msg) {
        if (code == 0) {
            // In helper mode nothing more happens when lastSearchWord is empty: no broadcast is
            // sent and the screen stays open.
            if (loginByHelper) {
                if (!TextUtils.isEmpty(lastSearchWord)) {
                    Intent intent = new Intent();
                    intent.setAction("jump");
                    sendBroadcast(intent);
                }
            } else {
                doLogin();
            }
        } else {
            // Concatenating with an empty string turns a null msg into the text "null" instead of
            // passing null.
            ToastUtils.showCenterToast(LoginActivity.this, msg + "");
        }
    }

    private void doLogin() {
        // With an empty or null itemId the activity finishes at once; otherwise finishing waits
        // for ProductJumpHelper's jump callback.
        if (!TextUtils.isEmpty(itemId)) {

            Map<String, Object> params = new HashMap<>();
            params.put("itemid", itemId);
            params.put("eplatform", platForm);
            ProductJumpHelper productJumpHelper = new ProductJumpHelper(this, itemId, listId, platForm,
                    shareUserId, title, returnCash, params);
            productJumpHelper.setJumpCallback((i, s) -> onLoginFinish(i, s));
            productJumpHelper.showCouponChannels();
        } else {
            finish();
        }
    }

    private void onLoginFinish(int result, String resultMsg) {
        // Finishes whatever result and message the jump callback reports.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the phone screen started with 1006 continues; LoginByPhoneActivity
        // sets that code on success and also when it is closed or skipped.
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            if (loginByHelper) {
                if (!TextUtils.isEmpty(lastSearchWord)) {
                    Intent intent = new Intent();
                    intent.setAction("jump");
                    sendBroadcast(intent);
                }
            } else {
                doLogin();
            }
        }
    }
}
