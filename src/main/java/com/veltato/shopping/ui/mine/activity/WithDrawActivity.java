/*
 * Shows the user's withdrawable balance, a grid of withdrawal cards and a default payout account
 * that is not a bank account, then submits a withdrawal for the chosen card. initViews shows the
 * loading dialog and starts two separate requests. The account list fills selectedAccount, and the
 * cards response fills cardList and hides the dialog. Tapping a card makes it the only selection
 * in selectedCard. The submit button checks balance, account and card in that order, calls the
 * withdraw endpoint, and on success hands the account and amount to WithDrawSucActivity and
 * finishes.
 */
package com.veltato.shopping.ui.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.AccountListBean;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.bean.WithDrawCardBeanList;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.widget.customerdialog.SignInSuccessDialog;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.List;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiClient;
import unnamed.ApiService;
import com.uber.autodispose.AutoDispose;
import unnamed.CardStyler;
import unnamed.CommonUtil;
import androidx.core.content.ContextCompat;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import unnamed.LoadingDialog;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.ToastUtils;
import unnamed.WithdrawCardAdapter;

public class WithDrawActivity extends BaseActivity {

    @BindView(R.id.withdraw_card)
    TextView withdrawCard;
    @BindView(R.id.add_weixin_qrcode)
    TextView addWeiXin;
    @BindView(R.id.add_weixin_qrcode2)
    TextView add_weixin_qrcode2;
    @BindView(R.id.withdraw_method_rl)
    RelativeLayout withdrawMethodRl;
    @BindView(R.id.withdraw_et)
    TextView withdrawEt;
    @BindView(R.id.withdraw_tv)
    TextView withDrawTv;
    @BindView(R.id.withdraw_card_rv)
    RecyclerView withDrawCardRv;
    @BindView(R.id.withdraw_toolbar)
    ToolBar withDrawToolBar;
    @BindView(R.id.empty_ll)
    LinearLayout emptyLayout;
    @BindView(R.id.withdraw_card_nv)
    NestedScrollView cardNv;
    @BindView(R.id.bottom_rl)
    LinearLayout bottomRl;

    /**
     * Backing list shared with cardAdapter. It is created once in initViews and refilled in place,
     * so the adapter always sees this same instance.
     */
    private List<WithDrawCardBeanList.CardsBean> cardList;
    private WithdrawCardAdapter cardAdapter;
    /**
     * Set only by showDefaultAccount. It stays null until an account list with at least one entry
     * whose type is not "bank" arrives, and submitWithdraw refuses to go on while it is null.
     */
    private AccountListBean.AccountBean selectedAccount;
    /**
     * Snapshot of the application's user taken in initViews. Its profit cash fills the balance
     * text and gates submitWithdraw.
     */
    private User.UserInfo userInfo;
    private LoadingDialog progressDialog;
    /**
     * The card last tapped in the grid. Its cash and card id are what requestWithdraw sends.
     */
    private WithDrawCardBeanList.CardsBean selectedCard;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, WithDrawActivity.class);
        context.startActivity(starter);
    }

    /**
     * onRestart runs when the user comes back after this screen was stopped, for example from the
     * record screen. It does not run on first creation, so the notice is not polled when the
     * screen first opens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadNotice();
    }

    @Override
    public void initViews() {
        withDrawToolBar.getTitleView().setText("提现");
        withDrawToolBar.setLeftImg(R.drawable.ic_back);
        withDrawToolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        withDrawToolBar.setRightText("提现记录");
        withDrawToolBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入提现记录界面
                Intent intent = new Intent(WithDrawActivity.this, WithDrawRecordActivity.class);
                startActivity(intent);
            }
        });
        withDrawToolBar.setStatusbarColor(this);
        // The dialog must exist before the loads below, because loadCards and requestWithdraw both
        // use it.
        progressDialog = LoadingDialog.create(this);

        userInfo = MyApplication.getInstance().getUserInfo();
        cardList = new ArrayList<>();
        withdrawMethodRl.setOnClickListener(this::onAliPayClick);
        // With no cached user or profit, the balance text keeps its layout default.
        if (userInfo != null && userInfo.getProfit() != null) {
            withdrawEt.setText(String.valueOf(userInfo.getProfit().getCash()));
        }
        cardAdapter = new WithdrawCardAdapter(cardList);
        // Four cards per row.
        withDrawCardRv.setLayoutManager(new GridLayoutManager(this, 4));
        withDrawCardRv.setAdapter(cardAdapter);
        cardAdapter.setOnRecyclerViewItemClickListener(this::onCardItemClick);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.add_wenxin_tv4));
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red_F73131));
        // Colors characters 14 through 20 of the resource string. setSpan throws if the string is
        // shorter than 21 characters.
        spannableString.setSpan(span, 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addWeiXin.setText(spannableString);
        add_weixin_qrcode2.setText(spannableString);
        addWeiXin.setOnClickListener(this::onWeixinClick);
        add_weixin_qrcode2.setOnClickListener(this::onQrcodeClick);
        // The dialog is shown once for both requests but is dismissed only by the cards response,
        // on success or error. A slow account list therefore does not keep it up.
        progressDialog.show();
        loadAccountList();
        loadCards();
    }

    /**
     * Request code 101 is matched in onActivityResult, which reloads the account list when the add
     * screen returns RESULT_OK.
     */
    private void onAliPayClick(View view) {
        Intent intent = new Intent(this, AddAliPayActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * Keeps exactly one card marked chosen: every flag is cleared, then the tapped one is set and
     * the whole grid is redrawn. For example, tapping a card whose cash is "10" makes the submit
     * text the fixed prefix, then 10, then the fixed suffix.
     */
    private void onCardItemClick(View view, int position) {
        WithDrawCardBeanList.CardsBean cardsBean = cardList.get(position);
        for (WithDrawCardBeanList.CardsBean cardBean : cardList) {
            cardBean.setChoosed(false);
        }
        cardsBean.setChoosed(true);
        selectedCard = cardsBean;
        withDrawTv.setText("立即提现" + cardsBean.getCash() + "元");
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Both Weixin labels show the same highlighted text and run the same copy-and-search action.
     */
    private void onWeixinClick(View view) {
        CommonUtil.copyWechatAndOpenSearch(this);
    }

    private void onQrcodeClick(View view) {
        CommonUtil.copyWechatAndOpenSearch(this);
    }

    // 获取通知和页面卡片
    private void loadNotice() {
        // Results arrive on the main thread. AutoDispose ends the stream at ON_DESTROY, so no
        // callback touches views after destroy. Errors are ignored.
        ApiClient.createService(ApiService.class).getWithdrawNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so the response is cast here; a
                        // response of another type would throw ClassCastException.
                        handleNotice((WithDrawCardBeanList) o);
                    }

                    private void handleNotice(WithDrawCardBeanList dataBean) {
                        // Acts only on a success code with a notice present. Then it posts a
                        // sticky event with code 7, shows the notice card in a dialog and fetches
                        // the cards again so the grid reflects the change.
                        if (dataBean != null && dataBean.getMessageHeader().getCode() == 0) {
                            if (dataBean.getNotice() != null) {
                                EventBus.getDefault().postSticky(new EventBusBean(7));
                                showCardDialog(dataBean.getNotice());
                                // 刷新卡片信息
                                loadCards();
                            }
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
     * Each call builds a new dialog whose click listener just dismisses it.
     */
    private void showCardDialog(WithDrawCardBeanList.CardsBean cardsBean) {
        SignInSuccessDialog mSignInSuccessDialog = new SignInSuccessDialog(this, cardsBean);
        mSignInSuccessDialog.setOnClickListener(v ->
                dismissDialog(mSignInSuccessDialog, v)
        );
        mSignInSuccessDialog.show();
    }

    private static void dismissDialog(SignInSuccessDialog dialog, View v) {
        dialog.dismiss();
    }


    /**
     * 获取提现卡片
     */
    private void loadCards() {
        ApiClient.createService(ApiService.class).getWithdrawCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleCards((WithDrawCardBeanList) o);
                    }

                    private void handleCards(WithDrawCardBeanList dataBean) {
                        // Dismissed before any check, so even a failed response code ends the
                        // loading state.
                        progressDialog.dismiss();
                        // A non-zero code or a null card list leaves the current grid and its
                        // visibility unchanged.
                        if (dataBean != null && dataBean.getMessageHeader().getCode() == 0 && dataBean.getCards() != null) {
                            if (dataBean.getCards().size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                cardNv.setVisibility(View.VISIBLE);
                                bottomRl.setVisibility(View.VISIBLE);
                                List<WithDrawCardBeanList.CardsBean> styledList = CardStyler.applyCardStyles(dataBean.getCards());
                                // Cleared and refilled in place rather than replaced, because the
                                // adapter holds this same list.
                                cardList.clear();
                                cardList.addAll(styledList);
                                cardAdapter.notifyDataSetChanged();
                            } else {
                                // An empty list shows the empty layout and hides both the grid and
                                // the bottom bar.
                                emptyLayout.setVisibility(View.VISIBLE);
                                cardNv.setVisibility(View.GONE);
                                bottomRl.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Takes the first account whose type is not "bank" and stops. For the types [bank, alipay,
     * alipay], index 1 becomes selectedAccount. If the list is empty or holds only bank accounts,
     * selectedAccount and the label keep their previous values.
     */
    private void showDefaultAccount(List<AccountListBean.AccountBean> accountList) {
        for (int i = 0; i < accountList.size(); i++) {
            AccountListBean.AccountBean accountBean = accountList.get(i);
            if ("bank".equals(accountBean.getType()))
                continue;
            selectedAccount = accountBean;
            if (accountBean != null)
                withdrawCard.setText("支付宝(" + accountBean.getAccount() + ")");
            break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns: a positive
     * balance, then a selected account, then a selected card. The user is re-read from the
     * application only if it was null.
     */
    private void submitWithdraw() {
        if (userInfo == null) {
            userInfo = MyApplication.getInstance().getUserInfo();
        }
        // A balance of 0 or less, or missing profit data, blocks the request.
        if (userInfo == null || userInfo.getProfit() == null || userInfo.getProfit().getCash() <= 0) {
            ToastUtils.showCenterToast(this, "账户余额大于0元才可提现!");
            return;
        }
        if (selectedAccount == null) {
            ToastUtils.showCenterToast(this, "请填写支付宝");
            return;
        }
        if (selectedCard == null) {
            ToastUtils.showCenterToast(this, "请选择提现金额");
            return;
        }
        //request withdraw
        requestWithdraw(selectedCard.getCash(), selectedCard.getCard_id());
    }

    /**
     * The account id comes from selectedAccount and the amount and card id from the chosen card.
     * Both are set here because submitWithdraw, the only caller, has checked them.
     */
    private void requestWithdraw(String drawMoney, String cardId) {
        progressDialog.show();
        //添加加载动画对话框
        ApiClient.createService(ApiService.class).withdraw(selectedAccount.getId(), drawMoney, cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HttpResult) o);
                    }


                    private void handleResult(HttpResult messageHeader) {
                        dismissProgress();
                        // On code 0 it posts the sticky event with code 7 and opens the success
                        // screen with the extras that screen reads by key. It then finishes, so
                        // Back does not return to this screen.
                        if (messageHeader.getMessageHeader().getCode() == 0) {
                            EventBus.getDefault().postSticky(new EventBusBean(7));
                            Intent intent = new Intent(WithDrawActivity.this, WithDrawSucActivity.class);
                            intent.putExtra("accountName", selectedAccount.getAccount());
                            intent.putExtra("accountType", selectedAccount.getType());
                            intent.putExtra("withDrawMoney", drawMoney);
                            // The returnTime extra carries the account's getBankrole value. The
                            // success screen shows it in place of its default arrival text.
                            intent.putExtra("returnTime", selectedAccount.getBankrole());
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showCenterToast(WithDrawActivity.this, "" + messageHeader.getMessageHeader().getMessage());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures show a generic toast. The dialog is hidden on
                        // both the success and the failure path.
                        ToastUtils.showCenterToast(WithDrawActivity.this, "网络异常");
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Called from initViews and again after a successful return from the add-account screen. A
     * non-zero code or an error leaves the current selection untouched.
     */
    private void loadAccountList() {
        ApiClient.createService(ApiService.class).getAccountList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleAccounts((AccountListBean) o);
                    }


                    private void handleAccounts(AccountListBean accountListBean) {
                        if (accountListBean.getMessageHeader().getCode() == 0) {
                            List<AccountListBean.AccountBean> accountBeans = accountListBean.getAccountList();
                            showDefaultAccount(accountBeans);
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
     * Code 101 comes from the add-account screen and reloads the accounts. Code 100 comes from the
     * cash-card screen and reloads the cards. Any other code, or a cancelled result, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            //add new account success
            loadAccountList();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            loadCards();
        }
    }

    /**
     * Guarded so it can safely run after the dialog is already gone or was never created.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The generated view binding wires these four ids to this one method, which switches on the
     * clicked view's id.
     */
    @OnClick({R.id.get_withdraw_card, R.id.get_withdraw_tv, R.id.withdraw_tv, R.id.help_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_iv:
                Intent webIntent = new Intent(this, WebViewActivity.class);
                webIntent.putExtra("url", "http://api.example/h5/html/returnRule.html");
                webIntent.putExtra("title", "返利须知");
                startActivity(webIntent);
                break;
            // Both entry points open the same screen for result code 100.
            case R.id.get_withdraw_card:
            case R.id.get_withdraw_tv:
                Intent intent = new Intent(this, MyCashCardActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.withdraw_tv:
                submitWithdraw();
                break;
        }
    }

    /**
     * Layout resource for this screen. It must contain every id bound above, because the binding
     * requires each one.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw;
    }
}
