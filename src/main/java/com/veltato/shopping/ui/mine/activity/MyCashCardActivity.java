/*
 * Shows the user's withdrawal card page: a placeholder card until the sign status arrives, the
 * drawn card once the status says it was drawn, and a button that draws one. loadSignStatus
 * fetches the status and, in parallel, loadCards fills the card list that the mycash_card_tv link
 * expands into a dialog of entries. A successful draw through requestSignIn sets cardDrawn, shows
 * the result dialog and card, and reloads both requests. From either dialog, a user with no mobile
 * number goes to LoginDialogActivity in bind mode; otherwise WithDrawActivity opens. Leaving the
 * page sets RESULT_OK only after a draw.
 */
package com.veltato.shopping.ui.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.SignSuccessBean;
import com.veltato.shopping.bean.WithDrawCardBeanList;
import com.veltato.shopping.widget.customerdialog.SignInSuccessDialog;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.List;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CardStyler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import unnamed.LoadingDialog;
import unnamed.SignInWithDrawDialog;
import com.billy.android.loading.Gloading;
import unnamed.ToastUtils;

/**
 * Views are bound by MyCashCardActivity_ViewBinding, which also delivers mycash_card_tv clicks to
 * Onclick.
 */
public class MyCashCardActivity extends BaseActivity {

    @BindView(R.id.withdraw_card_bc)
    ImageView withdrawCardBc;
    @BindView(R.id.withdraw_card_money)
    TextView withdrawCardMoney;
    @BindView(R.id.cashcard_limit)
    TextView cashcardLimit;
    @BindView(R.id.withdraw_card_rl)
    RelativeLayout withdrawCardRl;
    @BindView(R.id.cash_card_btn)
    Button cashCardBtn;
    @BindView(R.id.cashcard_rl)
    LinearLayout cashcardRl;
    @BindView(R.id.cashToolBar)
    ToolBar cashToolBar;
    @BindView(R.id.mycash_card_tv)
    TextView myCashCard;
    /**
     * Set only when a draw succeeds on this page; exitPage turns it into RESULT_OK.
     */
    private boolean cardDrawn = false;
    /**
     * Gloading wrapper around cashcardRl that switches between loading, failed and content states,
     * driven by the sign status request.
     */
    private Gloading.Holder pageState;
    /**
     * Follows the latest sign status; both the status callback and the draw callback write it.
     */
    private boolean isSigned;
    /**
     * Refilled in place on each successful loadCards; Onclick reads it to build the dialog.
     */
    private List<WithDrawCardBeanList.CardsBean> cards;
    /**
     * True after the last loadCards call failed. A tap on mycash_card_tv then retries the load
     * instead of opening the dialog.
     */
    private boolean cardsLoadFailed;

    @Override
    public void initViews() {
        // withRetry(this) hands this activity to Gloading as the retry target. The loading state
        // shows until the status request replies or fails.
        pageState=Gloading.getDefault().wrap(cashcardRl).withRetry(this);
        pageState.showLoading();
        cashToolBar.getTitleView().setText("提现卡");
        cashToolBar.setLeftImg(R.drawable.ic_back);
        cashToolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        cashToolBar.setStatusbarColor(this);
        cards = new ArrayList<>();
        // Placeholder shown before any card is known. Only the first character, "?", gets the 35dp
        // span (range 0 to 1); the rest keeps the view's size.
        SpannableString ss = new SpannableString("?元\n提现卡");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(35, true);
        ss.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        withdrawCardMoney.setText(ss);
        // Starts the status and card requests. The draw button is wired just below and works
        // before either request returns.
        loadSignStatus();
        cashCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSignIn();
            }
        });
    }

    /**
     * Fetches whether a card has been drawn. loadCards starts right after this subscription is
     * made, not after the reply, so both requests run at once.
     */
    private void loadSignStatus() {
        ApiClient.createService(ApiService.class).getSignStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        handleSignStatus((SignSuccessBean) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the status request drives the page state; card-list failures are
                        // tracked separately in cardsLoadFailed.
                        pageState.showLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleSignStatus(SignSuccessBean resultBean) {
                        // Content is shown for any reply. A null or non-zero reply then returns
                        // early and leaves the button as it was.
                        pageState.showLoadSuccess();
                        if (resultBean == null || resultBean.getMessageHeader().getCode() != 0) {
                            return;
                        }
                        // getIsSigned() == 1 means a card was drawn: the button is locked as 已抽取
                        // and the card from the reply is shown. Any other value re-enables
                        // drawing.
                        if (resultBean.getIsSigned() == 1) {
                            isSigned = true;
                            cashCardBtn.setEnabled(false);
                            cashCardBtn.setText("已抽取");
                            showCard(resultBean.getCards());
                        } else {
                            isSigned = false;
                            cashCardBtn.setEnabled(true);
                            cashCardBtn.setText("抽取提现卡");
                        }
                    }
                });
        loadCards();
    }

    /**
     * Fills cards, the user's withdrawal cards that "my cards" lists.
     */
    private void loadCards() {
        ApiClient.createService(ApiService.class).getWithdrawCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<WithDrawCardBeanList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WithDrawCardBeanList dataBean) {
                        // Any reply clears the failure flag. The list is replaced only when the
                        // code is 0 and cards are present, so a failed reply keeps the previous
                        // list.
                        cardsLoadFailed = false;
                        if (dataBean.getMessageHeader().getCode() == 0 && dataBean.getCards() != null) {
                            cards.clear();
                            // Clearing and then adding keeps the same list instance that Onclick
                            // iterates over.
                            cards.addAll(CardStyler.applyCardStyles(dataBean.getCards()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cardsLoadFailed = true;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Performs the draw behind its own loading dialog, which is separate from the page's Gloading
     * state.
     */
    private void requestSignIn() {
        LoadingDialog dialog=LoadingDialog.create(this);
        dialog.show();
        ApiClient.createService(ApiService.class).signIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object signInResultBean) {
                        SignSuccessBean resultBean = (SignSuccessBean) signInResultBean;
                        handleSignIn(resultBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleSignIn(SignSuccessBean resultBean) {
                        dialog.dismiss();
                        if (resultBean == null || resultBean.getMessageHeader().getCode() != 0) {
                            ToastUtils.showCenterToast(MyCashCardActivity.this, "" + resultBean.getMessageHeader().getMessage());
                            return;
                        }
                        // After a successful draw the flags are set, the drawn card is shown both
                        // in a dialog and on the page, and loadSignStatus refreshes the button and
                        // card list from the server.
                        isSigned = true;
                        cardDrawn=true;
                        showSignInDialog(resultBean.getInfo());
                        showCard(resultBean.getInfo());
                        loadSignStatus();
                    }
                });
    }

    /**
     * Styles and displays one card. CardStyler.applyCardStyle runs first, before tColor and
     * background are read.
     */
    private void showCard(WithDrawCardBeanList.CardsBean cardsBean) {
        CardStyler.applyCardStyle(cardsBean);
        cashcardLimit.setVisibility(View.VISIBLE);
        // An empty colour keeps the current text colours. A non-empty value goes through
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(cardsBean.gettColor())) {
            withdrawCardMoney.setTextColor(Color.parseColor(cardsBean.gettColor()));
            cashcardLimit.setTextColor(Color.parseColor(cardsBean.gettColor()));
        }
        cashcardLimit.setText(cardsBean.getExp());
        String content = cardsBean.getCash() + "元\n提现卡";
        SpannableString ss = new SpannableString(content);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(25, true);
        // The suffix 元\n提现卡 is 5 characters, so the 25dp span covers only the amount. For example,
        // cash 10 gives "10元\n提现卡", which has length 7, so the span runs from 0 to 2 and covers
        // "10".
        ss.setSpan(ass, 0, ss.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        withdrawCardMoney.setText(ss);
        withdrawCardBc.setImageResource(cardsBean.getBackground());
    }

    /**
     * The dialog's click handler dismisses it and then routes the user through
     * onSignInDialogClick.
     */
    private void showSignInDialog(WithDrawCardBeanList.CardsBean signInResultBean) {
        SignInSuccessDialog dialog = new SignInSuccessDialog(this, signInResultBean);
        dialog.setOnClickListener(v -> onSignInDialogClick(dialog, v));
        dialog.show();
    }

    /**
     * An empty mobile number opens LoginDialogActivity in bind mode with jumpWithDraw true, so
     * withdrawal follows the bind. Otherwise withdrawal opens directly.
     */
    private void onSignInDialogClick(SignInSuccessDialog dialog, View v) {
        dialog.dismiss();
        if (TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getMobile())) {
            LoginDialogActivity.launch(MyCashCardActivity.this, "绑定手机号", true, true);
        } else {
            WithDrawActivity.start(MyCashCardActivity.this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_cash_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads the sign status, which also reloads the cards, after the base class's own work.
     */
    @Override
    public void runTask() {
        super.runTask();
        loadSignStatus();
    }

    @OnClick(R.id.mycash_card_tv)
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.mycash_card_tv:
                // After a failed card load, a tap retries the request instead of opening the
                // dialog.
                if (cardsLoadFailed) {
                    ToastUtils.showCenterToast(MyCashCardActivity.this, "提现卡加载失败，请稍后重试");
                    loadCards();
                    return;
                }
                if (cards == null || cards.size() <= 0) {
                    ToastUtils.showCenterToast(MyCashCardActivity.this, "您还没有提现卡呢 亲!");
                    return;
                }
                // Flattens cards into one dialog entry per listed item. Cards with count <= 0 are
                // skipped, a card with a non-empty sub-list adds each of its entries stamped with
                // the card's cash, days, background and colour, and a card without one adds one
                // new entry. For example, counts 2 (list of 2), 1 (no list) and 0 give 3 entries.
                List<WithDrawCardBeanList.CardsBean.SignInExp> exps = new ArrayList<>();
                for (WithDrawCardBeanList.CardsBean bean : cards) {
                    if (bean.getCount() <= 0) {
                        continue;
                    }
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        // Existing entries are modified in place, so the objects held in cards
                        // keep the copied values afterwards.
                        for (WithDrawCardBeanList.CardsBean.SignInExp exp : bean.getList()) {
                            exp.setCash(bean.getCash());
                            exp.setExp_days(bean.getExp_days());
                            exp.setBg(bean.getBackground());
                            exp.settColor(bean.gettColor());
                            exps.add(exp);
                        }
                    } else {
                        WithDrawCardBeanList.CardsBean.SignInExp exp = new WithDrawCardBeanList.CardsBean.SignInExp();
                        exp.setCash(bean.getCash());
                        exp.setExp_days(bean.getExp_days());
                        exp.setBg(bean.getBackground());
                        exp.settColor(bean.gettColor());
                        exps.add(exp);
                    }
                }
                // Checked again because every card may have been skipped for a zero count.
                if (exps.size() <= 0) {
                    ToastUtils.showCenterToast(MyCashCardActivity.this, "您还没有提现卡呢 亲!");
                    return;
                }
                SignInWithDrawDialog withDrawDialog = new SignInWithDrawDialog(this, exps);
                withDrawDialog.setOnClickToWithDrawListener(() -> onWithDrawClicked(withDrawDialog));
                withDrawDialog.show();
                break;
        }
    }

    /**
     * Uses the same routing as onSignInDialogClick, for the card-list dialog.
     */
    private void onWithDrawClicked(SignInWithDrawDialog withDrawDialog) {
        withDrawDialog.dismiss();
        if (TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getMobile())) {
            LoginDialogActivity.launch(MyCashCardActivity.this, "绑定手机号", true, true);
        } else {
            WithDrawActivity.start(MyCashCardActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Both the toolbar back icon and the back key end here. RESULT_OK is set only if a draw
     * happened; otherwise the result is left unset.
     */
    private void exitPage() {
        if (cardDrawn) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }
}
