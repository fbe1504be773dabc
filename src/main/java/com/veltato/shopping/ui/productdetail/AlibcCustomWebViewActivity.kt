/*
 * Shows a trade page inside a WebView. getBackIcon reads the coupon URL, title, rebate and item id
 * extras, configures the WebView, registers a JavaScript bridge named android and opens the URL
 * through AlibcTrade, whose callback records payment success or failure. While the activity is
 * started, a main-looper handler injects a script every second; it hides one page element, hooks
 * the coupon and goods clicks and reports order-submit pages back through the bridge. A positive
 * rebate inflates a stub that shows either a countdown or rebate text with an enlarged amount, and
 * back navigation walks WebView history before closing.
 */
package com.veltato.shopping.ui.productdetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewStub
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.veltato.shopping.MyApplication
import com.veltato.shopping.R
import com.veltato.shopping.base.ToolbarActivity
import com.veltato.shopping.widget.countdownview.CountdownView
import unnamed.AccountStore
import unnamed.AnalyticsUtil
import com.gyf.immersionbar.ImmersionBar
import unnamed.CancelPayDialog
import unnamed.UserPreferences

/**
 * ARouter opens this screen by this path; the extras read in getBackIcon come from the launching
 * intent.
 */
@Route(path = "/alibc/AlibcCustomWebView")
class AlibcCustomWebViewActivity : ToolbarActivity() {

    /**
     * Set from intent extras in getBackIcon; a null couponUrl means no trade page is opened.
     */
    private var couponUrl: String? = null
    private var title: String? = null
    private var rebate: String? = null
    private var itemId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_alibc_custom_web_view

    /**
     * Id-to-view cache filled lazily by getCachedView, so the WebView, fetched many times a second
     * by the poll loop, is found only once.
     */
    private var viewCache : HashMap<Int,View> ?= null

    /**
     * Creates the map on first use and caches only non-null findViewById results, so ids not yet
     * present, such as views from the uninflated stub, are searched again later.
     */
    @JvmName("getCachedView")
    private fun getCachedView(id:Int):View? {
        (viewCache?: run {
            val map = HashMap<Int, View>()
            viewCache = map
            map
        }).let {
            return it[id]?: run {
                this.findViewById<View>(id).also { v ->
                    if (v!=null)
                        it[id] = v
                }
            }
        }
    }

    inner class WebBridge constructor(private var mContext: Context) {

        @JavascriptInterface
        fun showSource(source:String) {
        }

        /**
         * Bound by the injected script to the coupon containers, so each tap on either coupon
         * button logs one getCoupon event.
         */
        @JavascriptInterface
        fun clickCouponBtn(){
            AnalyticsUtil.onEventWithParams(MyApplication.getApp(),
                    "EVENT_H5_GETCOUPON_CLICK",
                    mutableMapOf<String,Any>().apply {
                        this["type"] = "getCoupon"
                    })
        }

        /**
         * Bound to the goods image and to the first link in the item info block, and logs with
         * type detail under the same event name as coupon clicks.
         */
        @JavascriptInterface
        fun clickGoods() {
            AnalyticsUtil.onEventWithParams(MyApplication.getApp(),
                    "EVENT_H5_GETCOUPON_CLICK",
                    mutableMapOf<String,Any>().apply {
                        this["type"] = "detail"
                    })
        }

        /**
         * Last order title reported by the page, or null after leaving the submit page, used to
         * log each order page visit only once.
         */
        private var submittedTitle : String ?= null

        /**
         * The script calls this every second while a submit page is shown, so the event fires only
         * when the title changes. For example, polls reporting "A", "A", "A" log one event; after
         * leaveSubmitOrder resets to null, "A" logs again.
         */
        @JavascriptInterface
        fun submitOrder(title:String) {
            if (title != submittedTitle) {
                AnalyticsUtil.onEventWithParams(MyApplication.getApp(),
                        "EVENT_H5_TO_ORDER",
                        HashMap<String,Any>())
            }
            submittedTitle = title
        }

        /**
         * Called whenever the page lacks the submit or item-info element or a title, so the next
         * submitOrder counts as a new visit.
         */
        @JavascriptInterface
        fun leaveSubmitOrder() {
            submittedTitle = null
        }


    }

    /**
     * Sets the bar colour and system-window fitting, then runs the page setup in getBackIcon.
     */
    override fun initViews() {
        ImmersionBar.with(this).barColor(R.color.common_action_bar_bg).fitsSystemWindows(true).init()
        getBackIcon()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Starts the injection loop; message 0 then reschedules itself every second.
     */
    override fun onStart() {
        super.onStart()
        pollHandler.sendEmptyMessage(0)
    }

    /**
     * Removing the pending message ends the loop, so no script runs while the activity is stopped;
     * onStart restarts it.
     */
    override fun onStop() {
        super.onStop()
        pollHandler.removeMessages(0)
    }

    /**
     * Runs on the main looper, which keeps the loadUrl calls on the UI thread. Only message 0 does
     * anything.
     */
    private val pollHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    (getCachedView(R.id.proxy_web_view) as WebView)
                            .loadUrl("javascript: (function() {"+
                                    "var recommend = document.getElementById('mx_11');"+
                                    "if(recommend != null){recommend.style.display='none';}" +
                                    "var couponBtn = document.querySelector('.coupons-container');"+
                                    "if(couponBtn != null){" +
                                        "couponBtn.onclick = function(){" +
                                            "window.android.clickCouponBtn();" +
                                        "}" +
                                    "}" +
                                    "couponBtn = document.querySelector('.get-coupon-btn');"+
                                    "if(couponBtn != null){" +
                                        "couponBtn.onclick = function(){" +
                                            "window.android.clickCouponBtn();" +
                                        "}" +
                                    "}" +
                                    "var goodsImg = document.querySelector('.item-wrap');"+
                                    "if(goodsImg != null){" +
                                        "goodsImg.onclick = function(){" +
                                            "window.android.clickGoods();" +
                                        "}" +
                                    "}" +
                                    "goodsImg = document.querySelector('.item-info-con');"+
                                    "if(goodsImg != null){" +
                                        "var aTag = goodsImg.getElementsByTagName('a');"+
                                        "if(aTag != null && aTag.length > 0){"+
                                        "aTag[0].onclick = function(){" +
                                        "window.android.clickGoods();" +
                                        "}" +
                                        "}"+
                                    "}" +
                                    "var itemInfo = document.querySelector('.order-itemInfo');"+
                                    "var submitOrder = document.querySelector('.order-submitOrder');"+
                                    "if(submitOrder != null && itemInfo != null){"+
                                        "var title = itemInfo.querySelector('.title');"+
                                        "if(title != null){" +
                                            "window.android.submitOrder(title.textContent.trim());"+
                                        "} else {" +
                                            "window.android.leaveSubmitOrder();" +
                                        "}" +
                                    "} else {" +
                                        "window.android.leaveSubmitOrder();" +
                                    "}"+
                                    "})()")
                    // Reinjecting each second re-hooks elements the page adds or replaces after
                    // loading and keeps order-page state current.
                    this.sendEmptyMessageDelayed(0,1000)
                }
                else ->{
                }
            }
        }
    }

    /**
     * Reads the extras, configures and bridges the WebView, sets the title bar, opens the trade
     * URL and builds the rebate views, in that order.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun getBackIcon() {
        ARouter.getInstance().inject(this)
        intent?.let {
            with(it) {
                // Each extra is null when it is absent from the intent.
                couponUrl = getStringExtra("couponUrl")
                title = getStringExtra("title")
                rebate = getStringExtra("rebate")
                itemId = getStringExtra("itemId")
            }
        }
        (getCachedView(R.id.proxy_web_view) as WebView).let {
            // JavaScript must be enabled for the injected script and the bridge to work. File-URL
            // cross access is off, mixed content is blocked on API 21 and above, and storage, app
            // cache and geolocation are on.
            it.settings.run {
                this.javaScriptEnabled = true
                this.setAllowFileAccessFromFileURLs(false)
                this.setAllowUniversalAccessFromFileURLs(false)
                this.allowContentAccess = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                    this.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                }
                this.cacheMode = WebSettings.LOAD_DEFAULT
                this.textSize  = WebSettings.TextSize.NORMAL
                this.setGeolocationEnabled(true)
                this.setAppCacheEnabled(true)
                // A private app directory named cache holds both the app cache and the geolocation
                // database.
                val dir = this@AlibcCustomWebViewActivity.getDir("cache", Activity.MODE_PRIVATE).path
                this.setAppCachePath(dir)
                this.setGeolocationDatabasePath(dir)

                this.domStorageEnabled = true // 开启 DOM storage API 功能
                this.databaseEnabled = true  // 开启 database storage API 功能
            }
        }

        (getCachedView(R.id.proxy_web_view) as WebView).let {
            // The name android matches the window.android calls in the injected script.
            it.addJavascriptInterface(WebBridge(this),"android")
        }



        // The title bar is set after the extras are read, so it uses the passed title.
        initTitleBar()
        couponUrl?.let {
            var showParam = AlibcShowParams(OpenType.Auto)
            // AlibcTrade loads the URL into this activity's WebView and reports the outcome
            // through the callback.
            AlibcTrade.openByUrl(this, "trade", couponUrl, getCachedView(R.id.proxy_web_view) as WebView, null, null, showParam, null, null, object : AlibcTradeCallback {
                override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {
                    // Resets the stored timestamp to 0 and logs success with the item id, or an
                    // empty string when there is none.
                    UserPreferences.setTimestamp(0L)
                    val properties = mutableMapOf<String, Any>()
                    properties["itemId"] = itemId ?: ""
                    AnalyticsUtil.onEventWithParams(MyApplication.getApp(),"H5_PAY_SUCCESS",properties)
                    // The completion screen opens only when an item id was passed; the activity
                    // finishes in either case.
                    itemId?.let {
                        BuyCompleteActivity.start(this@AlibcCustomWebViewActivity,it)
                    }
                    finish()
                }

                // Logs the failure message, or an empty string if it is null, records a
                // failed-payment event and shows a cancel dialog; the activity stays open.
                override fun onFailure(code: Int, msg: String?) {
                    AccountStore.log(msg?:"")
                    val properties = mutableMapOf<String, Any>()
                    properties["itemId"] = itemId ?: ""
                    AnalyticsUtil.onEventWithParams(MyApplication.getApp(),"H5_PAY_FAILED",properties)
                    CancelPayDialog(this@AlibcCustomWebViewActivity,itemId).show()
                }
            })
        }
        rebate?.let {
            // Rebate views appear only for a rebate above zero, so for example "0" or "-1" leaves
            // the stub uninflated.
            if(it.toFloat() > 0) {
                (this.findViewById<ViewStub>(R.id.goods_rebate_view_stub))!!.inflate()
                // Remaining time is the stored end time minus now; an end time 30 s ahead gives
                // 30000 ms, which is passed to the countdown.
                val countDownMill = UserPreferences.getCountdownEndTime() - System.currentTimeMillis()
                if (countDownMill>0) {
                    (getCachedView(R.id.countdown_view) as CountdownView).start(countDownMill)
                    (getCachedView(R.id.countdown_view_ll) as LinearLayout).visibility = View.VISIBLE
                } else {
                    (getCachedView(R.id.countdown_view_ll) as LinearLayout).visibility = View.GONE
                    // With the countdown over, hasFirstWithdraw equal to 1 shows the three-step
                    // tips; any other value, or no user info, shows the single rebate line.
                    if (MyApplication.getApp().userInfo?.hasFirstWithdraw == 1) {
                        (getCachedView(R.id.detail_webview_reurnmoney) as TextView).visibility = View.GONE

                        (getCachedView(R.id.tv_tip_1) as TextView).visibility = View.VISIBLE
                        (getCachedView(R.id.iv_arrow_1) as ImageView).visibility = View.VISIBLE
                        (getCachedView(R.id.tv_tip_2) as TextView).visibility = View.VISIBLE
                        (getCachedView(R.id.iv_arrow_2) as ImageView).visibility = View.VISIBLE
                        (getCachedView(R.id.tv_tip_3) as TextView).visibility = View.VISIBLE

                    } else {
                        (getCachedView(R.id.detail_webview_reurnmoney) as TextView).visibility = View.VISIBLE

                        (getCachedView(R.id.tv_tip_1) as TextView).visibility = View.GONE
                        (getCachedView(R.id.iv_arrow_1) as ImageView).visibility = View.GONE
                        (getCachedView(R.id.tv_tip_2) as TextView).visibility = View.GONE
                        (getCachedView(R.id.iv_arrow_2) as ImageView).visibility = View.GONE
                        (getCachedView(R.id.tv_tip_3) as TextView).visibility = View.GONE
                    }
                }
                // Which text gets the rebate depends on whether the third tip is visible at this
                // point.
                if ((getCachedView(R.id.tv_tip_3) as TextView).visibility == View.VISIBLE) {
                    // The prefix is 7 chars (one circled digit, two spaces, four letters), so the
                    // span starts at the amount. For "12.5" the dot sits at index 9 and chars 7 to
                    // 8 ("12") are enlarged; with no dot the span ends at length - 1, which
                    // excludes the trailing 元.
                    val sps = SpannableString("\u2462  返利提现${it}元")
                    sps.setSpan(AbsoluteSizeSpan(18,true),7,
                            if (sps.contains("."))
                                sps.indexOf(".")
                            else
                                sps.length - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    (getCachedView(R.id.tv_tip_3) as TextView).text = sps
                } else {
                    // The prefix is 5 chars, so for "3.8" the text is 下单得返利3.8元, the dot is at
                    // index 6, and only "3" is enlarged.
                    val sps = SpannableString("下单得返利${it}元")
                    sps.setSpan(AbsoluteSizeSpan(18,true),5,
                            if (sps.contains("."))
                                sps.indexOf(".")
                            else
                                sps.length - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    (getCachedView(R.id.detail_webview_reurnmoney) as TextView).text = sps
                }

            }
        }
    }

    /**
     * An absent title becomes an empty string. The title bar's back action steps back in WebView
     * history and closes the activity only when there is no history left.
     */
    private fun initTitleBar() {
        title = title ?: ""
        setTitleAndBack(title) {
            (getCachedView(R.id.proxy_web_view) as WebView).let {
                if (it.canGoBack())
                    it.goBack()
                else
                    finish()
            }
        }
    }

    /**
     * The system back key follows the same rule as the title bar: WebView history first, then
     * normal activity back handling.
     */
    override fun onBackPressed() {
        (getCachedView(R.id.proxy_web_view) as WebView).let {
            if (it.canGoBack())
                it.goBack()
            else
                super.onBackPressed()
        }
    }
}
