/*
 * Watches another app's windows through the accessibility API and drives a floating overlay bar
 * and a floating ball that show coupon and cash-back data for the product on screen. Window-state
 * events pick a branch by activity class name: home and list screens start or clear bar
 * animations, a detail screen launches a coroutine that reads the product title from the node tree
 * and hands it to the animation step, and a browser screen records its window id and web title.
 * Window-id fields and titles carried across events let a later detail screen tell whether it was
 * reached from the browser page or the related-items overlay. Account token and session values
 * live in the companion object; they are loaded once on connect and reloaded whenever the account
 * provider reports a change.
 */
package com.veltato.shopping.shopping_helper.service

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.IntentFilter
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.veltato.shopping.provider.AccountContentProvider
import com.veltato.shopping.bean.SearchResult
import com.veltato.shopping.shopping_helper.broadcast.FloatingActionBarHideReceiver
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.veltato.shopping.shopping_helper.broadcast.FloatingBallReceiver
import unnamed.AccountStore
import unnamed.FloatingActionBar
import unnamed.FloatingBallManager
import unnamed.HandlerContentObserver
import unnamed.HttpClientManager
import unnamed.PermissionUtil
import unnamed.ToastUtils

/**
 * Accessibility service whose mutable fields are written both from event callbacks on the main
 * thread and from IO coroutines; onCreate must build the floating bar before events are handled,
 * and onDestroy tears down the receivers and observer that onCreate and initFloatingBar
 * registered.
 */
class ShoppingHelperService : AccessibilityService() {
    private var floatingPermissionGranted: Boolean = false
    private var accessibilityEnabled: Boolean = false
    /**
     * Search result kept on the service so other members can read it.
     */
    internal var searchResult: SearchResult? = null
    private var homeAnimJob: Job? = null
    private var sideAnimJob: Job? = null
    private var clearAnimJob: Job? = null
    private var fetchInfoJob: Job? = null
    private var h5AnimJob: Job? = null
    /**
     * Window ids of the related-items overlay, the browser page and the detail page; zero means
     * "not recorded", and showAnimation resets them to zero after it plays mode 4.
     */
    private var relatedWindowId: Int = 0
    private var h5WindowId: Int = 0
    private var detailId: Int = 0
    internal var nodeInfos: List<AccessibilityNodeInfo>? = null
    private lateinit var title: String
    internal lateinit var floatingActionBar: FloatingActionBar
    internal var h5Title = "" //h5标题
    private var relatedTitle = "similar" //相关推荐标题
    private var lastTitle = "" //上一个标题
    internal lateinit var floatingActionBarHideReceiver: FloatingActionBarHideReceiver
    private var floatingBallManager: FloatingBallManager? = null
    private var floatingBallReceiver: FloatingBallReceiver? = null
    private val jobs = mutableListOf<Job>()
    /**
     * Main-thread callback for provider change messages: only a message whose obj equals the
     * account provider URI triggers a re-read; all other messages fall straight through to the
     * false return.
     */
    private val handler: Handler =
        Handler { msg -> // 声明一个Handler对象，用于处理消息
            if (msg.obj == AccountContentProvider.contentUri) { //判断msg.obj是否正确
                Log.d(
                    ShoppingHelperService::class.java.simpleName,
                    "内容提供者更新了"
                )
                val cursor = contentResolver.query( //拿着构建出来的uri 查询uri对应的内容提供者
                    AccountContentProvider.contentUri,
                    arrayOf(
                        "tokenId",
                        "sessionId",
                        "isOn"
                    ),
                    "id=?",
                    null,
                    null,
                    null
                )
                // When several rows come back, the loop keeps overwriting, so the last row's token
                // and session win.
                if (cursor != null && cursor.count > 0) {  //如果不为空
                    while (cursor.moveToNext()) {
                        autoToken =
                            cursor.getString(cursor.getColumnIndex("tokenId"))
                        sessionId =
                            cursor.getString(cursor.getColumnIndex("sessionId"))
                        Log.d("ShoppingHelperService", "-收到消息-UserInfo:tokenId = ${if (autoToken.isEmpty()) "" else "***"}")

                        Log.d("ShoppingHelperService", "-收到消息-UserInfo:sessionId = ${if (sessionId.isEmpty()) "" else "***"}")

                    }
                    cursor.close()
                } else {
                    // No rows or a null cursor both mean "logged out", so the shared values are
                    // reset to empty strings rather than left holding the previous account.
                    cursor?.close()
                    autoToken = ""
                    sessionId = ""
                    Log.d("ShoppingHelperService", "-收到消息-UserInfo:tokenId = ${if (autoToken.isEmpty()) "" else "***"}")
                    Log.d("ShoppingHelperService", "-收到消息-UserInfo:sessionId = ${if (sessionId.isEmpty()) "" else "***"}")
                }
                // The helper's requests (and the ball) go on with the new session.
                AccountStore.loadUserInfo(this)
            }
            // Returning false lets the Handler's own handleMessage run as well; this callback
            // never claims the message.
            return@Handler false
        }
    /**
     * The observer forwards provider changes into the handler above; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private val contentObserver = HandlerContentObserver(handler)
    /**
     * One-shot flag: the first visit to the home activity plays the opening animation (mode 1) and
     * clears this, so later visits play the edge animation (mode 3).
     */
    private var animationEnabled = true // 设置默认值为 true


    /**
     * Process-wide holder for the account token, session id and HTTP client, shared by every
     * instance of the service.
     */
    companion object UserInfo {
        lateinit var autoToken: String
        lateinit var sessionId: String
        internal var helperInstance: HttpClientManager? = null

        /**
         * Reads the account row straight from the provider, the same query the handler runs on
         * change, and falls back to empty strings when nothing is found.
         */
        private fun loadUserInfo(context: Context) {
            val cursor: Cursor? = context.contentResolver.query(
                AccountContentProvider.contentUri,
                arrayOf("id", "tokenId", "sessionId", "isOn"),
                "id=?",
                null, null, null
            )
            // The log lines below print only "***" or an empty string, so the real token and
            // session never reach the log.
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    autoToken = cursor.getString(cursor.getColumnIndex("tokenId"))
                    sessionId = cursor.getString(cursor.getColumnIndex("sessionId"))
                }
            } else {
                autoToken = ""
                sessionId = ""
            }
            cursor?.close()

            Log.d("ShoppingHelperService", "-初始化查询-UserInfo:tokenId = ${if (autoToken.isEmpty()) "" else "***"}")
            Log.d("ShoppingHelperService", "-初始化查询-UserInfo:sessionId = ${if (sessionId.isEmpty()) "" else "***"}")
        }
    }

    /**
     * The HTTP client is created before user info is loaded, so showResult can dereference
     * helperInstance with !! once events arrive.
     */
    override fun onServiceConnected() {
        helperInstance = HttpClientManager.getInstance(this)
        // 在服务连接时加载一次用户信息
        loadUserInfo(this)
        // Loads the account data into AccountStore too, which the other helper requests and the
        // floating ball use.
        AccountStore.loadUserInfo(this)
        super.onServiceConnected()
    }
    override fun onInterrupt() {
    }

    /**
     * Only two event types are handled: window-state changes pick what the bar does for the new
     * screen, and window-list changes decide whether the bar is shown at all.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        when (event?.eventType) {
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED -> { //窗口页面变化事件
                // If onCreate stopped the service for missing permissions, the bar was never built
                // and every state change is ignored.
                if (!this::floatingActionBar.isInitialized) return

                val title = event.className?.toString()
                // Any screen of the watched package other than the detail and browser activities
                // lands here; prior jobs are cancelled first so a stale animation or fetch cannot
                // finish on the new screen.
                if (event.packageName == "com.taobao.taobao" && title != null && title != ("com.taobao.android.detail.wrapper.activity.DetailActivity") && title != "com.taobao.browser.BrowserActivity") {
                    //取消协程
                    cancelAllJobs()
                    Log.d(ShoppingHelperService::class.java.simpleName, "进入淘宝 取消所有协程")
                    // Example: first home visit → mode 1 and animationEnabled becomes false;
                    // second home visit → mode 3; any other screen in the package →
                    // cancelAnimations only.
                    if (animationEnabled && title == "com.taobao.tao.TBMainActivity") {
                        Log.d(ShoppingHelperService::class.java.simpleName, "进入淘宝首页 开始开屏动画 ")
                        homeAnimJob = GlobalScope.launch(Dispatchers.Main) {
                            floatingActionBar.cancelAnimations()
                            //开启动画
                            floatingActionBar.startAnimation(1)
                            rootInActiveWindow?.let {
                                rootInActiveWindow?.recycle()
                            }
                            // 开屏动画只执行一次
                            animationEnabled = false
                        }
                    } else {
                        if (title == "com.taobao.tao.TBMainActivity") {
                            Log.d(ShoppingHelperService::class.java.simpleName, "进入淘宝首页 开始贴边动画 ")
                            sideAnimJob = GlobalScope.launch(Dispatchers.Main) {
                                floatingActionBar.cancelAnimations()
                                //开启动画
                                floatingActionBar.startAnimation(3)
                                rootInActiveWindow?.let {
                                    rootInActiveWindow?.recycle()
                                }
                            }
                        } else {
                            Log.d(
                                ShoppingHelperService::class.java.simpleName,
                                "进入淘宝除了详情和h5页面的其他界面, 开始清除动画"
                            )
                            clearAnimJob = GlobalScope.launch(Dispatchers.Main) {
                                floatingActionBar.cancelAnimations()
                            }
                        }
                    }
                } else if (title == "com.taobao.android.detail.wrapper.activity.DetailActivity") { //窗口页面变化事件
                    // 取消所有先前的任务

                    cancelAllJobs()
                    Log.d(ShoppingHelperService::class.java.simpleName, "进入淘宝详情页 取消所有协程")
                    // If the bar is already animating, entering a detail screen fetches nothing
                    // and the current animation keeps running.
                    if (!floatingActionBar.isAnimating) {
                        Log.d(
                            ShoppingHelperService::class.java.simpleName,
                            "进入淘宝详情页, 开始获取信息,并准备开启动画"
                        )
                        // Runs on IO because getWindowId and the title readers poll with 500 ms
                        // delays until the node tree is available; showAnimation itself switches
                        // back to Main to start an animation.
                        fetchInfoJob = GlobalScope.launch(Dispatchers.IO) {
                            val windowId = getWindowId()
                            showAnimation(getTitle(), windowId)
                        }
                    }
                } else if (title == "com.taobao.browser.BrowserActivity") {
                    cancelAllJobs()
                    Log.d(ShoppingHelperService::class.java.simpleName, "进入淘宝h5,关闭动画")

                    // Saved so a following detail screen can compare its own window id against
                    // this one in showAnimation.
                    h5WindowId = event.windowId
                    Log.d(ShoppingHelperService::class.java.simpleName, "h5WindowId=$h5WindowId")
                    // Cleared before the async read, so a detail screen opened before the title is
                    // read sees an empty h5Title, which showAnimation accepts the same way as the
                    // fixed coupon-page title.
                    h5Title = ""
                    h5AnimJob = GlobalScope.launch(Dispatchers.IO) {
                        h5Title = getH5Title()
                    }
                } else {
                    // A window change outside the watched package counts only when the active root
                    // is this app's own related-items overlay, identified by package and content
                    // description; its window id is what showAnimation checks later.
                    if (rootInActiveWindow?.packageName == "com.veltato.shopping" && rootInActiveWindow?.contentDescription == "小楠购物相关推荐") {
                        relatedWindowId = event.windowId
                        Log.d(
                            ShoppingHelperService::class.java.simpleName,
                            "进入相关界面,relatedWindowId=$relatedWindowId"
                        )
                    }
                }
            }

            // 显示/隐藏 悬浮窗
            AccessibilityEvent.TYPE_WINDOWS_CHANGED -> {
                // rootInActiveWindow is read twice here, so the node passed on is fetched after
                // the null check.
                if (rootInActiveWindow != null && this::floatingActionBar.isInitialized) {
                    updateFloatingBar(rootInActiveWindow)
                }
            }
        }
    }
    /**
     * Cancels only jobs still active; finished or never-started jobs are skipped, and the
     * references stay in place to be overwritten by the next launch.
     */
    private fun cancelAllJobs() {
        homeAnimJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        sideAnimJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        clearAnimJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        fetchInfoJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        h5AnimJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }
    /**
     * Decides whether the detail screen was reached from the browser page or the related overlay
     * (play mode 4 and stop) or is a new product (remember the title and go on to showAnimation2).
     */
    internal suspend fun showAnimation(currentTitle: String, id: Int) {
        detailId = id
        Log.d(
            ShoppingHelperService::class.java.simpleName,
            "准备选择动画,详情id=$detailId,H5id=$h5WindowId,RelatedId=$relatedWindowId"
        )
        Log.d(
            ShoppingHelperService::class.java.simpleName,
            "上一个标题:${lastTitle.lowercase(Locale.getDefault()).trim()}"
        )
        Log.d(ShoppingHelperService::class.java.simpleName, "淘宝H5标题:${h5Title}")
        Log.d(
            ShoppingHelperService::class.java.simpleName,
            "当前的标题:${currentTitle.lowercase(Locale.getDefault()).trim()}"
        )
        Log.d(
            ShoppingHelperService::class.java.simpleName,
            "相关标题:${relatedTitle.lowercase(Locale.getDefault()).trim()}"
        )
        // Window ids here rise one per new window, so detail = browser + 1 means the detail opened
        // right after the browser page; e.g. h5WindowId 41, detailId 42, and the title matching
        // either the last title or the related title (case-insensitive, trimmed) picks this
        // branch.
        if ((detailId - 1 == h5WindowId) && (lastTitle.lowercase(Locale.getDefault()).trim() == currentTitle.lowercase(Locale.getDefault())
                .trim() || relatedTitle.lowercase(Locale.getDefault()).trim() == currentTitle.lowercase(Locale.getDefault()).trim())
        ) {
            if (h5Title == "粉丝福利购" || h5Title == "") {
                Log.d(ShoppingHelperService::class.java.simpleName, "从领劵h5进入详情页")
                withContext(Dispatchers.Main) {
                    floatingActionBar.startAnimation(4)
                }
                // Resetting the ids stops the next detail screen from matching the same browser
                // page again.
                h5WindowId = 0
                detailId = 0
                return
            }
        }
        // Example: relatedWindowId 40, h5WindowId 41, detailId 42 → 42-1 == 41, 40 <= 41 and 42 >
        // 41, so the detail counts as opened through the related overlay, even when the titles
        // differ.
        if (detailId - 1 == h5WindowId && relatedWindowId != 0 && relatedWindowId <= h5WindowId && detailId > h5WindowId) {
            if (h5Title == "粉丝福利购" || h5Title == "") {
                Log.d(ShoppingHelperService::class.java.simpleName, "从相关进入详情页")
                withContext(Dispatchers.Main) {
                    floatingActionBar.startAnimation(4)
                }
                h5WindowId = 0
                relatedWindowId = 0
                return
            }
        }

        // Recorded only on the fall-through path, so the next detail screen compares against the
        // last title that was actually searched.
        lastTitle = currentTitle

        // coroutineScope waits for every child that showAnimation2 starts in this scope before
        // showAnimation returns, and a failure in one of them is passed up here.
        coroutineScope {
            showAnimation2(this, currentTitle)
        }
    }
    /**
     * Maps a search result to the bar's content: method "1" always counts as a full match, method
     * "2" splits by similarity, any other method shows the product list with empty price fields,
     * and dispatchState runs at the end on every path.
     */
    internal suspend fun showResult(result: SearchResult?) {
        if (result?.productList != null && result.productList.size > 0) {
            when (result.method) {
                "1" -> {
                    var couponPrice = ""
                    var returnCash = ""
                    var productId = ""
                    if (!result.productList[0].coupon_price.isNullOrBlank()) {
                        // 有卷
                        couponPrice = result.productList[0].coupon_price
                        returnCash = result.productList[0].return_cash
                        productId = result.productList[0].id
                        floatingActionBar.updateContent(
                            couponPrice,
                            returnCash,
                            productId,
                            helperInstance!!, true, result.productList
                        )
                    } else {
                        //无卷
                        floatingActionBar.updateContent(
                            couponPrice,
                            returnCash,
                            productId,
                            helperInstance!!, true, result.productList
                        )
                    }
                }

                "2" -> {
                    // Only the first product is compared; the list itself is passed whole to the
                    // bar in every branch.
                    val similarity = result.productList[0].similarity
                    val recRate = result.recRate
                    // Example with recRate 0.8: similarity 0.9 → full match (true flag), 0.5 →
                    // partial match (false flag), 0.1 → neither branch runs and the bar keeps its
                    // previous content before dispatchState.
                    if (similarity >= recRate) {
                        // 完全匹配
                          var couponPrice = ""
                        var returnCash = ""
                        var productId = ""
                        if (!result.productList[0].coupon_price.isNullOrBlank()) {
                            // 有卷
                            couponPrice = result.productList[0].coupon_price
                            returnCash = result.productList[0].return_cash
                            productId = result.productList[0].id
                            // Stored so showAnimation can compare a later detail screen's title
                            // with this product name; it is only set on a full match that has a
                            // coupon.
                            relatedTitle =
                                result.productList[0].name ?: "null" //**重要**标记 拿到之后去匹配 相关标题
                            floatingActionBar.updateContent(
                                couponPrice,
                                returnCash,
                                productId,
                                helperInstance!!, true, result.productList
                            )
                        } else {
                            //无卷
                            floatingActionBar.updateContent(
                                couponPrice,
                                returnCash,
                                productId,
                                helperInstance!!, true, result.productList
                            )
                        }

                    } else if (similarity > 0.15 && similarity < recRate) {
                        // 部分匹配
                        var couponPrice = ""
                        var returnCash = ""
                        var productId = ""
                        if (!result.productList[0].coupon_price.isNullOrBlank()) {
                            // 有卷
                            couponPrice = result.productList[0].coupon_price
                            returnCash = result.productList[0].return_cash
                            productId = result.productList[0].id
                            floatingActionBar.updateContent(
                                couponPrice,
                                returnCash,
                                productId,
                                helperInstance!!, false, result.productList
                            )
                        } else {
                            //无卷
                            floatingActionBar.updateContent(
                                couponPrice,
                                returnCash,
                                productId,
                                helperInstance!!, false, result.productList
                            )
                        }
                    }

                }

                else -> {
                    floatingActionBar.updateContent(
                        "",
                        "",
                        "",
                        helperInstance!!, false, result.productList
                    )
                }
            }
        } else {
            // 产品列表为空
            floatingActionBar.updateContent(
                "",
                "",
                "",
                helperInstance!!, false, result?.productList
            )
        }
        // Re-sends the bar's current state so the UI reflects the content just set.
        floatingActionBar.dispatchState(floatingActionBar.displayState)
    }

    /**
     * Waits for an active window root, retrying every 500 ms, so the result is always a real
     * window id and never the initial zero.
     */
    internal suspend fun getWindowId(): Int {
        var windowId = 0
        if (rootInActiveWindow != null) {
            windowId = rootInActiveWindow.windowId
        } else {
            delay(500)
            windowId = getWindowId()
        }
        return windowId
    }
    //获取标题
    internal suspend fun getTitle():String{
        // Strips ASCII and full-width punctuation after trimming, so titles read from the detail
        // page and from search results compare on letters and digits only.
        val regex = "[`~!@#\$%^&*()+=|{}:;\\\\\\\\[\\\\\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]".toRegex()
        val title = getTitleFromNodeInfos().trim().replace(regex, "")
        return title
    }
    //获取h5标题
    internal suspend fun getH5Title():String{
        val regex = "[`~!@#\$%^&*()+=|{}:;\\\\\\\\[\\\\\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]".toRegex()
        val title = getH5TitleFromNodeInfos().trim().replace(regex, "")
        return title
    }
    /**
     * Synchronized so overlapping window-change events cannot interleave show and hide calls on
     * the bar.
     */
    @Synchronized
    private fun updateFloatingBar(info: AccessibilityNodeInfo?){
        // The bar stays visible on the watched package and on this app's own related-items and
        // toast windows; any other window hides it.
        if (info?.packageName?.toString() == ("com.taobao.taobao") || info?.contentDescription == ("小楠购物相关推荐") || info?.contentDescription == ("跳转toast")) {
            floatingActionBar.show()
            info.recycle()
        } else {
            // 在隐藏悬浮窗之前检查floatingActionBar是否已经被初始化
            if (this::floatingActionBar.isInitialized) {
                floatingActionBar.hide()
                info?.recycle()
            }
        }
    }

    /**
     * Finds the detail page's main container, flattens its leaf texts in tree order, and picks the
     * longest text before the first "分享" entry (or "发货" if there is none), retrying after 500 ms
     * while the container is missing.
     */
    internal suspend fun getTitleFromNodeInfos(): String {
        // 检查rootInActiveWindow是否为null
        if (rootInActiveWindow != null) {
            nodeInfos =
                rootInActiveWindow.findAccessibilityNodeInfosByViewId("com.taobao.taobao:id/mainpage")
        }

        // nodeInfos is a shared field, so a browser-title read running at the same time can
        // replace it between this check and its use.
        if (nodeInfos != null && nodeInfos!!.size != 0) {
            val nodeInfosText: List<String>
            lateinit var job: Deferred<List<String>>
            withContext(Dispatchers.IO) {
                job = CoroutineScope(Dispatchers.IO).async {
                    // 检查nodeInfos是否为null
                    if (nodeInfos != null && nodeInfos!!.size != 0) {
                        collectAllTexts(nodeInfos!![0], mutableListOf())
                    } else {
                        mutableListOf<String>()
                    }
                }
            }

            nodeInfosText = job.await()
            if (nodeInfosText.size > 0) {
                val indexToSearch = "分享"
                // Example: texts ["¥99", "Long product name", "分享", ...] give index 2, so the
                // longest of the first two entries is the title; an index of 0 or -1 makes the
                // whole list the search range.
                var findIndex = nodeInfosText.indexOfFirst { it.contains(indexToSearch) }

                if (findIndex < 0) {
                    val indexToSearch2 = "发货"
                    findIndex = job.await()
                        .indexOfFirst { it.contains(indexToSearch2) }
                }

                // 取“分享”或“发货”之前最长的文本作为标题
                title = if (findIndex <= 0) {
                    job.await().maxByOrNull { it.length }!!
                } else {
                    job.await().subList(0, findIndex).maxByOrNull { it.length }!!
                }
            } else {
                getTitleFromNodeInfos()
            }
        }else{
            delay(500)
            getTitleFromNodeInfos()
        }

        return title
    }

    /**
     * Reads the web page title: the first text of a WebView found under the content root, polling
     * every 500 ms while no content root has been found.
     */
    internal suspend fun getH5TitleFromNodeInfos(): String {
        lateinit var job: Deferred<List<String>>

        // 检查rootInActiveWindow是否为null
        if (rootInActiveWindow != null) {
            try {
                nodeInfos =
                    rootInActiveWindow.findAccessibilityNodeInfosByViewId("android:id/content")
            } catch (e: NullPointerException) {
                // 处理NullPointerException, 延迟后重试
                delay(500)
                getH5TitleFromNodeInfos()
            }
        }


        if (nodeInfos != null && nodeInfos!!.size != 0) {
            withContext(Dispatchers.IO) {
                job =
                    CoroutineScope(Dispatchers.IO).async {
                        collectWebViewTexts(nodeInfos!![0], mutableListOf())
                    }
            }
        } else {
            delay(500)
            return getH5TitleFromNodeInfos()
        }

        val nodeInfosText = job.await()
        // The first WebView text found in tree order becomes h5Title, which is also stored on the
        // service for showAnimation.
        if (nodeInfosText.size > 0) {
            h5Title = job.await()[0]
            return h5Title
        }
        else{
            getH5TitleFromNodeInfos()
        }
        return h5Title
    }

    // 递归收集WebView节点的文本
    internal fun collectWebViewTexts(
        nodeInfo: AccessibilityNodeInfo?,
        collectedTexts: MutableList<String>
    ): List<String> {
        // Depth-first walk that collects only WebView texts; leaf nodes add their text when they
        // are WebViews with text, and a non-leaf WebView contributes its own text instead of its
        // children being searched.
        if (nodeInfo?.childCount == 0) {
            if (nodeInfo.className != null && nodeInfo.className == "android.webkit.WebView" && nodeInfo.text!= null) {
                collectedTexts.add(nodeInfo.text.toString())
            }
        } else {
            if (nodeInfo != null) {
                for (i in 0 until nodeInfo.childCount) {

                    // Null children are skipped here, so the null-node branch below is reached
                    // only when the starting node is null.
                    if (nodeInfo.getChild(i) != null) {
                        if (nodeInfo.className == "android.webkit.WebView" ) {
                            if(nodeInfo.text!= null)
                            collectedTexts.add(nodeInfo.text.toString())
                        } else {
                            collectWebViewTexts(nodeInfo.getChild(i), collectedTexts)
                        }
                    }
                }

            }else{
                // A null starting node empties the shared list and returns it, so the caller sees
                // no texts.
                collectedTexts.clear()
                return collectedTexts
            }
        }

        return collectedTexts
    }


    // 定义递归函数，用于收集所有子节点文本
    internal fun collectAllTexts(
        nodeInfo: AccessibilityNodeInfo?,
        collectedTexts: MutableList<String>
    ): List<String> {

        // Collects the text of every leaf under the node in depth-first order; inner nodes add
        // nothing of their own.
        if (nodeInfo?.childCount == 0) {
            if (nodeInfo.text != null) {
                collectedTexts.add(nodeInfo.text.toString())
            }
        } else {
            if (nodeInfo != null) {
                for (i in 0 until nodeInfo.childCount) {
                    collectAllTexts(nodeInfo.getChild(i), collectedTexts)
                }
            }else{
                // Here a null child clears the shared list, discarding texts gathered from earlier
                // siblings, and the walk goes on with the next child.
                collectedTexts.clear()
                return collectedTexts
            }
        }

        return collectedTexts
    }




    /**
     * Registers the account observer (with descendant URIs) before the permission check, so
     * onDestroy can always unregister it even when the service stops itself here.
     */
    override fun onCreate() {//启动悬浮窗服务
        super.onCreate()
        Log.d("ShoppingHelperService", "购物助手服务开启")
        contentResolver.registerContentObserver(
            AccountContentProvider.contentUri,
            true,
            contentObserver

        )
        Log.d(ShoppingHelperService::class.java.simpleName, "成功注册内容提供者的观察者")
        // 获取权限状态

        floatingPermissionGranted = PermissionUtil.hasOverlayPermission(this)
        accessibilityEnabled = PermissionUtil.isAccessibilityServiceEnabled(this)

        Log.d("ShoppingHelperService", "悬浮窗权限已开启=$floatingPermissionGranted")
        Log.d("ShoppingHelperService", "辅助服务权限已开启=$accessibilityEnabled")

        // On API 27 only the accessibility check is required and the overlay-permission result is
        // ignored; on other versions both must pass, otherwise a toast is shown and the service
        // stops without building the bar.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            if (accessibilityEnabled) {
                initFloatingBar()
                Log.d(ShoppingHelperService::class.java.simpleName, "开始悬浮窗初始化")
            } else {
                ToastUtils.showCenterToast(this, "请检查权限后重新开启服务")
                Log.d(ShoppingHelperService::class.java.simpleName, "正常关闭服务")
                stopSelf()
            }
        } else {
            // 如果当前系统版本不是 API 27，则执行以下代码
            if (floatingPermissionGranted && accessibilityEnabled) {
                initFloatingBar()
                Log.d(ShoppingHelperService::class.java.simpleName, "开始悬浮窗初始化")
            } else {
                ToastUtils.showCenterToast(this, "请检查权限后重新开启服务")
                Log.d(ShoppingHelperService::class.java.simpleName, "正常关闭服务")
                stopSelf()
            }
        }

    }

    /**
     * Creates the bar with its windows, then the receivers that act on it; the hide receiver gets
     * its bar reference before registration, so a broadcast cannot arrive at a receiver with no
     * bar.
     */
    private fun initFloatingBar() {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        floatingActionBar = FloatingActionBar(this, windowManager, false)
        floatingActionBar.initWindows()

        // 注册广播接收器
        val intentFilter = IntentFilter().apply { addAction("com.veltato.shopping.ACTION_HIDE") }
        floatingActionBarHideReceiver = FloatingActionBarHideReceiver()
        floatingActionBarHideReceiver.setFloatingActionBar(floatingActionBar)
        registerReceiver(floatingActionBarHideReceiver, intentFilter)
        // The floating coupon ball: LoginActivity's "jump" and the ball's other actions reach it
        // through its receiver.
        floatingBallManager = FloatingBallManager(this, windowManager).also {
            floatingBallReceiver = FloatingBallReceiver(it)
            // The ball receiver handles four actions: "jump", "showBall", "hideBall" and
            // "sendClipText".
            val ballFilter = IntentFilter().apply { listOf("jump", "showBall", "hideBall", "sendClipText").forEach(::addAction) }
            registerReceiver(floatingBallReceiver, ballFilter)
        }
    }

    /**
     * Each teardown step is guarded by whether its setup ran, since onCreate can stop the service
     * before the bar or receivers exist.
     */
    override fun onDestroy() {//销毁悬浮窗
        Log.d("ShoppingHelperService", "购物助手服务关闭")
        if (this::floatingActionBar.isInitialized) {
            floatingActionBar.release()
            Log.d(ShoppingHelperService::class.java.simpleName, "清空悬浮窗")
        }
        if (this::floatingActionBarHideReceiver.isInitialized) {
            // 注销广播接收器
            unregisterReceiver(floatingActionBarHideReceiver)
            Log.d(ShoppingHelperService::class.java.simpleName, "注销悬浮窗显隐广播")
        }
        // The ball receiver is null when initFloatingBar never ran, and then nothing is
        // unregistered.
        floatingBallReceiver?.let { unregisterReceiver(it) }
        contentResolver.unregisterContentObserver(contentObserver)
        Log.d(ShoppingHelperService::class.java.simpleName, "注销内容提供者观察者")
        super.onDestroy()
    }


}
