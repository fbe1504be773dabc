/*
 * Takes a product from its coupon or buy-price entry to an external purchase page. If no user is
 * logged in, openLoginPage either runs the Alibc login followed by loginToServer (platforms "1"
 * and "2") or starts LoginActivity with the product fields. Once logged in, popupDialog is typed
 * by platform; when its animation ends, requestCouponUrl fetches the URLs, the response picks
 * couponUrl or clickUrl, and jumpToUrl sends it to the Alibc SDK, Kepler, a deep link or
 * WebViewActivity. loginForCoupon is the state shared across this flow, so a login can resume the
 * entry that started it. Every request binds to the lifecycle of the context cast to BaseActivity,
 * so the context must be one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.umeng.analytics.AnalyticsConfig;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.CouponJumpBean;
import com.veltato.shopping.bean.CouponListBean;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.bean.User;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.productdetail.BuyCompleteActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import org.greenrobot.eventbus.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ProductJumpHelper {
    /**
     * Shown during the Alibc login and after a successful login; dismissDialogs closes it on every
     * server response.
     */
    private LoadingDialog loadingDialog;
    /**
     * Platform-typed dialog whose animation-end listener starts the URL request.
     */
    private JumpDialog popupDialog;

    private Context context;
    private String itemId;
    /**
     * Sent as listId in requests. buildExtParams also uses it as the pid when dotParams has none.
     */
    private String listId;
    private String shareUserId;
    private String platform;
    private String title;
    private String returnCash;
    /**
     * Receives 0 on success, 1 when the server answers with code 1001, and 2 for any other server
     * code or a network error.
     */
    private CouponJumpCallback jumpCallback;
    private ProductDetail.CashCouponBean cashCouponBean;//现金券
    /**
     * Holds the same map instance the caller passed in. buildExtParams writes extra keys into it,
     * so the caller's map changes too.
     */
    private Map<String,Object> dotParams;//请求优惠券扩展参数
    private boolean actTypeFlag = false;  //默认不含分享信息
    private boolean loginForCoupon = true;  //登录由哪个入口发起 true-> 领券 false->买手价

    /**
     * Leaves every product field null. showCouponChannels and showBuyChannels switch on platform,
     * so they need the other constructor.
     */
    public ProductJumpHelper(Context context) {
        this.context = context;
        loadingDialog = LoadingDialog.create(context);
        popupDialog = new JumpDialog(context);
    }

    public ProductJumpHelper(Context context,String itemId,String listId, String platform,String shareUserId,String title,
                             String returnCash,Map<String,?> dotParams) {
        this.context = context;
        this.listId = listId;
        this.itemId = itemId;
        this.platform = platform;
        this.shareUserId = shareUserId;
        this.title = title;
        this.returnCash = returnCash;
        // Unchecked cast with no copy; the map later receives String values from buildExtParams.
        this.dotParams = (Map<String, Object>) dotParams;
        loadingDialog = LoadingDialog.create(context);
        popupDialog = new JumpDialog(context);
    }

    public void setActTypeFlag(boolean isShare){
        this.actTypeFlag = isShare;
    }

    public void setCashCouponBean(ProductDetail.CashCouponBean cashCouponBean) {
        this.cashCouponBean = cashCouponBean;
    }

    public void setJumpCallback(CouponJumpCallback jumpCallback) {
        this.jumpCallback = jumpCallback;
    }

    /**
     * 点击领券入口
     */
    public void showCouponChannels() {
        // Set before the login check, so a login started here resumes with a coupon-URL request in
        // onLoginResult.
        loginForCoupon = true;
        //检查用户是否有登录
        if(MyApplication.getInstance().getUserInfo()==null){
            openLoginPage();
            return;
        }
        // The request starts only when the dialog's animation ends, not when the dialog is shown.
        popupDialog.setAnimEndListener(() -> jumpWithCouponUrl());
        // Values "1" to "4" select the dialog type with the same number, and any other value falls
        // back to type 1. A null platform makes the String switch throw NullPointerException.
        switch (platform){
            case "1":
                popupDialog.setType(1);
                break;
            case "2":
                popupDialog.setType(2);
                break;
            case "3":
                popupDialog.setType(3);
                break;
            case "4":
                popupDialog.setType(4);
                break;
            default:
                popupDialog.setType(1);
        }
        popupDialog.show();
    }

    private void jumpWithCouponUrl(){
        requestCouponUrl(itemId,true);//true-> 领券 false->买手价
    }
    //未登录时按平台授权或跳转登录页
    private void openLoginPage(){
        if(!TextUtils.isEmpty(platform)){
            // These platforms log in inline through authorizeTaobao and continue via
            // onLoginResult. Every other platform hands off to LoginActivity, which receives the
            // product fields as extras, with the platform under the key "platForm".
            if("1".equals(platform) || "2".equals(platform)){//淘宝、天猫商品直接弹出淘宝授权登陆
                authorizeTaobao(new TaobaoLoginListener() {
                    @Override
                    public void onTaoBaologinResult(int code, String message) {
                        onLoginResult(code,message);
                    }
                });
                return;
            }

            //拼多多、京东、不登录跳转
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("itemId", itemId);
            intent.putExtra("listId", listId);
            intent.putExtra("platForm", platform);
            intent.putExtra("shareUserId", shareUserId);
            intent.putExtra("title", title);
            intent.putExtra("returnCash", returnCash);
            context.startActivity(intent);

        }else{
            // Empty or null platform: the same LoginActivity intent as the non-Alibc branch.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("itemId", itemId);
            intent.putExtra("listId", listId);
            intent.putExtra("platForm", platform);
            intent.putExtra("shareUserId", shareUserId);
            intent.putExtra("title", title);
            intent.putExtra("returnCash", returnCash);
            context.startActivity(intent);
        }
    }

    /**
     * 淘宝授权登陆结果回调
     */
    private void onLoginResult(int code,String message){
        // Code 0 means login succeeded. The coupon URL or the buy-price URL is then requested,
        // matching the entry point that started the login.
        if(code == 0){//登陆成功
            loadingDialog.show();
            requestCouponUrl(itemId,loginForCoupon);
        }else{
            ToastUtils.showCenterToast(context, message);

        }
    }

    /**
     * 点击买手价入口
     */
    public void showBuyChannels() {
        // False here, so a login started from this entry resumes with the click-URL request
        // instead of the coupon URL.
        loginForCoupon = false;
        //检查用户是否有登录
        if(MyApplication.getInstance().getUserInfo()==null){
            openLoginPage();
            return;
        }
        // Same dialog flow as showCouponChannels, except that the animation end calls
        // jumpWithClickUrl.
        popupDialog.setAnimEndListener(() -> jumpWithClickUrl());
        switch (platform){
            case "1":
                popupDialog.setType(1);
                break;
            case "2":
                popupDialog.setType(2);
                break;
            case "3":
                popupDialog.setType(3);
                break;
            case "4":
                popupDialog.setType(4);
                break;
            default:
                popupDialog.setType(1);
        }
        popupDialog.show();
    }

    private void jumpWithClickUrl(){
        requestCouponUrl(itemId,false);//true-> 领券 false->买手价
    }

    /**
     * Posts the Alibc session fields under short keys to the server. On server code 0 it saves the
     * user through LoginHelper, posts EventBusBean(1) and reports code 0 to the listener. Any
     * other server code, or a network error, reports code 1. Dialogs are dismissed on every
     * outcome.
     */
    private void loginToServer(Session session, TaobaoLoginListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("nick", session.nick);
        map.put("ava", session.avatarUrl);
        map.put("pid", session.openId);
        map.put("tac", session.topAccessToken);
        map.put("tau", session.topAuthCode);
        map.put("psid", session.openSid);
        // sign is DeviceIdentifier.md5 of openId and a constant suffix, so it changes only when
        // openId changes.
        map.put("sign", DeviceIdentifier.md5(session.openId + "SIGN_SALT_PLACEHOLDER"));
        // The work runs on the io scheduler and the result arrives on the main thread. AutoDispose
        // drops the callbacks if the BaseActivity reaches ON_DESTROY first, in which case the
        // listener is never called.
        ApiClient.createService(ApiService.class).loginTaobao(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) context, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new Observer<User>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(User user) {
                    handleUser(user);
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialogs();
                    listener.onTaoBaologinResult(1,"网络异常,请稍后重试!");
                }

                @Override
                public void onComplete() {

                }

                public void handleUser(User user) {
                    dismissDialogs();
                    // Only code 0 counts as success; the server's own message is forwarded for any
                    // other code.
                    if (user.getMessageHeader().getCode() == 0) {
                        LoginHelper loginHelper = new LoginHelper(getContext(ProductJumpHelper.this));
                        loginHelper.saveUserSession(user);
                        EventBus.getDefault().post(new EventBusBean(1));
                        listener.onTaoBaologinResult(0,"登录成功");
                    } else {
                        // Calling dismissDialogs a second time is harmless because it checks
                        // isShowing.
                        dismissDialogs();
                        listener.onTaoBaologinResult(1,user.getMessageHeader().getMessage());
                    }
                }
            });
    }

    /**
     * Builds the request map. itemId is always sent, while shareUserId, listId and platform (as
     * eplatform) are added only when they are non-empty. isCoupon later chooses which URL from the
     * response is opened.
     */
    private void requestCouponUrl(String itemId, final boolean isCoupon){
        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        if(!TextUtils.isEmpty(shareUserId))
            map.put("shareUserId", shareUserId);
        if(!TextUtils.isEmpty(listId))
            map.put("listId", listId);
        if(!TextUtils.isEmpty(platform))
            map.put("eplatform", platform);
        map.put("XDEBUG_SESSION_START", "16685");

        // ext is built only for a non-empty dotParams. Building it also mutates dotParams, which
        // the analytics call below then sends.
        if(dotParams!=null && dotParams.size()>0){
            map.put("ext", buildExtParams());
        }

        if(cashCouponBean != null){
            // Sends the coupon id as a string only when a cash coupon was set through
            // setCashCouponBean.
            map.put("couponId", ""+cashCouponBean.getCoupon_id());
        }
        ApiClient.createService(ApiService.class).requestCoupon(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) context, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new Observer<CouponJumpBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CouponJumpBean o) {
                    handleCouponJump(o);
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialogs();
                    if(jumpCallback!=null){
                        jumpCallback.onJumpCouponResult(2,"网络异常!");
                    }
                    ToastUtils.showCenterToast(getContext(ProductJumpHelper.this), "网络连接异常,请稍后重试!");
                }

                @Override
                public void onComplete() {

                }

                public void handleCouponJump(CouponJumpBean o) {
                    dismissDialogs();
                    String jumpUrl = "";
                    // On code 0, isCoupon true opens couponUrl and false opens clickUrl. The
                    // callback gets 0 after jumpToUrl returns.
                    if(o.getMessageHeader().getCode()==0){
                        //成功回调
                        if(isCoupon){
                            jumpUrl = o.getCouponUrl();
                        }else{
                            jumpUrl = o.getClickUrl();
                        }
                        jumpToUrl(jumpUrl);
                        if(jumpCallback!=null){
                            jumpCallback.onJumpCouponResult(0,"");
                        }
                    }else{
                        ToastUtils.showCenterToast(getContext(ProductJumpHelper.this), ""+o.getMessageHeader().getMessage());
                        if (jumpCallback != null) {
                            // The failure toast is shown for every nonzero code. The callback
                            // separates 1001 (code 1) from all other codes (code 2).
                            if(o.getMessageHeader().getCode()==1001){
                                jumpCallback.onJumpCouponResult(1, o.getMessageHeader().getMessage());
                            }else{
                                jumpCallback.onJumpCouponResult(2, o.getMessageHeader().getMessage());//其他失败码
                            }
                        }
                    }

                    // EventBusBean(15) is posted after any server response, success or failure,
                    // when a cash coupon is set. It is not posted on a network error, because that
                    // path goes through onError.
                    if (cashCouponBean != null) {
                        EventBus.getDefault().post(new EventBusBean(15));
                    }
                };
            });

        // Runs right after subscribing, before any response arrives, so the event is logged even
        // if the request later fails.
        AnalyticsUtil.onEventWithParams(context,"EVENT_JUMP_GET_COUPON", dotParams);
    }

    /**
     * Adds actType "0" (when the share flag is set), app version, channel and appTag straight into
     * dotParams, then returns it as JSON. pid comes from listId only if the map has none:
     * {pid:"a"} keeps "a"; {} with listId "9" gets "9"; a null listId gives "null".
     */
    private String buildExtParams(){
        if(actTypeFlag){//分享点击领券、获取买手价 param + actType
            dotParams.put("actType","0");
        }
        dotParams.put("appv", CommonUtil.getVersionName(MyApplication.getInstance()));
        dotParams.put("qd", AnalyticsConfig.getChannel(MyApplication.getInstance()));
        dotParams.put("m1", "" + MyApplication.appTag);
        if(dotParams.get("pid")!=null){
            return JSON.toJSONString(dotParams);
        }else{
            dotParams.put("pid", ""+listId);
            return JSON.toJSONString(dotParams);
        }
    }
    /**
     * Platforms "1" and "2" open only URLs that start with http, which includes https; anything
     * else does nothing. Platform "3" goes through openJdUrl, "4" goes through a deep link, and
     * every other value opens in WebViewActivity.
     */
    private void jumpToUrl(String couponUrl){
        //判断应用跳转的携带参数 百川 拼多多 京东
        switch (platform){
            case "1":
            case "2":
                if(couponUrl.startsWith("https")||couponUrl.startsWith("http"))
                    openTaobaoUrl(couponUrl);
                break;
            case "3":
                openJdUrl(couponUrl);
                break;
            case "4":
                // The deep link is tried only when that package is installed; otherwise a toast
                // asks the user to install it.
                if(CommonUtil.isAppInstalled(context, "com.xunmeng.pinduoduo")){
                    try{
                        String pddUrl = couponUrl.replace(couponUrl.substring(0,couponUrl.indexOf("duo_coupon_landing")),"pinduoduo://com.xunmeng.pinduoduo/");
                        pddUrl = URLDecoder.decode(pddUrl, "UTF-8");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pddUrl));
                        LogUtils.logDebug(pddUrl);
                        // NEW_TASK lets the intent start even when it goes through a non-Activity
                        // context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Prefers the current foreground activity and falls back to the helper's
                        // own context.
                        if(MyApplication.getInstance().getCurrentActivity()!=null){
                            MyApplication.getInstance().getCurrentActivity().startActivity(intent);
                        }else{
                            context.startActivity(intent);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        WebViewActivity.start(MyApplication.getInstance().getCurrentActivity(), couponUrl,"", platform);
                    }
                }else{
                    ToastUtils.showCenterToast(context,"请先安装拼多多客户端");
                }
                break;
            default:
                WebViewActivity.start(context, couponUrl,"", platform);
                break;
        }
    }

    /**
     * The KeplerApiManager jump is used only when that package is installed. A missing app or any
     * exception falls back to the in-app WebViewActivity.
     */
    private void openJdUrl(String jdUrl){
        try{
            if(CommonUtil.isAppInstalled(context, "com.jingdong.app.mall")){
                KeplerAttachParameter attach = new KeplerAttachParameter();
                //传入京东url
                KeplerApiManager.getWebViewService().openJDUrlPage(jdUrl, attach, MyApplication.getInstance() , null,
                    20);
            }else{
                WebViewActivity.start(MyApplication.getInstance().getCurrentActivity(), jdUrl,"", platform);
            }
        }catch (Exception e){
            e.printStackTrace();
            WebViewActivity.start(MyApplication.getInstance().getCurrentActivity(), jdUrl,"", platform);
        }
    }

    private void openTaobaoUrl(String url){
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native);
        alibcShowParams.setBackUrl("alisdk://");
        AlibcTrade.openByUrl((Activity) context,
            null,
            url, null, null, null, alibcShowParams,  null, null,new AlibcTradeCallback() {
            @Override
            public void onFailure(int i, String s) {

            }

            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                BuyCompleteActivity.start(getContext(ProductJumpHelper.this),""+getItemId(ProductJumpHelper.this));
            }
        });
    }
    /**
     * Static accessors used by the anonymous callbacks to reach this helper's context and itemId.
     */
    public static Context getContext(ProductJumpHelper jumpHelper){
        return jumpHelper.context;
    }
    public static String getItemId(ProductJumpHelper jumpHelper){
        return jumpHelper.itemId;
    }
    /**
     * Code meanings follow requestCouponUrl: 0 jumped, 1 server code 1001, 2 other server failure
     * or network error.
     */
    public interface CouponJumpCallback{
        void onJumpCouponResult(int code,String message);
    }


    /**
     * The null and isShowing checks make repeated calls harmless, which matters because several
     * paths call it more than once.
     */
    private void dismissDialogs(){
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if(popupDialog!=null && popupDialog.isShowing())
            popupDialog.dismiss();
    }
    /**
     * Shows the loading dialog, which stays up through loginToServer until a response or a failure
     * closes it. On success the Alibc session is forwarded to loginToServer. On failure the
     * listener gets code 1 with the error number and text joined directly, so 10004 and "x" give
     * "10004x", and the failure is reported to analytics.
     */
    public void authorizeTaobao(TaobaoLoginListener taobaoLoginListener) {
        loadingDialog.show();
        final AlibcLogin login = AlibcLogin.getInstance();
        login.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                Session alibcSession = login.getSession();
                ToastUtils.showCenterToast(getContext(ProductJumpHelper.this), "授权成功");
                loginToServer(alibcSession, taobaoLoginListener);
            }

            @Override
            public void onFailure(int i, String s) {
                taobaoLoginListener.onTaoBaologinResult(1,i+s);
                dismissDialogs();
                reportFailure("EVENT_TAOBAO_ANTHOR_FAIL", s);
            }
        });
    }
    /**
     * Sends an analytics event with appTag, itemId, listId as pid, and the message. A null itemId
     * or listId is sent as the text "null".
     */
    private void reportFailure(String key, String message) {
        HashMap<String,Object> map = new HashMap<>();
        map.clear();
        map.put("m1", MyApplication.appTag);
        map.put("itemId", ""+itemId);
        map.put("pid", ""+listId);
        map.put("message",message);
        TrackingEvents.addAppInfo(map,key);
        AnalyticsUtil.onEventWithParams(context, key, map);

    }
    //跳转微信
    public static void openWeChat(Context context){
        try {
            Intent intent = new Intent();
            Uri uri = Uri.parse("weixin://");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取优惠券列表
     */
    public void fetchCouponList(CouponListListener listener){
        // Requests coupons with status "0" and shows the loading dialog until a response. The
        // listener receives the list only when it is non-empty, and null for an empty list, a null
        // body or a network error. Only the error path checks the listener for null, so the
        // success path needs a non-null listener.
        loadingDialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("status", ""+0);
        ApiClient.createService(ApiService.class).getCouponList(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseActivity) this.context, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new Observer<CouponListBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CouponListBean couponListBean) {
                    handleCouponList(couponListBean);
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialogs();
                    if(listener!=null)
                        listener.onGetCouponListBean(null);
                }

                @Override
                public void onComplete() {

                }

                public void handleCouponList(CouponListBean couponListBean) {
                    dismissDialogs();
                    if(couponListBean!=null && couponListBean.getCouponList()!=null && couponListBean.getCouponList().size() > 0){
                        listener.onGetCouponListBean(couponListBean.getCouponList());
                    }else{
                        listener.onGetCouponListBean(null);
                    }
                }
            });
    }
}
