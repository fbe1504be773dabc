/*
 * Runs a draggable floating ball in system overlay windows. Given a search word, it queries a
 * coupon service and walks the user through a chain of pop-up windows that show the result.
 * startSearchBargain drives the main path: it plays a loading animation on the ball and awaits
 * CouponApi.search. attachSide then hides the ball, and showWideBargainInfoWindow expands a wide
 * banner that collapses into a narrow coupon strip, a narrow related-products strip or back to the
 * ball. Every window is inflated once in init and moved in and out of the WindowManager by
 * addViewToWindow and removeViewFromWindow, which record the last added view and the last removed
 * view. showBall cancels every running job before restoring the ball, so it can interrupt any
 * flow.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.umeng.analytics.AnalyticsConfig
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.veltato.shopping.MyApplication
import com.veltato.shopping.R
import com.veltato.shopping.bean.CouponJumpBean
import com.veltato.shopping.bean.ProductListBean
import com.veltato.shopping.bean.SearchResult
import com.veltato.shopping.shopping_helper.customview.CloseableMotionLayout
import com.veltato.shopping.shopping_helper.customview.JumpingSpan
import com.veltato.shopping.ui.mine.activity.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import unnamed.AccountStore as Logger
import unnamed.CommonUtil as AppInfoUtils
import unnamed.DeviceIdentifier as SessionIdUtils

/**
 * Each layout below lives in its own WindowManager window with its own LayoutParams. Views are
 * reused rather than re-inflated, so adding or removing one twice is guarded by isAttachedToWindow
 * checks in the helper methods at the end of the class.
 */
@Suppress("ALL")
class FloatingBallManager(val context: Context, val windowManager: WindowManager) {
    /**
     * The ball's MotionLayout. Its start state is the hidden position and its end state is the
     * shown one: hideBall runs transitionToStart before removal, and startLoading runs
     * transitionToEnd before the frames play.
     */
    internal lateinit var ballLayout: MotionLayout
    private lateinit var hintsLayout: MotionLayout
    private lateinit var wideBargainLayout: MotionLayout
    private lateinit var jumpToastLayout: ConstraintLayout
    private lateinit var finalTipLayout: ConstraintLayout
    internal lateinit var narrowRelatedLayout: MotionLayout
    private lateinit var narrowBargainLayout: MotionLayout
    private var relatedListRecycler: RecyclerView? = null
    private var relatedListCloseIcon: ImageView? = null
    private var ballImage: ImageView? = null
    private var hintsText: TextView? = null
    private var contentText: TextView? = null
    private var couponAmountText: TextView? = null
    private var returnCashText: TextView? = null
    internal lateinit var relatedListLayout: CloseableMotionLayout
    private var relatedToggleImage: ImageView? = null
    private var detailContainer: RelativeLayout? = null
    private var jumpToastText: TextView? = null
    private var promotionHintText: TextView? = null
    /**
     * Handles to the coroutines of the search flow. showBall cancels all four. The touch-release
     * handler ignores taps while loadingJob is active.
     */
    private var loadingJob: Job? = null
    private var searchJob: Job? = null
    private var narrowBargainJob: Job? = null
    private var wideBargainJob: Job? = null
    /**
     * The word from the last startSearchBargain call, forwarded to LoginActivity when jumpToCoupon
     * finds no credentials.
     */
    private var lastSearchWord : String? = null
    /**
     * itemId and eplatform identify the product to open. They are set from the first search hit or
     * from a tapped related-list item, and getRequestParams reads them. jumpToCoupon does nothing
     * past the login check while itemId is null.
     */
    internal var itemId: String? = null
    private var eplatform: String? = null
    /**
     * The return-cash text of the last hit that had one. showFinalTipWindow builds its message
     * from it, and it is not cleared between searches.
     */
    private var returnCash: String? = null
    /**
     * Filled only when a method "2" search finds a valid product below the similarity threshold.
     * The narrow related strip and the related list are built from it.
     */
    internal var relatedProducts: List<ProductListBean.ProductBean>? = null
    /**
     * One AnimationDrawable is shared by the ball image. startLoading fills and starts it, and
     * hideBall and showBall stop it.
     */
    private val ballFrames: AnimationDrawable = AnimationDrawable()
    /**
     * Hint texts built in init. click() shows one at random.
     */
    private val hintMessages = ArrayList<SpannableString>()
    /**
     * The ball's window params. updateBallPosition changes its y while dragging, and
     * removeViewFromWindow can hand it back through attachedViewParams.
     */
    internal var ballParams = WindowManager.LayoutParams()
    private var wideBargainParams = WindowManager.LayoutParams()
    private var relatedListParams = WindowManager.LayoutParams()
    private var jumpToastParams = WindowManager.LayoutParams()
    private var finalTipParams = WindowManager.LayoutParams()
    private var narrowRelatedParams = WindowManager.LayoutParams()
    private var narrowBargainParams = WindowManager.LayoutParams()
    private var hintsParams = WindowManager.LayoutParams()
    /**
     * The view most recently removed by removeViewFromWindow, or the ball after click() restores a
     * window. The release handler and click() compare it against the collapsible windows to choose
     * what a tap does.
     */
    private var currentView: View? = null
    /**
     * The view most recently added by addViewToWindow. showBall collapses and removes it, and
     * click() uses it as the window to animate or replace.
     */
    private var attachedView: View? = null
    /**
     * The params of the view most recently removed through removeViewFromWindow. click() re-adds
     * currentView with them, so the restored window reappears where it was.
     */
    private var attachedViewParams: WindowManager.LayoutParams? = null
    internal var touchX: Float = 0f
    internal var touchY: Float = 0f
    /**
     * Time of the last ACTION_DOWN. A release within 300 ms of it counts as a drag, not a tap.
     */
    internal var lastTouchTime: Long = 0
    /**
     * The amount subtracted from raw screen y to get window y. It is set once in initLayoutParams.
     */
    private var yOffset: Float = 0f
    internal var retrofitManager = HttpClientManager.getInstance(context)
    internal val edgeMargin = AppInfoUtils.dip2px(context, 22.0).toFloat()
    private val layoutInflater = LayoutInflater.from(context)


    /**
     * initLayoutParams must run first, because it computes yOffset and the window params. Every
     * layout is inflated without a parent, since each one becomes the root of its own overlay
     * window.
     */
    init {
        initLayoutParams()
        Logger.loadUserInfo(context)
        // Only the ball gets the touch listener. Every other window reacts through click listeners
        // on its child views.
        ballLayout = layoutInflater.inflate(R.layout.ball_right_scene, null) as MotionLayout
        ballImage = ballLayout.findViewById(R.id.imageView)
        ballLayout.setOnTouchListener(BallTouchListener())
        hintsLayout = layoutInflater.inflate(R.layout.ball_hints_right_scene, null) as MotionLayout
        hintsText = hintsLayout.findViewById(R.id.sh_tv_hints)
        wideBargainLayout = layoutInflater.inflate(R.layout.wide_bargain_info_right_scene, null) as MotionLayout
        contentText = wideBargainLayout.findViewById(com.lxj.xpopup.R.id.tv_content)
        detailContainer = wideBargainLayout.findViewById(R.id.rl_detail_page_click_container)

        // The wide banner's detail area opens the coupon for the wide layout.
        // showWideBargainInfoWindow hides this area when there is no coupon to open.
        detailContainer?.setConflatedClick {
            jumpToCoupon(wideBargainLayout)
        }

        // All three click targets on the narrow coupon strip lead to jumpToCoupon. Its close icon
        // returns to the ball.
        narrowBargainLayout =
            layoutInflater.inflate(R.layout.narrow_bargain_info_right_scene, null) as MotionLayout
        val narrowBargainClickText =
            narrowBargainLayout.findViewById<TextView>(R.id.tv_click2getBargain)
        val narrowBargainCloseImage = narrowBargainLayout.findViewById<ImageView>(R.id.iv_narrow_close)
        val narrowBargainCouponLayout = narrowBargainLayout.findViewById<LinearLayout>(R.id.ll_click2getCoupon)
        val narrowBargainReturnCashLayout =
            narrowBargainLayout.findViewById<LinearLayout>(R.id.ll_click2getReturnCash)
        narrowBargainClickText?.setOnClickListener {
            jumpToCoupon(narrowBargainLayout)
        }
        narrowBargainCloseImage?.setOnClickListener {
            showBall(context)
        }
        narrowBargainCouponLayout?.setOnClickListener {
            jumpToCoupon(narrowBargainLayout)
        }
        narrowBargainReturnCashLayout?.setOnClickListener {
            jumpToCoupon(narrowBargainLayout)
        }
        couponAmountText = narrowBargainLayout.findViewById(R.id.tv_couponAmount)
        returnCashText = narrowBargainLayout.findViewById(R.id.tv_returnCash)
        narrowRelatedLayout =
            layoutInflater.inflate(R.layout.narrow_related_bargain_info_right_scene, null) as MotionLayout
        val narrowRelatedClickText = narrowRelatedLayout.findViewById<TextView>(R.id.tv_click2showRelatedList)
        val narrowRelatedCloseImage = narrowRelatedLayout.findViewById<ImageView>(R.id.iv_narrow_related_close)
        relatedToggleImage = narrowRelatedLayout.findViewById(R.id.iv_click2showRelatedList)
        // The text and the thumbnail of the related strip both open the list.
        // showRelatedListWindow is a suspend function, so it runs in a coroutine on the main
        // dispatcher, and nothing happens while relatedProducts is null.
        narrowRelatedClickText?.setOnClickListener {
            GlobalScope.launch(Dispatchers.Main) {
                relatedProducts?.let { showRelatedListWindow(context, it) }
            }
        }
        narrowRelatedCloseImage?.setOnClickListener {
            showBall(context)
        }
        relatedToggleImage?.setOnClickListener {
            GlobalScope.launch(Dispatchers.Main) {
                relatedProducts?.let { showRelatedListWindow(context, it) }
            }
        }
        jumpToastLayout = layoutInflater.inflate(R.layout.jump_toast_motion_layout, null) as ConstraintLayout
        jumpToastText = jumpToastLayout.findViewById(R.id.tv_jump_toast)
        finalTipLayout = layoutInflater.inflate(R.layout.final_tips_motion_layout, null) as ConstraintLayout
        promotionHintText = finalTipLayout.findViewById(R.id.tv_promotion_hint)
        relatedListLayout =
            layoutInflater.inflate(R.layout.wide_related_list_motion_scene1, null) as CloseableMotionLayout
        relatedListRecycler = relatedListLayout.findViewById(R.id.related_list_rv)
        relatedListCloseIcon = relatedListLayout.findViewById(R.id.iv_related_list_close)
        // The related list scrolls vertically. Its adapter is set each time showRelatedListWindow
        // runs.
        relatedListRecycler?.layoutManager =
            LinearLayoutManager(UMSLEnvelopeBuild.mContext, LinearLayoutManager.VERTICAL, false)
        relatedListCloseIcon?.setOnClickListener {
            showBall(context)
        }
        // Back or settings key presses on the list window act as a tap on its close icon, which
        // restores the ball. Returning false leaves the event unconsumed.
        relatedListLayout.setOnKeyListener { _, _, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_SETTINGS) {
                relatedListCloseIcon?.performClick()
            }
            return@setOnKeyListener false
        }

        // Each span range is a pair of character indices into the literal, end exclusive. Bold,
        // orange and 15 dp size are applied over the same two ranges, so editing the text means
        // moving all six ranges together.
        val builder = SpannableString("淘宝购物时，别忘复制商品标题，让我帮你找券哦~")
        builder.setSpan(StyleSpan(Typeface.BOLD), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), 19, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF6600")), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF6600")), 19, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(15, true), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(15, true), 19, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The second hint has no styling.
        val builder1 = SpannableString("没事也点我，你是不是在撩我呀?")

        val builder2 = SpannableString("一号小秘密：双击悬浮球，我可以直接帮你打开淘宝哦~")
        builder2.setSpan(StyleSpan(Typeface.BOLD), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder2.setSpan(StyleSpan(Typeface.BOLD), 21, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder2.setSpan(ForegroundColorSpan(Color.parseColor("#FF6600")), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder2.setSpan(ForegroundColorSpan(Color.parseColor("#FF6600")), 21, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder2.setSpan(AbsoluteSizeSpan(15, true), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder2.setSpan(AbsoluteSizeSpan(15, true), 21, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val builder3 = SpannableString("二号小秘密：摇一摇，把我藏起来~,再摇一摇,我又回来了!")
        builder3.setSpan(StyleSpan(Typeface.BOLD), 6, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder3.setSpan(StyleSpan(Typeface.BOLD), 18, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder3.setSpan(ForegroundColorSpan(Color.parseColor("#FF6600")), 6, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder3.setSpan(ForegroundColorSpan(Color.parseColor("#FF6600")), 18, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder3.setSpan(AbsoluteSizeSpan(15, true), 6, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder3.setSpan(AbsoluteSizeSpan(15, true), 18, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The list holds four entries. click() picks among them with random(), so their order does
        // not affect which one is shown.
        hintMessages.add(builder)
        hintMessages.add(builder1)
        hintMessages.add(builder2)
        hintMessages.add(builder3)

    }


    /**
     * Handles raw touches on the ball: down records position and time, move drags past a
     * threshold, and up is resolved in a main-thread coroutine because the tap path suspends.
     */
    inner class BallTouchListener : View.OnTouchListener {
        internal var isDragging: Boolean = false
        var savedAction = 0

        /**
         * Returns true for every action except ACTION_OUTSIDE, so the ball window keeps receiving
         * the rest of each gesture.
         */
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    isDragging = false
                    recordTouchPosition(event!!)
                }

                MotionEvent.ACTION_MOVE -> {
                    // event.y is relative to the ball view. A move drags only once the finger is
                    // more than 100 px away from the view's top edge, above or below it, so small
                    // movements during a tap leave the ball in place.
                    if (Math.abs(event!!.y) > 100) {
                        dragBall(event)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Release handling may suspend for up to 3 seconds, so it runs in a coroutine.
                    // onTouch returns at once, before that work finishes.
                    GlobalScope.launch(Dispatchers.Main) {
                        BallTouchUpCoroutine(event!!)
                    }
                }

                // A touch outside the ball window is not consumed.
                MotionEvent.ACTION_OUTSIDE -> return false
            }
            return true
        }

        /**
         * Decides what a release means: ignored while loading, a drag when fast, or otherwise a
         * collapse or the hint bubble, depending on which window was last removed.
         */
        private suspend fun BallTouchUpCoroutine(event: MotionEvent) {
            isDragging = true
            // While the loading animation job is running, a tap does nothing. This blocks clicks
            // during the search.
            if (loadingJob?.isActive == true) {
                return
            }
            val currentTime = System.currentTimeMillis()
            // A release within 300 ms of its ACTION_DOWN moves the ball to the release point and
            // skips the click. For example, down at t=1000 and up at t=1250 gives 250 ms, which
            // counts as a drag.
            if (currentTime - lastTouchTime < 300) {
                dragBall(event)
                return
            }
            isDragging = false
            // If the last removed view is one of the narrow strips or the related list, the
            // release only runs that layout's collapse and waits 500 ms. Otherwise the hint path
            // in click() runs. While currentView is null nothing happens.
            currentView?.let {
                Logger.log("${currentView}")
                if (currentView == narrowBargainLayout || currentView == narrowRelatedLayout || currentView == relatedListLayout) {
                    if (it is MotionLayout) {
                        it.transitionToStart()
                    }
                    delay(500)
                } else {
                    click()
                }
            }
        }

        /**
         * Raw coordinates are screen-relative, unlike the view-relative y tested in ACTION_MOVE.
         */
        private fun recordTouchPosition(event: MotionEvent) {
            touchX = event.rawX
            touchY = event.rawY
            lastTouchTime = System.currentTimeMillis()
        }

        /**
         * Runs the same release logic as ACTION_UP for an event supplied by a caller.
         */
        internal fun handleRelease(event: MotionEvent) {
            GlobalScope.launch(Dispatchers.Main) {
                BallTouchUpCoroutine(event)
            }
        }

        private fun dragBall(event: MotionEvent) {
            updateBallPosition(event.rawX, event.rawY, true)
        }
    }

    /**
     * Window y is raw screen y minus yOffset: rawY 900 with yOffset 195 gives 705. The banner and
     * both strips get the same y so they open level with the ball, but only the ball's window is
     * relaid out now.
     */
    private fun updateBallPosition(x: Float, y: Float, z: Boolean) {
        ballParams.y = (y - yOffset).toInt()
        wideBargainParams.y = (y - yOffset).toInt()
        narrowRelatedParams.y = (y - yOffset).toInt()
        narrowBargainParams.y = (y - yOffset).toInt()
        windowManager.updateViewLayout(ballLayout, ballParams)
    }

    /**
     * Toggles a window against the ball. It returns at once when nothing has ever been added. The
     * first branch brings back the last removed collapsible window, and the second shows a hint
     * bubble for about 3 seconds.
     */
    suspend fun click() {
        val view = attachedView ?: return
        // Restore path: the attached window is collapsed and removed, then currentView is re-added
        // with the params saved when it was removed, and expanded.
        if (currentView == narrowBargainLayout || currentView == narrowRelatedLayout || currentView == relatedListLayout) {
            if (attachedView is MotionLayout) {
                (attachedView as MotionLayout).transitionToStart()
            }
            delay(500)
            // removeViewImmediate is called directly rather than through removeViewFromWindow, so
            // currentView and attachedViewParams still describe the window to restore when the
            // next lines read them.
            if (view.isAttachedToWindow) {
                windowManager.removeViewImmediate(view)
            }
            Logger.log("$view")
            // The non-null assertions rely on attachedViewParams having been saved by the same
            // removal that set currentView.
            addViewToWindow(windowManager, currentView!!, attachedViewParams!!)
            Logger.log("${currentView}")
            if (currentView is MotionLayout) {
                (currentView as MotionLayout).transitionToEnd()
            }
            // After the restore, currentView points at the ball, so the next click takes the hint
            // path instead of restoring again.
            currentView = ballLayout
            return
        }

        Logger.log("$view")
        // Hint path: the ball window is swapped for the hint window, which expands, stays 2500 ms,
        // collapses for 500 ms and is swapped back for the ball. Removing the ball here sets
        // currentView to the ball and saves its params.
        hintsText?.text = hintMessages.random()
        removeViewFromWindow(windowManager, ballLayout)
        addViewToWindow(windowManager, hintsLayout, hintsParams)
        // The swap back happens only if attachedView is a MotionLayout, which it is once
        // hintsLayout has been added.
        if (attachedView is MotionLayout) {
            (attachedView as MotionLayout).transitionToEnd()
            delay(2500)
            (attachedView as MotionLayout).transitionToStart()
            delay(500)
            removeViewFromWindow(windowManager, hintsLayout)
            addViewToWindow(windowManager, ballLayout, ballParams)
        }
    }


    /**
     * Opens the coupon for itemId, or sends the user to log in when the companion has no
     * credentials. Both branches cancel the banner and strip jobs so their timed transitions stop.
     */
    fun jumpToCoupon(view: View?) {
        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity. The ball is
        // restored behind the login screen, and the search word is passed along.
        if (loginToken == null && sessionKey == null) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("isLoginByHelper", "true")
            intent.putExtra("mLastSearchWord", lastSearchWord)
            context.startActivity(intent)
            showBall(context)
            wideBargainJob?.cancel()
            narrowBargainJob?.cancel()
        } else if (loginToken == null || sessionKey != null) {
            var couponJump: CouponJumpBean? = null
            wideBargainJob?.cancel()
            narrowBargainJob?.cancel()
            Logger.log("$itemId")
            try {
                // Nothing is launched when itemId is null. The try covers only the launch call, so
                // exceptions thrown later inside the coroutine are not caught here.
                // CouponJumpAction receives the given view, or the ball when view is null.
                itemId?.let {
                    GlobalScope.launch(Dispatchers.Main) {
                        CouponJumpAction(Ref.ObjectRef(), view ?: ballLayout)
                    }
                }
            } catch (e: Exception) {
                Logger.log("$e")
            }
        }
    }

    /**
     * Builds a map whose one JSON string value carries the current product and request details.
     */
    internal fun getRequestParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params[""] = "EVENT_JUMP_GET_COUPON"
        params[""] = "0"
        val jsonObject = JSONObject()
        // Android's org.json removes a key when put is given null, so a null itemId or eplatform
        // is left out of the JSON.
        jsonObject.put("itemId", itemId)
        jsonObject.put("eplatform", eplatform)
        jsonObject.put("", AppInfoUtils.getVersionName(context))
        jsonObject.put("", AnalyticsConfig.getChannel(context))
        jsonObject.put("from", "ball")

        // pid is built with hashString from the current time in milliseconds and the channel.
        jsonObject.put("pid", AppInfoUtils.hashString(System.currentTimeMillis().toString(), AppInfoUtils.getChannel(context)))
        jsonObject.put("", AppInfoUtils.getChannel(context))
        params[""] = jsonObject.toString()
        return params
    }

    /**
     * Sets type, format, size, flags, gravity and starting position for all eight windows, and
     * computes yOffset. It runs before any view is inflated.
     */
    private fun initLayoutParams() {
        // From API 26 on, TYPE_APPLICATION_OVERLAY is required for app overlays; older releases
        // use TYPE_SYSTEM_ALERT.
        val layoutType =
            (if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        ballParams.type = layoutType
        wideBargainParams.type = layoutType
        relatedListParams.type = layoutType
        jumpToastParams.type = layoutType
        finalTipParams.type = layoutType
        narrowRelatedParams.type = layoutType
        narrowBargainParams.type = layoutType
        hintsParams.type = layoutType
        ballParams.format = 1
        wideBargainParams.format = 1
        relatedListParams.format = 1
        jumpToastParams.format = 1
        finalTipParams.format = 1
        narrowRelatedParams.format = 1
        narrowBargainParams.format = 1
        hintsParams.format = 1
        // The ball and both narrow strips use fixed dip2px widths of 66, 122 and 92. The banner,
        // hints and list span the screen width, and only the list also fills the height.
        ballParams.width = AppInfoUtils.dip2px(context, 66.0).toInt()
        wideBargainParams.width = WindowManager.LayoutParams.MATCH_PARENT
        relatedListParams.width = WindowManager.LayoutParams.MATCH_PARENT
        jumpToastParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        finalTipParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        narrowRelatedParams.width = AppInfoUtils.dip2px(context, 122.0).toInt()
        narrowBargainParams.width = AppInfoUtils.dip2px(context, 92.0).toInt()
        hintsParams.width = WindowManager.LayoutParams.MATCH_PARENT
        ballParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        wideBargainParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        relatedListParams.height = WindowManager.LayoutParams.MATCH_PARENT
        jumpToastParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        finalTipParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        narrowRelatedParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        narrowBargainParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        hintsParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        ballParams.flags = 262696
        wideBargainParams.flags = 262696
        relatedListParams.flags = 262656
        jumpToastParams.flags = 262680
        finalTipParams.flags = 262680
        narrowRelatedParams.flags = 262696
        narrowBargainParams.flags = 262696
        hintsParams.flags = 262680
        // Status bar height plus dip2px of 44. For a 63 px status bar and a dip2px result of 132,
        // yOffset is 195.
        yOffset = (getStatusBarHeight(context) + AppInfoUtils.dip2px(context, 44.0)).toFloat()
        ballParams.gravity = 8388661
        wideBargainParams.gravity = 8388661
        relatedListParams.gravity = 8388661
        jumpToastParams.gravity = 17
        finalTipParams.gravity = 8388693
        narrowRelatedParams.gravity = 8388661
        narrowBargainParams.gravity = 8388661
        hintsParams.gravity = 8388661
        // The ball, both strips, the banner and the hints start at half the screen height minus
        // yOffset. On a 2000 px tall screen with yOffset 195 that is 1000 - 195 = 805.
        ballParams.y =
            (context.resources.displayMetrics.heightPixels / 2 - yOffset).toInt()
        wideBargainParams.y =
            (context.resources.displayMetrics.heightPixels / 2 - yOffset).toInt()
        narrowRelatedParams.y =
            (context.resources.displayMetrics.heightPixels / 2 - yOffset).toInt()
        narrowBargainParams.y =
            (context.resources.displayMetrics.heightPixels / 2 - yOffset).toInt()
        // The final tip is offset by dip2px of 50 on both axes from the edges its gravity anchors
        // it to.
        finalTipParams.x = AppInfoUtils.dip2px(context, 50.0).toInt()
        finalTipParams.y = AppInfoUtils.dip2px(context, 50.0).toInt()
        hintsParams.y = (context.resources.displayMetrics.heightPixels / 2 - yOffset).toInt()
    }

    /**
     * Collapses the ball, waits for the 500 ms transition, stops the frames and removes the
     * window. Removing it records the ball as currentView.
     */
    suspend fun hideBall(context: Context) {
        ballLayout.transitionToStart()
        delay(500)
        ballFrames.stop()
        removeViewFromWindow(windowManager, ballLayout)
    }

    /**
     * Cancels every flow job first, so a search, a banner or a strip in progress stops before the
     * ball comes back. The rest runs in a coroutine, so the ball reappears about 500 ms after the
     * call.
     */
    fun showBall(context: Context) {
        loadingJob?.cancel()
        searchJob?.cancel()
        wideBargainJob?.cancel()
        narrowBargainJob?.cancel()
        GlobalScope.launch(Dispatchers.Main) {
            // Only a MotionLayout gets the collapse and the wait. ConstraintLayout windows such as
            // the jump toast and the final tip are removed at once.
            attachedView?.let {
                if (it is MotionLayout) {
                    it.transitionToStart()
                    delay(500)
                }
                removeViewFromWindow(windowManager, it)
            }
            ballFrames.stop()
            // addViewToWindow does nothing if the ball is still attached, so calling showBall
            // while the ball is already shown leaves it in place after the remove and re-add.
            addViewToWindow(windowManager, ballLayout, ballParams)
        }
    }

    /**
     * A null result, which is what a failed search leaves, goes straight back to the ball.
     */
    suspend fun attachSide(context: Context, searchResult: SearchResult?) {
        hideBall(context)

        if (searchResult != null) {
            showWideBargainInfoWindow(context, searchResult)
        } else {
            showBall(context)
        }
    }

    /**
     * Main entry point: remembers the word, resets to the ball, then runs the search in searchJob.
     */
    fun startSearchBargain(context: Context, word: String) {
        lastSearchWord = word
        showBall(context)
        // showBall above has already cancelled the previous searchJob, so starting a new search
        // stops the old one before this field is reassigned.
        searchJob = GlobalScope.launch(Dispatchers.Main) {
            var searchResult: SearchResult? = null
            val timeNow = System.currentTimeMillis()
            // showBall re-adds the ball only after its own 500 ms delay when a MotionLayout was
            // attached. Waiting 600 ms lets that finish before startLoading animates the ball.
            delay(600)
            startLoading(context)
            try {
                // The pid joins a hashString of the time and getImei with a fixed suffix. It is
                // stored in the shared commonParams as well as sent with the search.
                val pid =
                    AppInfoUtils.hashString(
                        System.currentTimeMillis().toString(),
                        SessionIdUtils.getImei(context)
                    ) + "CLIPBOARD_LIST"
                commonParams["pid"] = pid
                val couponApi: CouponApi = retrofitManager.createService(CouponApi::class.java)
                searchResult = couponApi.search(word, pid, "ball").await()
            } catch (e: Exception) {
                ToastUtils.showCenterToast(context, "")
            }
            val timeUsed = System.currentTimeMillis() - timeNow
            println("$timeUsed")
            // The result is shown only after a fixed 3 seconds more, whatever the request took.
            // timeUsed is only printed.
            delay(3000)
            attachSide(context, searchResult)
            // The word is stored as the app's clipboard text after the windows have changed.
            MyApplication.getInstance()?.setClipboardText(word)
        }
    }

    /**
     * Loads the drawables ball_1 through ball_81 as frames. Each must exist, because getIdentifier
     * returns 0 for a missing name and getDrawable then throws.
     */
    suspend fun startLoading(context: Context) {
        loadingJob = GlobalScope.launch(Dispatchers.Main) {
            ballFrames.isOneShot = false
            // 81 frames of 25 ms each make one loop of 2025 ms. isOneShot is false, so the
            // animation repeats until stopped.
            for (index in 1..81) {
                val id = context.resources.getIdentifier("ball_$index", "drawable", context.packageName)
                var frame = context.resources.getDrawable(id)
                ballFrames.addFrame(frame, 25)
            }
            ballImage?.setImageDrawable(ballFrames)
            // The ball expands over 500 ms before the frames start.
            ballFrames.stop()
            ballLayout.transitionToEnd()
            delay(500)
            ballFrames.start()
        }
    }

    /**
     * Shows the order tip for about 3 seconds after a 1 second pause, then restores the ball. Its
     * text is updated only when a return cash amount was stored.
     */
    fun showFinalTipWindow(context: Context) {
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            returnCash?.let {
                // The prefix literal has 6 characters, so the amount starts at index 6. With
                // returnCash "3.5" the styled range is 6 to 9.
                val s = "点击下单即得" + returnCash + ""
                val ssb = SpannableStringBuilder(s)
                val length = returnCash!!.length
                ssb.setSpan(StyleSpan(Typeface.BOLD), 6, 6 + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF6600")),
                    6,
                    6 + length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.setSpan(AbsoluteSizeSpan(17, true), 6, 6 + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                promotionHintText?.text = ssb
            }
            addViewToWindow(windowManager, finalTipLayout, finalTipParams)

            // The animator runs 5 times (repeatCount 4), each 500 ms and alternating direction,
            // after a 1000 ms start delay: 1000 + 5 × 500 = 3500 ms in all. showBall is called at
            // the 3000 ms mark.
            val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f)
            val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f)
            val bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(finalTipLayout, scaleX, scaleY)
            bounceAnimator.duration = 500
            bounceAnimator.repeatMode = ValueAnimator.REVERSE
            bounceAnimator.repeatCount = 4
            bounceAnimator.startDelay = 1000
            bounceAnimator.start()

            delay(3000)
            showBall(context)
        }
    }

    /**
     * Adds the wide banner, then picks a message from the first product and the search method,
     * shows it for 2 seconds, collapses it for 500 ms and moves on to a strip or the ball. Method
     * "1" uses the first product's validity alone, and method "2" also requires similarity against
     * recRate.
     */
    suspend fun showWideBargainInfoWindow(context: Context, searchResult: SearchResult?) {
        wideBargainJob = GlobalScope.launch(Dispatchers.Main) {
            addViewToWindow(windowManager, wideBargainLayout, wideBargainParams)
            var position: Int? = null
            var length: Int? = null
            var ssb = SpannableStringBuilder()
            var flag = false
            // A null result returns right after the banner is added. A null productList skips
            // everything below.
            if (searchResult == null) return@launch
            searchResult.productList?.let {
                if (it.isNotEmpty()) {
                    detailContainer?.visibility = View.VISIBLE
                    // Method "1": a valid first product shows its coupon and return cash. An
                    // invalid one shows the no-coupon message.
                    if (searchResult.method.equals("1")) {
                        flag = true
                        val f = (it[0].invalid == 0)
                        if (f) {
                            val coupon = it[0].coupon_price
                            // A coupon counts only if it is not null, not blank and not "0". It
                            // then starts the text at index 0, and the narrow strip's coupon row
                            // is made visible.
                            var couponAvailable = coupon != null && coupon.isNotBlank() && coupon != "0"
                            if (couponAvailable) {
                                ssb = SpannableStringBuilder("" + coupon + "")
                                position = 0
                                length = coupon.length
                                ssb.setSpan(StyleSpan(Typeface.BOLD), position!!, position!! + length!!, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                ssb.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#FF6600")),
                                    position!!,
                                    position!! + length!!,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                ssb.setSpan(
                                    AbsoluteSizeSpan(17, true),
                                    position!!,
                                    position!! + length!!,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                couponAmountText?.text = coupon
                                (couponAmountText?.parent?.parent as LinearLayout).visibility =
                                    View.VISIBLE
                            }
                            // A coupon of exactly "0" clears the text and hides the coupon row. A
                            // null or blank coupon leaves the row as it was.
                            val coupon1 = it[0].coupon_price
                            val couponIsZero =
                                coupon1 != null && coupon1.isNotBlank() && coupon1 == "0"

                            if (couponIsZero) {
                                ssb = SpannableStringBuilder("")
                                (couponAmountText?.parent?.parent as LinearLayout).visibility =
                                    View.GONE
                            }
                            val returnCash = it[0].return_cash
                            val validReturnCash =
                                returnCash != null && returnCash.isNotBlank() && returnCash != "0"

                            if (validReturnCash) {
                                // Return cash is appended at the current end. With coupon "5" and
                                // return cash "1.2", the text becomes "51.2" and the cash range is
                                // 1 to 4.
                                position = ssb.length
                                ssb.append(returnCash + "")
                                length = returnCash.length
                                ssb.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    position!!,
                                    length + position!!,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                ssb.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#FF6600")),
                                    position!!,
                                    length + position!!,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                ssb.setSpan(
                                    AbsoluteSizeSpan(17, true),
                                    position!!,
                                    length + position!!,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                returnCashText?.text = returnCash
                                // Stored for showFinalTipWindow.
                                this@FloatingBallManager.returnCash = returnCash

                            }
                            contentText?.text = ssb
                            // The product id and platform are saved here so the strip's click
                            // targets open this product.
                            itemId = it[0].id
                            eplatform = it[0].eplatform
                            // The banner shows for 2000 ms, collapses over 500 ms, and then
                            // showNarrowBargainWindow swaps it for the narrow strip.
                            wideBargainLayout.transitionToEnd()
                            delay(2000)
                            wideBargainLayout.transitionToStart()
                            delay(500)
                            showNarrowBargainWindow(context)
                        } else {
                            ssb = SpannableStringBuilder("此商品没有隐藏券和返利")
                            detailContainer?.visibility = View.GONE
                            contentText?.text = ssb
                            wideBargainLayout.transitionToEnd()
                            delay(2000)
                            wideBargainLayout.transitionToStart()
                            delay(500)
                            showBall(context)
                        }
                    } else if (searchResult.method.equals("2")) {
                        flag = true
                        // For example, similarity 0.8 with recRate 0.75 shows the coupon.
                        // Similarity 0.7 on a valid product falls to the related-products branch
                        // instead.
                        val f = (it[0].invalid == 0 && it[0].similarity >= searchResult.recRate)
                        if (f) {
                            Logger.log("" + it[0].similarity + "" + searchResult.recRate)
                            it[0].coupon_price?.let { couponPrice ->
                                if (couponPrice.isNotBlank()) {
                                    ssb = SpannableStringBuilder("" + couponPrice + "")
                                    position = 0
                                    length = couponPrice.length
                                    ssb.setSpan(
                                        StyleSpan(Typeface.BOLD),
                                        position!!,
                                        position!! + length!!,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    ssb.setSpan(
                                        ForegroundColorSpan(Color.parseColor("#FF6600")),
                                        position!!,
                                        position!! + length!!,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    ssb.setSpan(
                                        AbsoluteSizeSpan(17, true),
                                        position!!,
                                        position!! + length!!,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    couponAmountText?.text = couponPrice
                                }
                            }
                            // Return cash is appended with a leading "+", which is why its ranges
                            // start one character later. Coupon "5" and cash "2" give "5+2" with
                            // the cash range 2 to 3.
                            it[0].return_cash?.let { returnCash ->
                                if (returnCash.isNotBlank()) {
                                    position = ssb.length
                                    ssb.append("+" + returnCash + "")
                                    length = returnCash.length
                                    ssb.setSpan(
                                        StyleSpan(Typeface.BOLD),
                                        position!! + 1,
                                        position!! + 1 + length!!,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    ssb.setSpan(
                                        ForegroundColorSpan(Color.parseColor("#FF6600")),
                                        position!! + 1,
                                        position!! + 1 + length!!,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    ssb.setSpan(
                                        AbsoluteSizeSpan(17, true),
                                        position!! + 1,
                                        position!! + 1 + length!!,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    returnCashText?.text = returnCash
                                    this@FloatingBallManager.returnCash = returnCash

                                }
                            }
                            contentText?.text = ssb
                            itemId = it[0].id
                            eplatform = it[0].eplatform
                            wideBargainLayout.transitionToEnd()
                            delay(2000)
                            wideBargainLayout.transitionToStart()
                            delay(500)
                            showNarrowBargainWindow(context)
                        } else if (it[0].invalid == 0) {
                            Logger.log("" + it[0].similarity + "" + searchResult.recRate)
                            relatedProducts = searchResult.productList
                            ssb = SpannableStringBuilder("找到相似商品的隐藏券和返利")
                            detailContainer?.visibility = View.GONE
                            contentText?.text = ssb
                            wideBargainLayout.transitionToEnd()
                            delay(2000)
                            wideBargainLayout.transitionToStart()
                            delay(500)
                            showNarrowRelatedWindow(context)
                        } else {
                            ssb = SpannableStringBuilder("此商品没有隐藏券和返利")
                            detailContainer?.visibility = View.GONE
                            contentText?.text = ssb
                            wideBargainLayout.transitionToEnd()
                            delay(2000)
                            wideBargainLayout.transitionToStart()
                            delay(500)
                            showBall(context)
                        }
                    }
                }
                // flag stays false for an empty product list or any other method value, and both
                // give the no-coupon message.
                if (!flag) {
                    ssb = SpannableStringBuilder("此商品没有隐藏券和返利")
                    detailContainer?.visibility = View.GONE
                    contentText?.text = ssb
                    wideBargainLayout.transitionToEnd()
                    delay(2000)
                    wideBargainLayout.transitionToStart()
                    delay(500)
                    showBall(context)
                }
            }
        }
    }

    /**
     * Runs in narrowBargainJob so showBall and jumpToCoupon can cancel it. Removing the banner
     * first records it as currentView.
     */
    suspend fun showNarrowBargainWindow(context: Context) {
        narrowBargainJob = GlobalScope.launch(Dispatchers.Main) {
            removeViewFromWindow(windowManager, wideBargainLayout)
            addViewToWindow(windowManager, narrowBargainLayout, narrowBargainParams)
            delay(500)
            narrowBargainLayout.transitionToEnd()
        }

    }

    /**
     * Requires relatedProducts to be non-empty, which the method "2" branch ensures by setting it
     * from a non-empty list just before the call. The toggle icon shows the first product's image.
     */
    suspend fun showNarrowRelatedWindow(context: Context) {
        removeViewFromWindow(windowManager, wideBargainLayout)
        ImageLoadUtils.loadImage(context, relatedProducts!![0].img, relatedToggleImage!!)
        addViewToWindow(windowManager, narrowRelatedLayout, narrowRelatedParams)
        delay(500)
        narrowRelatedLayout.transitionToEnd()
    }

    /**
     * Installs a fresh adapter for the given list, then swaps the narrow related strip for the
     * full list window. The strip collapses over 500 ms before it is removed.
     */
    suspend fun showRelatedListWindow(context: Context, list: List<ProductListBean.ProductBean>) {
        val listAdapter = ProductListAdapter(list)
        listAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<Any> {
            override fun onItemClick(
                itemView: View?,
                position: Int,
                data: Any?,
                viewType: Int
            ) {
                // itemId and eplatform are set before jumpToCoupon because that call, and
                // getRequestParams, read them.
                val bean = data as ProductListBean.ProductBean
                itemId = bean.id
                eplatform = bean.eplatform
                jumpToCoupon(relatedListLayout)
                // After the jump starts, a new pid with a different suffix is written into the
                // shared commonParams and sent with the item-click analytics event.
                val pidString =
                    AppInfoUtils.hashString(
                        System.currentTimeMillis().toString(),
                        SessionIdUtils.getImei(context)
                    ) + "HELP_RELATED_LIST"
                commonParams["pid"] = pidString
                AnalyticsUtil.onEventWithParams(context, "EVENT_HELPER_SIMILAR_LIST_ITEM_CLICK", commonParams)
            }
        })
        relatedListRecycler?.setAdapter(listAdapter)
        narrowRelatedLayout.transitionToStart()
        delay(500)
        removeViewFromWindow(windowManager, narrowRelatedLayout)
        addViewToWindow(windowManager, relatedListLayout, relatedListParams)
        relatedListLayout.transitionToEnd()
    }

    /**
     * Removes the given window, shows the toast with animated characters for 2 seconds, then
     * either returns to the ball or moves on to the final tip.
     */
    suspend fun showJumpWindow(context: Context, withoutCoupon: Boolean, foregroundView: ConstraintLayout?)
    {
        foregroundView?.let {
            removeViewFromWindow(windowManager, it)
        }
        // Spans are applied to a copy of the toast's current text, and the copy is set back, so
        // any earlier spans on the text are carried into the copy.
        val ssb = SpannableStringBuilder(jumpToastText?.text)
        applyJumpingSpans(ssb, jumpToastText)
        jumpToastText?.setText(ssb)
        addViewToWindow(windowManager, jumpToastLayout, jumpToastParams)
        delay(2000)
        // With no coupon the flow ends at the ball. Otherwise the toast is removed and the tip
        // follows, and the tip returns to the ball after its own 3 seconds.
        if (withoutCoupon) {
            showBall(context)
        } else {
            removeViewFromWindow(windowManager, jumpToastLayout)
            showFinalTipWindow(context)
        }
    }

    /**
     * Puts one JumpingSpan on each character of the text view's text. The text view must be
     * non-null because of the assertion.
     */
    private fun applyJumpingSpans(ssb: SpannableStringBuilder, toast: TextView?) {
        val spans = arrayOfNulls<JumpingSpan>(toast?.length() ?: 0)
        toast!!.let {
            for (index in 0 until it.length()) {
                // The fourth argument is 1000 divided by three times the text length, using
                // integer division: 10 characters give 33. On empty text the loop body never runs,
                // so this division is never reached.
                val span = JumpingSpan(it, 1000, index, 1000 / (it.length() * 3), 0.65f)
                ssb.setSpan(span, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spans[index] = span
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension. It returns 0 if the resource id is not
     * found.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Adding an attached view does nothing, so repeated calls are harmless. attachedView changes
     * only after addView succeeds, and any exception is logged and swallowed.
     */
    private fun addViewToWindow(manager: WindowManager, view: View, params: WindowManager.LayoutParams) {
        if (Build.VERSION.SDK_INT >= 19 && !view.isAttachedToWindow) {
            try {
                manager.addView(view, params)
                attachedView = view
            } catch (e: Exception) {
                Logger.log("${e.message}")
            }
        }
    }

    /**
     * Removing a detached view does nothing. currentView and attachedViewParams are recorded
     * before removal, so click() can later restore this window with the same params.
     */
    private fun removeViewFromWindow(manager: WindowManager, view: View) {
        if (Build.VERSION.SDK_INT >= 19 && view.isAttachedToWindow) {
            try {
                currentView = view
                // The cast expects the window layout params the view was added with.
                attachedViewParams = view.layoutParams as WindowManager.LayoutParams
                manager.removeViewImmediate(view)
            } catch (e: Exception) {
                Logger.log("${e.message}")
            }
        }
    }

    /**
     * Shared by all instances. jumpToCoupon treats both values being null as logged out.
     */
    companion object {
        var loginToken: String? = null
        var sessionKey: String? = null
        /**
         * A mutable map shared across instances. The search and the related-item click each
         * overwrite its "pid" entry before use.
         */
        val commonParams = mutableMapOf("" to "")
    }

}
