/*
 * Shows the account page: avatar, nickname, settled, unsettled, withdrawable and lifetime-saved
 * amounts, a WeChat binding prompt and a withdrawal ticker, and sends taps to other screens. The
 * cached user in MyApplication.getInstance().getUserInfo() is the shared state, and null there
 * means logged out. getUserData fetches the user from the server and stores it there, and
 * refreshUserView repaints from that cache. Every request runs on the RxJava io scheduler,
 * delivers on the main thread and is auto-disposed at ON_DESTROY. Pull-to-refresh, EventBus
 * events, visibility changes and onResume trigger reloads or repaints, and all of them need the
 * views bound in onCreateView first.
 */
package com.veltato.shopping.ui.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.PlatFormBean;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.bean.UserWithDrawRecord;
import com.veltato.shopping.bean.WithDrawCardBeanList;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.mine.activity.BrowseHistoryActivity;
import com.veltato.shopping.ui.mine.activity.ContactActivity;
import com.veltato.shopping.ui.mine.activity.CouponActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.mine.activity.LoginDialogActivity;
import com.veltato.shopping.ui.mine.activity.MyOrderActivity;
import com.veltato.shopping.ui.mine.activity.RedWalletActivity;
import com.veltato.shopping.ui.mine.activity.SaveMoneyDetailActivity;
import com.veltato.shopping.ui.mine.activity.SaveMoneyOnlineActivity;
import com.veltato.shopping.ui.mine.activity.SettingActivity;
import com.veltato.shopping.ui.mine.activity.ShareOrderActivity;
import com.veltato.shopping.ui.mine.activity.ShoppingHelperIntro;
import com.veltato.shopping.ui.mine.activity.WithDrawActivity;
import com.veltato.shopping.widget.customerdialog.SignInSuccessDialog;
import com.veltato.shopping.widget.view.TextMarqueeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import io.reactivex.Observer;
import unnamed.ApiService;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import unnamed.AnalyticsUtil;
import unnamed.ClickFilter;
import androidx.core.content.ContextCompat;
import unnamed.CommonUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoadUtils;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import unnamed.SharePlatformAdapter;
import unnamed.ShareDialog;
import unnamed.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends Fragment {

    /**
     * Inflated on the first onCreateView and returned again on later calls, so the bound views
     * below stay valid for the whole fragment instance.
     */
    private View rootView;

    /**
     * Captured on every onCreateView and used as the Context for intents, dialogs, colors and
     * image loading; it is null before the first onCreateView.
     */
    private Activity activity;
    /**
     * Built lazily by showShareDialog and reused on later shares.
     */
    private ShareDialog shareDialog;

    @BindView(R.id.head_image)
    ImageView headImage;//头像
    @BindView(R.id.nike_name)
    TextView nikeName;//昵称
    @BindView(R.id.mine_refresh)
    SmartRefreshLayout mineRefresh;
    @BindView(R.id.cash_money)
    TextView cashMoney;//可提现的钱
    @BindView(R.id.closemoney_tv)
    TextView closemoneyTv;//已结算的钱
    @BindView(R.id.not_close_money_tv)
    TextView notCloseMoneyTv;//未结算的钱
    @BindView(R.id.save_money_total)
    TextView saveMoneyTotal;//累计为您省钱
    /**
     * Visible only for a logged-in user whose hasWeixin is 0; it is also a click target that
     * starts WeChat authorization.
     */
    @BindView(R.id.weixin_reject)
    RelativeLayout weixinReject;//绑定微信
    @BindView(R.id.weixin_reject_tv)
    TextView weixinRejectTv;//绑定微信
    /**
     * Shown only when the withdrawal-record request returns at least one record; hidden on error
     * or on an empty list.
     */
    @BindView(R.id.text_banner_view)
    TextMarqueeView textBannerView;

    /**
     * Takes no arguments, so the fragment needs no Bundle setup.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            if (MyApplication.getInstance().getUserInfo()==null){
                return;
            }
            // 延迟300ms后刷新个人信息
            new Handler().postDelayed(() -> load(), 300);
        }
    }

    /**
     * Kept as a single entry point for the delayed visibility reload; it only delegates to
     * getUserData.
     */
    private void load() {//刷新重新获取信息
        getUserData();//重新获取个人信息
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on each call, even when the cached rootView is returned, so later callbacks
        // use the current host activity.
        activity = getActivity();
        // The root view is kept across onCreateView calls. Binding, event bus registration and
        // initView therefore run once per fragment instance, and a returning view keeps its state.
        // The matching unregister is in onDestroy().
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);//事件总线注册
            initView();//初始化视图
        }
        return rootView;
    }

    protected void initView() {
        // Only pull-down refresh is enabled, because the page has no paged list to load more into.
        mineRefresh.setEnableLoadMore(false);
        mineRefresh.setEnableRefresh(true);
        mineRefresh.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));//设置下拉监听

        // The record ticker is requested only here, so it loads once per fragment instance, and
        // only if a network is active at that moment.
        if(isNetworkAvailable(getActivity())){
            loadWithDrawRecords();//获取提现记录
        }

        // Paints the cached user, or the logged-out placeholders, at once, before any request
        // returns.
        refreshUserView();//刷新个人信息界面
        // The withdrawal notice check runs 500 ms later, after the first paint.
        new Handler().postDelayed(() -> loadWithDrawCardData(), 500);//检查提现通知
    }

    /**
     * With no cached user, no request is sent. Only mineRefresh.finishRefresh() is called.
     */
    private void onRefresh(RefreshLayout refreshLayout) {//获取用户信息
        // getUserData ends the refresh spinner itself, in both its success handler and onError, so
        // this branch does not call finishRefresh.
        if (MyApplication.getInstance().getUserInfo() != null) {
            getUserData();
        } else {
            mineRefresh.finishRefresh();
        }
    }

    /**
     * Skipped for logged-out users, so the withdrawal notice dialog only appears for a cached
     * account.
     */
    private void loadWithDrawCardData() {
        //提现卡片数据
        if (MyApplication.getInstance().getUserInfo() == null) return;
        loadWithDrawNotice();//获取提现通知
    }

    /*
     * 获取提现通知
     * 如果有一个提现卡片需要显示，则会有数据
     * */
    private void loadWithDrawNotice() {
        // Request errors are ignored here: no dialog, no toast and no retry.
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
                        // The Observer is raw, so each item arrives as Object and is cast to the
                        // notice response type.
                        showNotice((WithDrawCardBeanList) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void showNotice(WithDrawCardBeanList data) {//提现通知
                        // A header code of 0 is what this file treats as success; the dialog opens
                        // only when a notice card is also present.
                        if (data != null && data.getMessageHeader().getCode() == 0) {
                            if (data != null && data.getNotice() != null) {
                                //提现通知弹框
                                showSignInSuccessDialog(data.getNotice());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Builds a new dialog on every call. Its button follows the same routing as the withdraw taps
     * in onClick: the login screen if no user is cached, the phone binding dialog if the mobile is
     * empty, otherwise the withdrawal screen.
     */
    private void showSignInSuccessDialog(WithDrawCardBeanList.CardsBean cardsBean) {
        SignInSuccessDialog signInSuccessDialog = new SignInSuccessDialog(activity, cardsBean);
        signInSuccessDialog.setOnClickListener(v -> {
            signInSuccessDialog.dismiss();
            AnalyticsUtil.onEventWithParams(activity, "EVENT_IS_WITHDRAW_CLICKED", new HashMap<>());
            if (redirectToLoginIfNeeded()) return;
            if (TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getMobile())) {
                LoginDialogActivity.launch(activity, "绑定手机号", true, true);//绑定手机号
            } else {
                WithDrawActivity.start(activity);//提现
            }
        });
        signInSuccessDialog.show();
    }


    /**
     * @param activity 用于获取网络服务
     * @return true 存在活动网络
     */
    private boolean isNetworkAvailable(Activity activity) {
        // Uses the application context, so the check does not depend on the passed activity
        // staying alive.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True as soon as the system reports any active default network; a missing
        // ConnectivityManager counts as offline.
        return connectivity != null && connectivity.getActiveNetworkInfo() != null;
    }

    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean event) {
        // Types 1 and 2 repaint from the cache, type 3 sets only the nickname, types 4 and 7
        // refetch the user (7 only while logged in), and type 11 binds WeChat. Any other type is
        // ignored.
        if (event.getType() == 1
                || event.getType() == 2) {
            // Removes the event from EventBus's sticky cache in case it was posted with
            // postSticky, so it is not delivered again to a later subscriber.
            EventBus.getDefault().removeStickyEvent(event);
            refreshUserView();
        } else if (event.getType() == 3) {//用户昵称改变
            // An empty nickname is ignored, so the current text stays.
            if (!TextUtils.isEmpty(event.getChangeData())) {
                nikeName.setText(event.getChangeData());
            }
        } else if (event.getType() == 4) {
            getUserData();//获得个人信息
        } else if (event.getType() == 11) {//微信绑定
            // The event's changeData carries the code that is sent to the bind request.
            bindWeixin(event.getChangeData());
        } else if (event.getType() == 7) {
            if (MyApplication.getInstance().getUserInfo() == null) return;
            getUserData();//获得个人信息
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints on every resume, so a login, logout or profile change made on another screen
        // shows on return without a request.
        refreshUserView();//刷新个人信息
    }

    /**
     * 绑定微信
     */
    private void bindWeixin(String code) {
        // On code 0 the cached user is marked as bound, the prompt is hidden and the user is
        // refetched. Code 6 is dropped silently, any other code shows the server message, and a
        // network error only stops the refresh spinner.
        ApiClient.createService(ApiService.class).bindWeixin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object result) {
                        handleBindResult((HttpResult) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mineRefresh.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleBindResult(HttpResult data) {
                        if (data.getMessageHeader().getCode() == 0) {//绑定微信成功
                            ToastUtils.showCenterToast(activity, "绑定成功");
                            // Updating the cached flag at once keeps the prompt hidden if
                            // refreshUserView runs before the refetch returns.
                            MyApplication.getInstance().getUserInfo().setHasWeixin(1);
                            weixinReject.setVisibility(View.GONE);
                            getUserData();//获得个人信息
                        } else if (data.getMessageHeader().getCode() != 6) {
                            ToastUtils.showCenterToast(activity, data.getMessageHeader().getMessage() + "");
                        }
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        // The only place that replaces the cached user from the server. A failed request or a
        // non-zero code leaves the cache as it was, and the spinner is stopped either way.
        ApiClient.createService(ApiService.class).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object data) {//获取个人信息
                        handleUserInfo((User) data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mineRefresh.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                    }


                    public void handleUserInfo(User data) {
                        // Ends the spinner before checking the result, so it stops even when the
                        // response is rejected.
                        mineRefresh.finishRefresh();//结束刷新
                        if (data.getMessageHeader() != null && data.getMessageHeader().getCode() == 0) {
                            if (data != null && data.getUserInfo() != null) {
                                // The new user info replaces the shared cache, so other screens
                                // reading MyApplication also see it.
                                MyApplication.getInstance().setUserInfo(data.getUserInfo());
                                refreshUserView();//刷新个人信息的视图
                            }
                        }
                    }
                });
    }

    /**
     * 刷新用户信息视图
     */
    private void refreshUserView() {
        // Each amount is built as a SpannableString. For a settled amount of 12.5 the text is
        // "12.5元", and the 12 dp span covers only the last character, index 4 to 5.
        if (MyApplication.getInstance().getUserInfo() != null) {//刷新界面数据
            User.UserInfo userinfo = MyApplication.getInstance().getUserInfo();
            ImageLoadUtils.loadHeadIcon(activity, userinfo.getHeadimg(), headImage);//设置头像
            nikeName.setText(userinfo.getNickname());//设置昵称

            //设置已结算的钱
            SpannableString closemoneySpannable = new SpannableString(userinfo.getProfit().getClose() + "元");
            // The true argument makes the size dp-based rather than pixels.
            closemoneySpannable.setSpan(new AbsoluteSizeSpan(12, true), closemoneySpannable.length() - 1, closemoneySpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            closemoneyTv.setText(closemoneySpannable);//已结算money

            //设置未结算的钱
            SpannableString notCloseMoneySpannable = new SpannableString(userinfo.getProfit().getUnclose() + "元");
            notCloseMoneySpannable.setSpan(new AbsoluteSizeSpan(12, true), notCloseMoneySpannable.length() - 1, notCloseMoneySpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            notCloseMoneyTv.setText(notCloseMoneySpannable);//未结算money


            // "可提现" is 3 characters, so for a cash value of 8.8 the text "可提现8.8元" has length 7.
            // Spans from 3 to length - 1 then cover exactly "8.8", leaving the prefix and the
            // trailing unit unstyled.
            String cashText = "可提现" + userinfo.getProfit().getCash() + "元";
            SpannableString cashMoneySpanable = new SpannableString(cashText);
            //字体大小
            cashMoneySpanable.setSpan(new AbsoluteSizeSpan(22, true),
                    3, cashText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//可提现金额
            //文本颜色
            cashMoneySpanable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.app_base_red)),//红色文本
                    3, cashMoneySpanable.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cashMoney.setText(cashMoneySpanable);//可提现金额


            // "已累计为您省钱" is 7 characters, so the 18 dp span from 7 to length - 1 enlarges just the
            // total. For 0.0 the text has length 11, giving 7 to 10.
            String saveMoneyText = "已累计为您省钱" + userinfo.getProfit().getTotal() + "元";
            SpannableString spannableString = new SpannableString(saveMoneyText);
            //设置省钱字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                    7, saveMoneyText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            saveMoneyTotal.setText(spannableString);//累计省钱

            // Only the value 0 shows the binding prompt; every other value hides it.
            if (userinfo.getHasWeixin() == 0) {//没有绑定微信提示
                weixinReject.setVisibility(View.VISIBLE);
                weixinRejectTv.setText("去激活");
            } else {
                weixinReject.setVisibility(View.GONE);
            }

        } else {//未登陆
            // Logged-out placeholders use the same span layout with 0.0 amounts, so the page looks
            // the same apart from the values.
            weixinReject.setVisibility(View.GONE);
            headImage.setImageResource(R.drawable.default_head_icon);//设置默认头像
            nikeName.setText("点击登录");

            SpannableString closemoneySpannable = new SpannableString("0.0元");
            closemoneySpannable.setSpan(new AbsoluteSizeSpan(12, true), closemoneySpannable.length() - 1, closemoneySpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            closemoneyTv.setText(closemoneySpannable);

            SpannableString notCloseMoneySpannable = new SpannableString("0.0元");
            notCloseMoneySpannable.setSpan(new AbsoluteSizeSpan(12, true), notCloseMoneySpannable.length() - 1, notCloseMoneySpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            notCloseMoneyTv.setText(notCloseMoneySpannable);

            SpannableString cashMoneySpanable = new SpannableString("可提现0.0元");
            //文本颜色
            cashMoneySpanable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.app_base_red)),
                    3, cashMoneySpanable.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //文本大小
            cashMoneySpanable.setSpan(new AbsoluteSizeSpan(22, true),
                    3, cashMoneySpanable.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cashMoney.setText(cashMoneySpanable);//可提现

            SpannableString spannableString = new SpannableString("已累计为您省钱0.0元");
            // The fixed range 7 to 10 matches the length - 1 rule above for this 11-character
            // text.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            saveMoneyTotal.setText(spannableString);
        }
    }

    /**
     * 刷新提现记录
     */
    private void loadWithDrawRecords() {
        // The ticker is hidden on a network error and on a missing or empty record list.
        ApiClient.createService(ApiService.class).getWithdrawRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        showRecords((UserWithDrawRecord) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        textBannerView.setVisibility(View.GONE);
                    }

                    public void showRecords(UserWithDrawRecord data) {
                        // Requires at least one record before the ticker is shown and given data.
                        if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                            textBannerView.setVisibility(View.VISIBLE);
                            textBannerView.setData(data.getRecords());
                        } else {
                            textBannerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register in onCreateView. It sits in onDestroy rather than
        // onDestroyView because the root view and the subscription outlive view teardown.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick({R.id.share_order_l, R.id.xieyi_rl, R.id.weixin_reject, R.id.call_services_rl,
            R.id.history_browse_fl, R.id.nike_name, R.id.save_money_detail_fl, R.id.invite_friend__fl,
            R.id.head_image, R.id.orderder_fl, R.id.red_wallet_fl, R.id.coupon_fl, R.id.setting_rl,
            R.id.save_money_all, R.id.look_savamoney_detail, R.id.withdraw_imme, R.id.my_cash_card_fl,
            R.id.save_money_online, R.id.order_detail_container, R.id.shopping_helper})

    public void onClick(View view) {
        // Quick repeated taps are dropped before any branch runs, so a double tap cannot open two
        // screens.
        if (ClickFilter.isFastClick()) {
            return;
        }
        // One Intent serves every case; each branch sets its own target class and extras before
        // starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.setting_rl://设置
                intent.setClass(activity, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.coupon_fl://优惠券
                // Branches that call redirectToLoginIfNeeded stop when it returns true, because
                // the login screen has already been launched.
                if (redirectToLoginIfNeeded()) return;
                Map<String, String> couponParams = new HashMap<>();
                couponParams.put("from", "task");
                // The map is passed as a Serializable extra under "dotParams" with from set to
                // task.
                intent.putExtra("dotParams", (Serializable) couponParams);
                intent.setClass(activity, CouponActivity.class);
                startActivity(intent);
                break;
            case R.id.red_wallet_fl://红包钱包
                if (redirectToLoginIfNeeded()) return;
                intent.setClass(activity, RedWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.orderder_fl:
            case R.id.save_money_all: //全部订单
                if (redirectToLoginIfNeeded()) return;
                intent.setClass(activity, MyOrderActivity.class);
                startActivity(intent);
                break;

            // Opens the order list with no login check and with the extra_params_show_all_only
            // flag set to true.
            case R.id.order_detail_container:
                intent.setClass(view.getContext(), MyOrderActivity.class);
                intent.putExtra("extra_params_show_all_only", true);
                startActivity(intent);
                break;
            case R.id.head_image:
            case R.id.nike_name://设置
                if (redirectToLoginIfNeeded()) return;
                intent.setClass(activity, SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.weixin_reject:// 绑定微信
                // The WeChat install check runs before the login check, so a device without WeChat
                // gets the toast even when logged out.
                if (!CommonUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {//判断是否安装微信
                    ToastUtils.showCenterToast(getActivity(), "请先安装手机微信客户端");
                    return;
                }

                if (redirectToLoginIfNeeded()) //没有登陆用户
                    return;

                // A user who is already bound gets no action here; authorization is sent only when
                // hasWeixin is 0.
                if (MyApplication.getInstance().getUserInfo().getHasWeixin() == 0) {//没有绑定微信
                    //微信授权
                    sendWeixinAuth();
                }
                break;
            case R.id.xieyi_rl://软件使用及服务协议
                intent.setClass(activity, WebViewActivity.class);
                // Opens the agreement page in WebViewActivity, which reads its address and title
                // from the url and title extras.
                intent.putExtra("url", "http://api.example/h5/html/agreement.html");
                intent.putExtra("title", "软件使用及服务协议");
                startActivity(intent);
                break;
            case R.id.call_services_rl://客服
                intent.setClass(activity, ContactActivity.class);
                startActivity(intent);
                break;
            case R.id.invite_friend__fl://邀请好友
                if (redirectToLoginIfNeeded()) return;
                // Invite silently does nothing when the cached user has no servant data or no
                // share url.
                if (MyApplication.getInstance().getUserInfo().getServant() == null) return;
                if (MyApplication.getInstance().getUserInfo().getServant().getShareUrl() == null) return;
                showShareDialog(MyApplication.getInstance().getUserInfo().getServant().getShareUrl());//显示Dialog,
                break;
            case R.id.history_browse_fl: //历史浏览
                if (redirectToLoginIfNeeded()) return;
                intent.setClass(activity, BrowseHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.share_order_l://分享晒单
                if (redirectToLoginIfNeeded()) return;
                intent.setClass(activity, ShareOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.save_money_detail_fl://省钱明细
            case R.id.look_savamoney_detail:
                // The analytics event is logged before the login check, so taps by logged-out
                // users are counted too.
                AnalyticsUtil.onEventWithParams(view.getContext(), "EVENT_SAVE_MONEY_DETAIL", new HashMap<>());
                if (redirectToLoginIfNeeded()) return;
                intent.setClass(activity, SaveMoneyDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.shopping_helper://购物小帮手
                intent.setClass(activity, ShoppingHelperIntro.class);
                startActivity(intent);
                break;
            case R.id.save_money_online://线上省钱
                AnalyticsUtil.onEventWithParams(view.getContext(), "EVENT_IS_CHECK_ACCOUNT_CLICKED", new HashMap<>());
                if (redirectToLoginIfNeeded()) return;
                intent.setClass(activity, SaveMoneyOnlineActivity.class);
                startActivity(intent);
                break;

            case R.id.withdraw_imme://提现Activity
            case R.id.my_cash_card_fl://我的现金卡
                // withdraw_imme and my_cash_card_fl share this branch: a missing mobile opens the
                // phone binding dialog first, otherwise the withdrawal screen opens.
                AnalyticsUtil.onEventWithParams(view.getContext(), "EVENT_IS_WITHDRAW_CLICKED", new HashMap<>());
                if (redirectToLoginIfNeeded()) return;
                if (TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getMobile())) {
                    //未绑定手机
                    LoginDialogActivity.launch(activity, "绑定手机号", true, true);//绑定手机号
                } else {
                    WithDrawActivity.start(activity);
                }
                break;
        }
    }

    /**
     * Updated on each showShareDialog call and read when a platform is tapped, so the reused
     * dialog always shares the latest url.
     */
    private String shareUrl;

    private void showShareDialog(String url) {
        // The dialog is built once and reused; its item listener shares the url of the latest call.
        shareUrl = url;
        if (shareDialog == null) {//分享窗口
            shareDialog = new ShareDialog(activity);
            View contentView = getLayoutInflater().inflate(R.layout.bottom_sheet_share_dialog, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.bottom_sheet_rv);
            TextView shareEarnTitle = contentView.findViewById(R.id.share_earn_dialog_title);
            TextView cancelTv = contentView.findViewById(R.id.share_dialog_cance);

            // Two share targets, WeChat friends and Moments, are shown in a three-column grid, so
            // the third cell stays empty.
            List<PlatFormBean> shreDialogPlatBeanList = new ArrayList<>();
            shreDialogPlatBeanList.add(new PlatFormBean("微信好友", R.drawable.icon_wx, SHARE_MEDIA.WEIXIN));
            shreDialogPlatBeanList.add(new PlatFormBean("朋友圈", R.drawable.icon_pyq, SHARE_MEDIA.WEIXIN_CIRCLE));
            cancelTv.setOnClickListener(v -> {//取消分享
                shareDialog.dismiss();
            });

            SharePlatformAdapter adapter = new SharePlatformAdapter(activity, shreDialogPlatBeanList);

            //设置布局管理器
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            recyclerView.setAdapter(adapter);
            // The position indexes into the same list given to the adapter, which maps a tapped
            // cell to its share type.
            adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                if (shareDialog != null && shareDialog.isShowing()) //关闭窗口
                    shareDialog.dismiss();
                // Reads the shareUrl field rather than the url argument, because this listener is
                // created only once with the first dialog.
                shareWebPage(shreDialogPlatBeanList.get(position).getShareType(), shareUrl);//分享信息
            });
            shareDialog.setContentView(contentView);
        }
        shareDialog.show();
    }


    /**
     * Shares a web card through the Umeng ShareAction with a fixed title, description and app-icon
     * thumbnail; only the platform and the link change between calls.
     */
    private void shareWebPage(SHARE_MEDIA share_media, String url) {
        //创建网页链接
        UMWeb web = new UMWeb(url);
        UMImage imagelocal = new UMImage(activity, R.drawable.ic_launcher_rect);
        web.setTitle("不只省钱，还挣钱！！！");//标题
        web.setThumb(imagelocal);  //缩略图
        web.setDescription("购物领券，读新闻，好玩的小游戏统统能赚钱！满屏都是钱，你还不快来~~");//描述
        //分享
        new ShareAction(activity).setPlatform(share_media).withMedia(web).share();
    }

    /**
     * 判断是否需要登录
     *
     * @return true：需要登录 false：不需要登录
     */
    private boolean redirectToLoginIfNeeded() {
        // Returns true after starting LoginActivity, so callers must return at once instead of
        // going on to read the null user.
        if (MyApplication.getInstance().getUserInfo() == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a WeChat authorization request with scope snsapi_userinfo and state wechat_bind. The
     * response is not handled here; binding happens only when a type 11 event delivers the code to
     * bindWeixin.
     */
    private void sendWeixinAuth() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_bind";
        api.sendReq(req);
    }
}
