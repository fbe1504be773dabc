package unnamed

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltato.shopping.R
import com.veltato.shopping.bean.ProductListBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The shopping helper's bar over the Taobao app (ShoppingHelperService). Each part is a window of
 * its own at the right edge: the loading strip while a title is looked up, a toast with the
 * result, then the coupon or rebate panel, the similar-items button (which opens the related
 * list) or a small handle (SecondAnimationLauncher slides them in and out). A tap on the coupon
 * or rebate, or on a similar item, fetches the item's coupon link (CouponApi.getCouponJump) and
 * opens it in Taobao's browser.
 */
class FloatingActionBar(val context: Context, val windowManager: WindowManager, private var hidden: Boolean) {
    val animators: MutableList<Animator> = mutableListOf()
    var secondAnimationJob: Job? = null
    var isJumping = false
    /** What the last result shows, as SecondAnimationLauncher's types: 1 coupon, 5 rebate, 3 nothing, 2 similar items, 7 nothing found. */
    var displayState: Int? = null
    val slideParams = WindowManager.LayoutParams()
    val jumpToastParams = WindowManager.LayoutParams()
    private val relatedParams = WindowManager.LayoutParams()
    var retrofitManager: HttpClientManager = HttpClientManager.getInstance(context)
    lateinit var loadingContainer: View
    lateinit var firstToastContainer: View
    lateinit var llContainer: View
    lateinit var clickContainer: View
    lateinit var secondContainer: View
    lateinit var secondOneFavorContainer: ViewGroup
    lateinit var secondSimilarContainer: View
    lateinit var layoutRelated: View
    lateinit var jumpToastContainer: View
    private lateinit var toastText: TextView
    private lateinit var couponText: TextView
    private lateinit var rebateText: TextView
    private lateinit var relatedList: RecyclerView
    private var productId = ""
    private var products: List<ProductListBean.ProductBean>? = null
    private val scope = MainScope()

    val isAnimating: Boolean
        get() = secondAnimationJob?.isActive == true || animators.any { it.isRunning }

    private val windows: List<View>
        get() = listOf(loadingContainer, firstToastContainer, secondContainer, secondOneFavorContainer,
            secondSimilarContainer, layoutRelated, jumpToastContainer)

    fun initWindows() {
        val type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        for (params in listOf(slideParams, jumpToastParams, relatedParams)) {
            params.type = type
            params.format = PixelFormat.TRANSLUCENT
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        }
        slideParams.width = CommonUtil.dip2px(context, 200.0)
        slideParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        slideParams.gravity = Gravity.END or Gravity.TOP
        slideParams.y = context.resources.displayMetrics.heightPixels / 3
        jumpToastParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        jumpToastParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        jumpToastParams.gravity = Gravity.CENTER
        relatedParams.width = WindowManager.LayoutParams.MATCH_PARENT
        relatedParams.height = WindowManager.LayoutParams.MATCH_PARENT

        val inflater = LayoutInflater.from(context)
        val bar = inflater.inflate(R.layout.floating_action_bar, null) as ViewGroup
        loadingContainer = bar.findViewById(R.id.fab_loading)!!
        firstToastContainer = bar.findViewById(R.id.fab_first_toast)!!
        llContainer = bar.findViewById(R.id.fab_ll_container)!!
        toastText = bar.findViewById(R.id.fab_toast_text)!!
        clickContainer = bar.findViewById(R.id.fab_click)!!
        secondContainer = bar.findViewById(R.id.fab_second)!!
        secondOneFavorContainer = bar.findViewById(R.id.fab_second_favor)!!
        couponText = bar.findViewById(R.id.fab_coupon)!!
        rebateText = bar.findViewById(R.id.fab_rebate)!!
        secondSimilarContainer = bar.findViewById(R.id.fab_second_similar)!!
        bar.removeAllViews()
        layoutRelated = inflater.inflate(R.layout.wide_related_list_motion_scene1, null)
        relatedList = layoutRelated.findViewById(R.id.related_list_rv)!!
        relatedList.layoutManager = LinearLayoutManager(context)
        jumpToastContainer = inflater.inflate(R.layout.jump_toast_motion_layout, null)

        clickContainer.setOnClickListener { jump(productId) }
        secondOneFavorContainer.setOnClickListener { jump(productId) }
        secondSimilarContainer.setOnClickListener { showRelated() }
        layoutRelated.findViewById<View>(R.id.iv_related_list_close)?.setOnClickListener { windowManager.detachView(layoutRelated) }
    }

    fun show() {
        hidden = false
        windows.forEach { it.visibility = View.VISIBLE }
    }

    fun hide() {
        hidden = true
        windows.forEach { it.visibility = View.GONE }
    }

    /**
     * 1: the first visit of Taobao's home page, 3: a later one, 2: a detail page whose title is
     * being looked up (its result follows through updateContent and dispatchState), 4: a detail
     * page opened from the coupon page. Callers may be on any thread.
     */
    fun startAnimation(type: Int) {
        scope.launch {
            cancelAnimations()
            if (type == 2) {
                attach(loadingContainer, slideParams)
                return@launch
            }
            toastText.text = if (type == 4) "领券后下单即可享受优惠" else "打开商品详情页，帮你找隐藏券"
            clickContainer.visibility = View.GONE
            SecondAnimationLauncher(this@FloatingActionBar, if (type == 4) 7 else 3).start(scope)
        }
    }

    fun cancelAnimations() {
        secondAnimationJob?.cancel()
        animators.forEach { it.cancel() }
        animators.clear()
        for (view in listOf(loadingContainer, firstToastContainer, secondContainer, secondOneFavorContainer, secondSimilarContainer)) {
            windowManager.detachView(view)
            view.translationX = 0f
        }
        llContainer.translationX = 0f
    }

    fun updateContent(couponPrice: String, returnCash: String, productId: String, helper: HttpClientManager,
                      matched: Boolean, list: List<ProductListBean.ProductBean>?) {
        retrofitManager = helper
        this.productId = productId
        products = list
        couponText.text = "${couponPrice}元券"
        rebateText.text = "返¥$returnCash"
        displayState = when {
            matched && couponPrice.isNotEmpty() -> 1
            matched && returnCash.isNotEmpty() -> 5
            matched -> 3
            !list.isNullOrEmpty() -> 2
            else -> 7
        }
        toastText.text = when (displayState) {
            1 -> "找到${couponPrice}元隐藏券"
            5 -> "下单返¥$returnCash"
            2 -> "找到相似商品的隐藏券和返利"
            else -> "此商品没有隐藏券和返利"
        }
        clickContainer.visibility = View.VISIBLE
    }

    fun dispatchState(state: Int?) {
        SecondAnimationLauncher(this, state).start(scope)
    }

    /** After a similar item was chosen (ItemAnimatorListener): that item becomes the bar's item, and with [jump] its coupon opens. */
    fun resetState(productId: String, returnCash: String, helper: HttpClientManager, jump: Boolean) {
        retrofitManager = helper
        this.productId = productId
        rebateText.text = "返¥$returnCash"
        isJumping = false
        if (jump) {
            jump(productId)
        }
    }

    fun release() {
        cancelAnimations()
        windowManager.detachView(layoutRelated)
        windowManager.detachView(jumpToastContainer)
        scope.cancel()
    }

    private fun showRelated() {
        val list = products ?: return
        val adapter = ProductListAdapter(list)
        adapter.setOnItemClickListener(ItemClickListener<ProductListBean.ProductBean>(this))
        relatedList.adapter = adapter
        layoutRelated.translationX = 0f
        attach(layoutRelated, relatedParams)
    }

    private fun jump(id: String) {
        if (id.isEmpty()) return
        scope.launch {
            attach(jumpToastContainer, jumpToastParams)
            try {
                val bean = retrofitManager.createService(CouponApi::class.java).getCouponJump(id, null, emptyMap()).await()
                val url = if (bean.couponUrl.isNullOrBlank()) bean.clickUrl else bean.couponUrl
                if (url.isNullOrBlank()) {
                    ToastUtils.showCenterToast(context, bean.messageHeader?.message.orEmpty())
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                ToastUtils.showCenterToast(context, e.message.toString())
            } finally {
                windowManager.detachView(jumpToastContainer)
            }
        }
    }

    private fun attach(view: View, params: WindowManager.LayoutParams) {
        view.visibility = if (hidden) View.GONE else View.VISIBLE
        if (!view.isAttachedToWindow) {
            windowManager.addView(view, params)
        }
    }
}
