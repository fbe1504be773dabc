// Stand-in for Alibaba Baichuan's com.alibaba.baichuan.android.trade.AlibcTrade (the SDK is not
// served here). The Taobao app that hosts trade pages is absent: a url given a WebView loads into
// that WebView; every other page reports onFailure as a missing Taobao app does. Nothing reports a
// trade as done.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {

    private static final int CODE_TAOBAO_NOT_INSTALLED = -1;
    private static final String MSG_TAOBAO_NOT_INSTALLED = "Taobao app not installed";

    private AlibcTrade() {
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (webView != null && url != null) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.loadUrl(url);
            return;
        }
        reportNotInstalled(callback);
    }

    /** Biz-code pages (such as the order list) live only inside the Taobao app. */
    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient,
                                     String bizCode, AlibcShowParams showParams,
                                     AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                                     AlibcTradeCallback callback) {
        reportNotInstalled(callback);
    }

    private static void reportNotInstalled(AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_TAOBAO_NOT_INSTALLED, MSG_TAOBAO_NOT_INSTALLED);
        }
    }
}
