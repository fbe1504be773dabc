/*
 * Lets the user edit their nickname. initViews fills the edit box from the nikeName extra, and
 * onClick either empties the box or submits the trimmed text. updateNickname sends the text to the
 * server; on a zero result code it broadcasts the new name over EventBus, updates the cached user
 * info and closes the screen. The extra serves both as the initial text and as the value a new
 * entry must differ from.
 */
package com.veltato.shopping.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.ToolbarActivity;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HttpResult;

import unnamed.ApiClient;
import unnamed.ApiService;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import unnamed.ToastUtils;

public class UpdateNikeNameActivity extends ToolbarActivity {
  @BindView(R.id.nike_name_et)
  EditText nikeNameEt;
  @BindView(R.id.clear_nike_name)
  ImageView clearNikeName;
  /**
   * The name passed in by the caller; when it is null, the update button does nothing.
   */
  private String nikeName;

  @Override public void initViews() {
    setTitleAndFinish("昵称");
    setLeftIcon(R.drawable.ic_back);
    nikeName = getIntent().getStringExtra("nikeName");
    nikeNameEt.setText(nikeName);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @OnClick({ R.id.clear_nike_name, R.id.update_nike_name }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.update_nike_name:
        // Trimming comes before the comparison, so with an original of Amy the entry " Amy "
        // counts as unchanged and sends no request; an empty or all-space entry is never sent.
        final String nickname = nikeNameEt.getText().toString().trim();
        if (nikeName == null) return;
        if (!TextUtils.isEmpty(nickname) && !nikeName.equals(nickname)) {
          updateNickname(nickname);
        }
        break;
      case R.id.clear_nike_name:
        nikeNameEt.setText("");
        break;
    }
  }

  /**
   * Network errors show a message and the screen stays open.
   */
  private void updateNickname(final String nickname) {
    ApiClient.createService(ApiService.class)
        .modifyNickname(nickname)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer() {
          @Override public void onNext(Object o) {
            handleResult((HttpResult) o);
          }

          @Override public void onError(Throwable e) {
            ToastUtils.showCenterToast(UpdateNikeNameActivity.this, "修改失败");
          }

          @Override public void onComplete() {

          }

          @Override public void onSubscribe(Disposable d) {

          }

          // The server message is shown for every result code. Only code 0 posts the event with
          // type 3 and the new name, writes the name into the cached user info when one exists,
          // and finishes the activity.
          public void handleResult(HttpResult result) {
            ToastUtils.showCenterToast(UpdateNikeNameActivity.this,
                result.getMessageHeader().getMessage() + "");
            if (result.getMessageHeader().getCode() == 0) {
              EventBus.getDefault().post(new EventBusBean(3, nickname));
              if (MyApplication.getInstance().getUserInfo() != null) {
                MyApplication.getInstance().getUserInfo().setNickname(nickname);
              }
              finish();
            }
          }
        });
  }

  @Override public int getLayoutId() {
    return R.layout.activity_update_nike_name;
  }
}
