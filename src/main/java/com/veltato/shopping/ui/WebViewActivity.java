/*
 * Shows a web page in an X5 WebView, either one of the app's own backend pages or a third-party
 * shop page. `start` sends platform codes "1" and "2" to the Baichuan trade SDK; for any other
 * code it launches this activity with url, title and eplatForm extras, and `initViews` then builds
 * the WebView, wires the `JsBridge` callbacks and loads the URL. The `WebViewClient` classifies
 * each page by host, and own pages receive session and device details once loaded. While the
 * activity is started, a main-thread handler keeps injecting a per-platform script that hides or
 * reshapes page elements. File inputs go through a permission check, then a camera-plus-gallery
 * chooser, then `onActivityResult` back to the stored `ValueCallback`.
 */
package com.veltato.shopping.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.AnalyticsConfig;
import com.veltato.shopping.MyApplication;
import com.veltato.shopping.R;
import com.veltato.shopping.base.BaseActivity;
import com.veltato.shopping.bean.AdBean;
import com.veltato.shopping.common.constants.HomeModuleName;
import com.veltato.shopping.common.constants.ProductDetailModuleName;
import com.veltato.shopping.widget.toolbar.ToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import unnamed.AnalyticsUtil;
import unnamed.ApiClient;
import unnamed.JsBridge;
import unnamed.DirectJumper;
import unnamed.CommonUtil;
import unnamed.DeviceUtils;
import unnamed.ProductNavigator;
import unnamed.LogUtils;
import unnamed.DeviceIdentifier;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

@Route(path = "/baice100/browser")
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview_container)
    FrameLayout webViewContainer;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.webView_toolbar)
    ToolBar webViewToolBar;

    /**
     * Created in code in `initViews` rather than inflated, and destroyed in `onDestroy`. It is
     * null until `initViews` runs.
     */
    private WebView webView;
    /**
     * Exposed to page JavaScript as androidEvent. Its own-page flag is reset at every page start.
     */
    private JsBridge jsBridge;

    @Autowired(name = "url")
    public String url;

    @Autowired(name = "title")
    public String title;

    /**
     * The full-screen view handed over by `onShowCustomView`. It is non-null while it stands in
     * place of the hidden WebView.
     */
    private View customView = null;
    /**
     * Must receive `onCustomViewHidden` once before it is dropped. This happens in
     * `onHideCustomView`, on back, or when a second show request arrives.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * The pending file-input callback from `onShowFileChooser`. Each one is answered with
     * `onReceiveValue` and then cleared, so that a later file input can open the chooser again.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * The output location given to camera apps. It is returned to the page when the chooser result
     * has no intent or yields no URIs.
     */
    private Uri cameraImageUri;
    // 三方平台
    private String platform;

    // Re-injects the platform script every second while the activity is started
    private Handler jsInjectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is used. Each run injects once and schedules the next run, so the
            // loop lasts until `onStop` removes the pending message. For example, staying started
            // for 3.5 seconds injects at 0, 1, 2 and 3 seconds.
            if (msg.what == 0) {
                String js = getInjectScript();
                // Platforms without a script skip the load, but the loop still reschedules itself.
                if (!TextUtils.isEmpty(js)) {
                    webView.loadUrl(js);
                }
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * An eplatForm of "1" or "2" opens path through the trade SDK and never starts this activity.
     * Any other value, including null or empty, starts `WebViewActivity` with the three extras
     * that `initViews` reads back.
     */
    public static void start(Context context, String path, String title, String eplatForm) {

        if (!TextUtils.isEmpty(eplatForm) && (eplatForm.equals("1") || eplatForm.equals("2"))) {
            AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto);

            alibcShowParams.setBackUrl("alisdk://");

            // The context must be an Activity on this branch, because the cast throws
            // `ClassCastException` for any other context.
            AlibcTrade.openByUrl((Activity) context, null, path, null, null, null, alibcShowParams, null, null, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", path);
            intent.putExtra("title", title);
            intent.putExtra("eplatForm", eplatForm);
            context.startActivity(intent);
        }
    }

    /**
     * Both permissions are checked before the camera/gallery chooser opens. Any that are missing
     * are requested together with request code 1001.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Cleared on every chooser request, so it only holds the permissions still missing at that
     * moment.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Set before the page loads, so that the bridge knows for the whole page whether it is
            // on the backend host.
            jsBridge.setOwnPage(isOwnPage(s));
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {

            // Device info goes only to own pages, and only once the page has finished loading.
            if (isOwnPage(s)) {
                sendDeviceInfo();
            }

            super.onPageFinished(webView, s);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {

            // The dialog can only be closed with its button, and confirming jsResult releases the
            // page's `alert()` call. Returning true tells the WebView that the alert was handled
            // here.
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this)
                    .setTitle("提示").setMessage(s1).setPositiveButton("确认", (dialogInterface, i) -> {
                        onDialogConfirmed(jsResult, dialogInterface, i);
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        private void onDialogConfirmed(JsResult jsResult, DialogInterface dialogInterface, int i) {
            jsResult.confirm();
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            // If a callback from an earlier custom view is still held, this call only releases it
            // and does not show the new view.
            if (WebViewActivity.this.customViewCallback != null) {
                WebViewActivity.this.customViewCallback.onCustomViewHidden();
                WebViewActivity.this.customViewCallback = null;
            } else {
                // The custom view is added to the WebView's parent and the WebView is made
                // INVISIBLE. `onHideCustomView` or the back key restores it.
                ViewGroup vg = (ViewGroup) webView.getParent();
                webView.setVisibility(View.INVISIBLE);
                vg.addView(view);
                customView = view;
                WebViewActivity.this.customViewCallback = customViewCallback;
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            if (progressBar != null) {
                progressBar.setProgress(i);

                // Progress runs from 0 to 100, and the bar is hidden when it reaches 100.
                if (i >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onHideCustomView() {

            // Reverses `onShowCustomView`: the callback is notified at most once, the view is
            // detached from its current parent, and the WebView is shown again.
            if (customView != null) {
                if (WebViewActivity.this.customViewCallback != null) {
                    WebViewActivity.this.customViewCallback.onCustomViewHidden();
                    WebViewActivity.this.customViewCallback = null;
                }
                ViewGroup vg = (ViewGroup) customView.getParent();
                vg.removeView(customView);
                webView.setVisibility(View.VISIBLE);
                customView = null;
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // Stored first, so that `onActivityResult` can answer it even when a permission dialog
            // comes before the chooser.
            WebViewActivity.this.filePathCallback = filePathCallback;

            pendingPermissions.clear();
            for (int i = 0; i < permissions.length; i++) {
                int permissionCheck = ContextCompat.checkSelfPermission(WebViewActivity.this, permissions[i]);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(permissions[i]);
                }
            }
            // When every permission is already granted, the chooser opens now. Otherwise it opens
            // from `onRequestPermissionsResult`.
            if (pendingPermissions.isEmpty()) {
                launchImageChooser();
            } else {
                String[] pendingPermissionsList = pendingPermissions.toArray(new String[pendingPermissions.size()]);
                ActivityCompat.requestPermissions(WebViewActivity.this, pendingPermissionsList, 1001);
            }

            // Returning true means this activity owns the callback and must call `onReceiveValue`
            // on it.
            return true;
        }
    };

    /**
     * Returns a javascript: URL that hides or reshapes elements of a third-party page, chosen by
     * the numeric platform code. Codes without a script (8, and any code with no case) give an
     * empty string. platform must be empty or numeric, because `Integer.parseInt` throws
     * `NumberFormatException` otherwise.
     */
    private String getInjectScript() {
        String js = "";

        // No platform code means there is nothing to inject.
        if(TextUtils.isEmpty(platform)){
            return js;
        }

        switch (Integer.parseInt(platform)) {
            // Each script runs itself immediately and null-checks every element. Running it every
            // second therefore has no effect until those elements exist.
            case 1:
                //淘宝
                //d160ae8   详情购买部位
                //smartbanner-wrapper 头部应用下载
                js = "javascript:(function() { " +
                        "var  taobaoDetail=document.getElementById('d160ae8');" +
                        "var   taobaoHeader=document.querySelector('.smartbanner-wrapper');" +

                        "if(taobaoDetail!=null){" +
                        "    taobaoDetail.style.display='none'" +
                        "}" +

                        "if(taobaoHeader!=null){" +
                        "    taobaoHeader.style.display='none'" +
                        "}" +

                        "})()";

                break;
            // Besides hiding elements, this script sets one header's height to zero and gives
            // three navigation blocks 7px of top padding.
            case 2:
                //天猫
                //J_smartloader 隐藏
                //detail-header-bg 元素高度降到0
                //_3H8RW4V0QrTg_DpKLTJp1v 隐藏
                //right-btns/left-btns/header-nav 顶部padding设为7px
                //app-video 隐藏
                js = "javascript:(function() { " +
                        "var tmDetail1=document.getElementById('J_smartloader');" +
                        "var tmDetail2=document.querySelector('.detail-header-bg');" +
                        "var tmDetail3=document.querySelector('._3H8RW4V0QrTg_DpKLTJp1v');" +
                        "var tmDetail4=document.querySelector('.left-btns');" +
                        "var tmDetail5=document.querySelector('.right-btns');" +
                        "var tmDetail6=document.querySelector('.header-nav');" +
                        "var tmDetail7=document.querySelector('.app-video');" +
                        "if(tmDetail1!=null){" +
                        "      tmDetail1.style.display='none'" +
                        "}" +
                        "if(tmDetail2!=null){" +
                        "    tmDetail2.style.height=0" +
                        "}" +
                        "if(tmDetail3!=null){" +
                        "    tmDetail3.style.display='none'" +
                        "}" +
                        "if(tmDetail4!=null){" +
                        "     tmDetail4.style.paddingTop='7px'" +
                        "}" +
                        "if(tmDetail5!=null){" +
                        "    tmDetail5.style.paddingTop='7px'" +
                        "}" +
                        "if(tmDetail6!=null){" +
                        "    tmDetail6.style.paddingTop='7px'" +
                        "}" +
                        "if(tmDetail7!=null){" +
                        "    tmDetail7.style.display='none'" +
                        "}" +
                        "})()";

                break;
            // Hides a tip element and sets the header's height to zero.
            case 3:
                //京东
                //m_common_tip 隐藏
                //m_header 高度降到0
                js = "javascript:(function() { " +
                        "var jdDetail=document.getElementById('m_common_tip');" +
                        "var jsdetailHeader=document.getElementById('m_header');" +
                        "if(jdDetail!=null){" +
                        "     jdDetail.style.display='none' " +
                        "}" +
                        "if(jsdetailHeader!=null){" +
                        "    jsdetailHeader.style.height=0 " +
                        "}" +
                        "})()";

                break;
            // Pages for code 5 also get the iPhone user agent set in `initViews`.
            case 5:
                //苏宁
                //top-download-container  顶部应用下载需隐藏

                js = "javascript:(function() { " +
                        "var snDetail=document.querySelector('.top-download-container');" +
                        "if(snDetail!=null){" +
                        "     snDetail.style.display='none' " +
                        "}" +
                        "})()";

                break;
            // Hides the download element and moves the toolbar's top offset to 0.
            case 7:
                //国美
                //m-downapp  隐藏下载应用
                //toolbar  top定义为0
                js = "javascript:(function() { " +
                        "var guomeiDetail=document.querySelector('.m-downapp');" +
                        "var guomeiHeader=document.querySelector('.toolbar');" +
                        "if(guomeiDetail!=null){" +
                        "     guomeiDetail.style.display='none' " +
                        "}" +
                        "if(guomeiHeader!=null){" +
                        "    guomeiHeader.style.top=0 " +
                        "}" +
                        "})()";

                break;
            // Code 8 has no script, so the empty string is returned.
            case 8:
                break;
        }

        return js;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the injection loop immediately. `removeMessages` in `onStop` ends it, so the loop
        // only runs while the activity is started.
        jsInjectHandler.sendEmptyMessage(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        jsInjectHandler.removeMessages(0);
    }

    @Override
    public void onDestroy() {
        // The WebView is null if `initViews` never ran. It is detached from its container before
        // `destroy()`.
        if (webView != null) {
            webViewContainer.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the chooser's permission request uses 1001, and the chooser opens once that request
        // returns.
        if (requestCode == 1001) {
            launchImageChooser();
        }
    }

    /**
     * Builds one chooser. Its main choice is an image GET_CONTENT, and its extra entries are every
     * activity that handles IMAGE_CAPTURE, each told to write to `cameraImageUri`. The result
     * returns to `onActivityResult` with request code 108.
     */
    private void launchImageChooser() {

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "antuzhi");
        // Creates the folder under the public Pictures directory, parents included, on first use.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // The file name comes from the current milliseconds; at 12345 ms, for example, it is
        // IMG_12345.jpg.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        File cameraImageFile = new File(storageDir + File.separator + "IMG_" + timeStamp + ".jpg");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this,
                    "com.veltato.shopping" + ".fileProvider", cameraImageFile);
        } else {
            cameraImageUri = Uri.fromFile(cameraImageFile);
        }
        List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit intent per camera app, so each app appears as its own chooser entry, all
        // sharing the same output URI.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(intent);
        }
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        // The gallery intent becomes the chooser's main target, and the camera intents are added
        // through `EXTRA_INITIAL_INTENTS`.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        this.startActivityForResult(chooserIntent, 108);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {

        // `FILL_PARENT` is the older name for `MATCH_PARENT`, so the WebView fills the container
        // in both dimensions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Built with the application context rather than this activity.
        webView = new WebView(MyApplication.getInstance());

        webView.setLayoutParams(params);

        webViewContainer.addView(webView);

        // Must run before title and url are read, because it fills the `@Autowired` fields.
        ARouter.getInstance().inject(this);

        platform = getIntent().getStringExtra("eplatForm");
        // Code 5 pages are requested with an iPhone Safari user agent string.
        if ("5".equals(platform)) {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 11_0 like Mac OS X) " +
                    "AppleWebKit/604.1.38 (KHTML, like Gecko) Version/11.0 Mobile/15A372 Safari/604.1");
        }

        // Intent extras are only read when injection left the field empty.
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("title");
        }

        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        // An empty title hides the whole toolbar, including its back button, so the hardware back
        // key is the way out.
        if (TextUtils.isEmpty(title)) {
            webViewToolBar.setVisibility(View.GONE);
        } else {
            webViewToolBar.setVisibility(View.VISIBLE);
            webViewToolBar.getTitleView().setText(title);
            webViewToolBar.setLeftImg(R.drawable.ic_back);
            webViewToolBar.setLeftClickListener(view -> onBackClicked(view));
            webViewToolBar.setStatusbarColor(this);
        }

        webView.getSettings().setJavaScriptEnabled(true);//js支持

        // Callbacks that page JavaScript triggers through the bridge object registered below.
        jsBridge = new JsBridge(this, new JsBridge.JsCallback() {
            @Override
            public void onDetailOpened(String productId) {

                // ctx is a hash of the current milliseconds and the app tag, followed by a fixed
                // suffix.
                String ctx = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "DOUBLE11H5";
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("itemid", productId);
                extraParams.put("from", ProductDetailModuleName.double11H5.getName());
                ProductNavigator.startProductDetail(WebViewActivity.this, productId, null, extraParams, ctx);
            }

            @Override
            public void onThirdPartyOpened(String url) {

                // Empty URLs are ignored. A non-empty URL is opened through `DirectJumper` and
                // recorded as an analytics event that carries the URL.
                if (!TextUtils.isEmpty(url)) {
                    DirectJumper.openUrl(WebViewActivity.this, url);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("url", url);
                    AnalyticsUtil.onEventWithParams(WebViewActivity.this, "H5_OPEN_THIRDPLATFORM", map);
                }
            }

            @Override
            public void onReloadRequested() {
                webView.reload();
            }

            @Override
            public void onNativeCallReceived(String et_action, String taskName, String taskId) {

            }

            @Override
            public void onRouteRequested(String info) {
                // info is JSON for a `DirectBean`. Malformed JSON or a failed jump is only logged,
                // so the page gets no error back.
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("from", HomeModuleName.webview.getName());
                    String ctx = CommonUtil.hashString(System.currentTimeMillis() + "", MyApplication.appTag) + "SDKTASK";
                    Gson jsonHelper = new Gson();
                    AdBean.DataBean.DirectBean clickBean = jsonHelper.fromJson(info, AdBean.DataBean.DirectBean.class);
                    DirectJumper directJumper = new DirectJumper(params, "CLICK_FROM_SDK_H5");
                    directJumper.jump(WebViewActivity.this, clickBean, ctx);
                } catch (Exception e) {
                    LogUtils.logDebug(e.toString());
                }
            }
        });
        // Page scripts reach `jsBridge` as `window.androidEvent`.
        webView.addJavascriptInterface(jsBridge, "androidEvent");//添加js监听  这样html就能调用客户端

        webView.getSettings().setAppCacheEnabled(true);
        // `LOAD_NO_CACHE` requests resources from the network instead of the cache, and DOM
        // storage (localStorage) is switched off.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(false);


        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(webChromeClient);


        webView.setWebViewClient(webViewClient);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets a secure page load some insecure content
            // instead of blocking all of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The extension is null when the X5 core is not in use, so scrollbar fading is only
        // changed when it is present.
        IX5WebViewExtension ix5 = webView.getX5WebViewExtension();
        if (ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        }

        LogUtils.logDebug(url);
        // A null or empty URL loads nothing, and the WebView stays blank.
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);

            // Resets horizontal scroll to the left edge after the load is started.
            webView.setScrollX(0);
        }

    }

    /**
     * Bound to the toolbar's left button, which only exists when a title is shown.
     */
    private void onBackClicked(View view) {
        this.finish();
    }

    // The app's own pages are those on its backend's host: only they get the session and the bridge
    private static boolean isOwnPage(String pageUrl) {
        // Compares hosts only, so scheme, port and path do not matter. A URL with no parseable
        // host matches only when the base URL's host is null as well.
        return pageUrl != null && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(ApiClient.getBaseUrl()).getHost());
    }

    // Passes session and device details to the page's getAllInfo function
    private void sendDeviceInfo() {
        // session_id is only added when a session exists, and the other keys are always sent. The
        // map becomes a JSON object passed straight into the call, e.g.
        // `getAllInfo({"device_type":"android",...})`. Any exception along the way is only logged.
        try {
            Map<String, String> deviceInfo = new HashMap<>();

            if (MyApplication.getInstance().getSessionBean() != null) {
                deviceInfo.put("session_id", MyApplication.getInstance().getSessionBean().getSessionId() + "");
            }

            deviceInfo.put("version", CommonUtil.getVersionName(this));
            deviceInfo.put("device_id", DeviceUtils.getDeviceId(this));
            deviceInfo.put("api_version", CommonUtil.getAppVersion());
            deviceInfo.put("device_type", "android");
            deviceInfo.put("m1_id", DeviceIdentifier.getM1(this));
            deviceInfo.put("ss_ba", Build.BRAND);
            deviceInfo.put("ss_mo", Build.MODEL);
            // The distribution channel as reported by the analytics SDK's configuration.
            String channel = AnalyticsConfig.getChannel(this);
            deviceInfo.put("pro_channel", channel);
            Gson jsonHelper = new Gson();
            String jsonString = jsonHelper.toJson(deviceInfo);
            webView.loadUrl("javascript:getAllInfo(" + jsonString + ")");
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rst = false;
        // Back is handled in this order: go back in WebView history, else close a custom view,
        // else blank the page and finish. Back is always consumed, while other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                rst = true;
            } else {
                if (customView != null) {
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }
                    ViewGroup vp = (ViewGroup) customView.getParent();
                    vp.removeView(customView);
                    webView.setVisibility(View.VISIBLE);
                    customView = null;
                } else {
                    // Clears the page before the activity finishes.
                    webView.loadUrl("about:blank");
                    finish();
                }

                rst = true;
            }
        }
        return rst;
    }

    @TargetApi(16)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Turns a chooser result into the URI array the page asked for. A missing intent (the
        // camera path) gives `cameraImageUri`, and clip data gives one URI per item, so three
        // picked images give three. A data string replaces either of those with its single URI.
        // When neither yields URIs, `cameraImageUri` is sent.
        if (requestCode == 108 && filePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                Uri[] uris = null;
                if (intent == null) {
                    uris = new Uri[]{cameraImageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        uris = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            uris[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        uris = new Uri[]{Uri.parse(dataString)};
                    }
                }
                if (uris != null) {
                    filePathCallback.onReceiveValue(uris);
                    filePathCallback = null;
                } else {
                    uris = new Uri[]{cameraImageUri};
                    filePathCallback.onReceiveValue(uris);
                    filePathCallback = null;
                }
            } else {
                // Null reports a cancelled selection. The callback is still answered and cleared,
                // so that later file inputs work.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results for 108 with no pending callback are dropped. Other request codes reach
        // `handleFileChooserResult` only while a callback is pending, and it checks for 108 again.
        if (requestCode == 108 && filePathCallback == null) {
            return;
        } else {
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            }
        }
    }
}
