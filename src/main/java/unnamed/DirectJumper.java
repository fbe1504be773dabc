/*
 * Routes a server-configured jump target to an in-app route, a shopping app or SDK page, a web
 * view, a fragment switch or the browser. The choice depends on the AdBean direct bean's type and,
 * for "out", its to code. Each jump records tracking values into the shared dotParams map and adds
 * the final url as directTo. It fires the eventName analytics event when one is set. For beans
 * with a rid, it also logs EVENT_PUSH_CLICK and reports the click to the server through
 * loadCheapTopic. The static openUrl picks its target from url substrings instead of a type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.bean.FragmentChangeBean;
import com.veltato.shopping.bean.HttpResult;
import com.veltato.shopping.bean.ProductDetail;
import com.veltato.shopping.common.constants.HomeModuleName;
import com.veltato.shopping.ui.WebViewActivity;
import com.veltato.shopping.ui.homepage.activity.NewtaskWebActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.kepler.jd.login.KeplerApiManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import org.greenrobot.eventbus.EventBus;

/**
 * 获取后台返回的json数据并根据type做相关跳转
 */
public class DirectJumper {
    /**
     * Read only in the sdk branch, where the jingang module name sends users without user info to
     * login first. Set it before jump for it to take effect.
     */
    private     String                         moduleName;//点击的模块
    /**
     * The constructor replaces this map with its argument, so the entries jump puts here land in
     * the caller's map. Nothing in this class clears it, so keys from earlier jumps on the same
     * instance stay and are sent with later events.
     */
    private     Map<String, Object>            dotParams           = new HashMap<>();//跳转后埋点
    private     String                         eventName;
    /**
     * When set, it is passed to the routed page as the cashCouponBean extra on every later h5 or
     * native jump from this instance.
     */
    private     ProductDetail.CashCouponBean   cashCoupon;

    public DirectJumper(Map<String, Object> dotParams, String eventName) {
        this.dotParams = dotParams;
        this.eventName = eventName;
    }

    public void setCashCoupon(ProductDetail.CashCouponBean couponBean) {
        this.cashCoupon = couponBean;
    }

    /**
     * 传递点击的模块名称(此参数主要用于判断模块)
     *
     * @param moduleName 点击的模块
     */
    public void setModuleName(final String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Sends the push rid to reportPushClick on the io scheduler and delivers the reply on the main
     * thread. Neither handleResult nor onError acts on it, so nothing flows back into jump.
     */
    public void loadCheapTopic(String rid) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "1");
        map.put("pageSize", "20");
        map.put("topic", "cheap");
        ApiClient.createService(ApiService.class)
                .reportPushClick(rid)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object rootData) {
                        handleResult(((HttpResult) rootData));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    protected void handleResult(HttpResult result) {

                    }
                });

    }

    /**
     * bean.getType() selects the branch. "h5" and "native" go through ARouter, "out" opens a url
     * in a third-party app or web view, "fragment" posts a tab switch, and "sdk" opens
     * NewtaskWebActivity. Any other type runs only the tracking steps at the end. A null bean
     * returns before any tracking.
     */
    public void jump(Context mContext, AdBean.DataBean.DirectBean bean, String powerId) {
        if (bean == null) {
            return;
        }
        String type = bean.getType();
        String url = bean.getUrl();
        //原生
        if ("h5".equals(type) || "native".equals(type)) {
            //h5跳转
            try {
                // The url is used as the ARouter path. A param JSON such as {"id":"a%20b"} becomes
                // the string extra id="a b", and the same pair goes into dotParams. Any parse or
                // navigation exception is logged, and the tracking below still runs.
                Postcard postcard = ARouter.getInstance().build(url);
                if (bean.getParam() != null) {
                    LogUtils.log("ArouteUtils", "param: " + bean.getParam().toString());
                    for (Map.Entry<String, JsonElement> mp : new JsonParser().parse(bean.getParam().toString()).getAsJsonObject().entrySet()) {
                        String key = mp.getKey();
                        // getAsString throws for an object or array value, which jumps to the
                        // catch and skips navigation entirely.
                        String value = URLDecoder.decode(mp.getValue().getAsString(), "UTF-8");
                        postcard.withString(key, value);
                        dotParams.put(key, value);
                        LogUtils.logDebug(URLDecoder.decode(mp.getValue().getAsString(), "UTF-8"));
                    }
                }

                if (!TextUtils.isEmpty(powerId)) {
                    postcard.withString("listId", powerId);
                }
                if (cashCoupon != null) {
                    postcard.withSerializable("cashCouponBean", cashCoupon);
                }
                if (bean.getParam() != null) {
                    postcard.withString("params", bean.getParam().toString());
                }
                // A copy is passed, so later puts on the shared map, such as directTo below, do
                // not reach this extra.
                postcard.withSerializable("dotParams", new HashMap<>(dotParams));
                // Appending "" turns a null title into the string "null".
                postcard.withString("from", bean.getTitle() + "");
                postcard.navigation();
            } catch (Exception e) {
                LogUtils.log("ArouteUtils", "pushDataJump", e.toString());
            }

        } else if ("out".equals(type)) {
            try {
                if (url != null) {
                    // The decoded url is used by every to branch and is also what ends up in
                    // directTo.
                    url = URLDecoder.decode(url, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //app跳转地址
            switch ("" + bean.getTo()) {
                case "1":
                    AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);//出现详情
                    showParams.setBackUrl("alisdk://");//跳转回来的返回地址设置
                    // The cast requires mContext to be an Activity; any other context throws
                    // ClassCastException here.
                    AlibcTrade.openByUrl((Activity) mContext, null, url, null, null,
                            null, showParams, null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                                }

                                @Override
                                public void onFailure(int code, String msg) {

                                }
                            });
                    break;
                case "2":
                    if (CommonUtil.isAppInstalled(mContext, "com.xunmeng.pinduoduo")) {
                        if (url.startsWith("http") || url.startsWith("https")) {
                            // 将网页链接的域名部分替换为拼多多App的scheme
                            String s = url.substring(0, url.indexOf("com/") + 4);
                            try {
                                url = URLDecoder.decode(url.replace(s, "pinduoduo://com.xunmeng.pinduoduo/"), "UTF-8");
                                LogUtils.logDebug(url);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                // On a decode failure the web view opens with the undecoded url,
                                // and the VIEW intent below still starts as well.
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", url);
                                mContext.startActivity(intent);
                            }
                            // The rewritten scheme url is opened with ACTION_VIEW.
                            // FLAG_ACTIVITY_NEW_TASK lets mContext be a non-Activity context.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);

                        } else {
                            openInBrowser(mContext, url);
                        }

                    } else {
                        // Without the app installed, the url opens in the in-app WebViewActivity.
                        openWebView(mContext, url);
                    }
                    break;
                case "3":
                    try {
                        if (CommonUtil.isAppInstalled(mContext, "com.jingdong.app.mall")) {
                            // JD links go to the Kepler SDK page when the app is installed. Any
                            // exception falls back to WebViewActivity on MyApplication's current
                            // activity rather than mContext.
                            KeplerApiManager.getWebViewService().openJDUrlPage(url, new KeplerAttachParameter(), MyApplication.getInstance(), null, 20);
                        } else {
                            WebViewActivity.start(MyApplication.getInstance().getCurrentActivity(), url, "", "4");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        WebViewActivity.start(MyApplication.getInstance().getCurrentActivity(), url, "", "4");
                    }
                    break;
                // For other to codes, http urls load in WebViewActivity. Anything else, such as a
                // custom scheme, goes to an external ACTION_VIEW handler. A null url opens
                // nothing.
                default:
                    if (url != null) {
                        if (url.startsWith("http") || url.startsWith("https")) {
                            openWebView(mContext, url);
                        } else {
                            openInBrowser(mContext, url);
                        }
                    }
                    break;
            }
        } else if ("fragment".equals(type)) {
            if (bean.getParam() != null) {
                // Each param value is read as an int and posted on the default EventBus, so
                // {"tab":2} posts FragmentChangeBean(2). A non-numeric value is caught per entry,
                // and the remaining entries still post.
                for (Map.Entry<String, JsonElement> mp : new JsonParser().parse(bean.getParam().toString()).getAsJsonObject().entrySet()) {
                    try {
                        EventBus.getDefault().post(new FragmentChangeBean(mp.getValue().getAsInt()));
                    } catch (Exception e) {
                        LogUtils.logDebug("\u8bf7\u914d\u7f6e\u6b63\u786e\u7684\u53c2\u6570.....");
                    }
                }
            }
        } else if ("sdk".equals(type)) {
            // Needs a non-empty url and a current activity from MyApplication. mContext is not
            // used to start this page.
            if (!TextUtils.isEmpty(url)) {
                Activity currentActivity = MyApplication.getInstance().getCurrentActivity();
                if (currentActivity != null) {
                    // Only clicks from the jingang module require login; other modules open the
                    // page even with no user info.
                    if (moduleName != null && moduleName.equals(HomeModuleName.jingang.getName())
                            && MyApplication.getInstance().getUserInfo() == null) {
                        currentActivity.startActivity(new Intent(currentActivity, LoginActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(currentActivity, NewtaskWebActivity.class);
                        try {
                            // If decoding fails, the url extra is left unset while the page still
                            // starts.
                            intent.putExtra("url", URLDecoder.decode(url, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            LogUtils.logDebug(e.toString());
                        }

                        // The live map is passed, not a copy, and it does not yet hold directTo,
                        // which is added only after this.
                        intent.putExtra("dotParams", (Serializable) dotParams);
                        currentActivity.startActivity(intent);
                    }
                }

            }

        }
        // Runs for every type, including unknown ones. A null url is recorded as "null".
        dotParams.put("directTo", url + "");
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsUtil.onEventWithParams(mContext, eventName, dotParams);
        }

        // Beans from a push carry a rid. The EVENT_PUSH_CLICK event gets its own map with rid and
        // m1, separate from dotParams, and the server report is sent afterwards.
        if (!TextUtils.isEmpty(bean.getRid())) {

            Map<String, Object> dotellaramsMap = new HashMap<>();
            dotellaramsMap.put("rid", bean.getRid() + "");
            dotellaramsMap.put("m1", DeviceIdentifier.getM1(mContext));
            AnalyticsUtil.onEventWithParams(mContext, "EVENT_PUSH_CLICK", dotellaramsMap);

            loadCheapTopic(bean.getRid());
        }
    }

    /**
     * The form the coupon screens call: the same jump as jump().
     */
    public void openUrl(Context mContext, AdBean.DataBean.DirectBean bean, String powerId) {
        jump(mContext, bean, powerId);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the intent. When no app handles the
     * scheme, the exception is caught and a toast is shown instead.
     */
    private void openInBrowser(Context mContext, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (Exception e) {
            ToastUtils.showCenterToast(mContext, "\u8bf7\u5b89\u88c5\u76f8\u5173\u5e94\u7528");
        }
    }

    private void openWebView(Context mContext, String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    public static void openUrl(Context mContext, String url) {
        if (!url.startsWith("http")) {

            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } catch (Exception e) {
                ToastUtils.showCenterToast(mContext, "\u8bf7\u5b89\u88c5\u76f8\u5173\u5e94\u7528");
            }
        } else {
            if (url.contains("taobao")) {
                AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);//出现详情
                showParams.setBackUrl("alisdk://");//跳转回来的返回地址设置
                // Uses MyApplication's current activity, not mContext, as the Activity that
                // AlibcTrade is given.
                AlibcTrade.openByUrl(MyApplication.getInstance().getCurrentActivity()
                        , null, url, null, null,
                        null, showParams, null, null,
                        new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
            } else if (url.contains("pinduoduo")) {
                if (CommonUtil.isAppInstalled(mContext, "com.xunmeng.pinduoduo")) {
                    // Same scheme rewrite as the "2" case in jump. The WebViewActivity fallbacks
                    // in this branch pass "3" rather than "4".
                    if (url.startsWith("http") || url.startsWith("https")) {
                        // 将网页链接的域名部分替换为拼多多App的scheme
                        String s = url.substring(0, url.indexOf("com/") + 4);
                        try {
                            url = URLDecoder.decode(url.replace(s, "pinduoduo://com.xunmeng.pinduoduo/"), "UTF-8");
                            LogUtils.logDebug(url);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    } else {
                        WebViewActivity.start(mContext, url, "", "3");
                    }

                } else {
                    WebViewActivity.start(mContext, url, "", "3");
                }
            } else if (url.contains("jd")) {
                try {
                    if (CommonUtil.isAppInstalled(mContext, "com.jingdong.app.mall")) {
                        // The Kepler call gets the application instance as its context. Any
                        // exception, including one from the install check, falls back to
                        // WebViewActivity with "4".
                        KeplerApiManager.getWebViewService().openJDUrlPage(url, new KeplerAttachParameter(), MyApplication.getInstance(), null, 20);
                    } else {
                        WebViewActivity.start(mContext, url, "", "4");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WebViewActivity.start(mContext, url, "", "4");
                }
            } else {
                AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);//出现详情
                showParams.setBackUrl("alisdk://");//跳转回来的返回地址设置
                AlibcTrade.openByUrl(MyApplication.getInstance().getCurrentActivity(), null, url, null, null,
                        null, showParams, null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
            }
        }
    }
}
