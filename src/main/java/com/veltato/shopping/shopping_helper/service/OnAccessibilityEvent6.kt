package com.veltato.shopping.shopping_helper.service

import android.app.Dialog
import android.util.Log
import android.widget.Button
import android.widget.TextView
import com.veltato.shopping.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Reads the screen and sets up the overlay in parallel, then on the main thread starts the overlay
 * and may show a dialog. Each background job catches its own exceptions, so the awaits below do
 * not rethrow them.
 */
internal suspend fun ShoppingHelperService.onAccessibilityEvent6(scope: CoroutineScope) {
    val from1 = scope.async(Dispatchers.Default) {try {

        // Waits one second before reading the active window.
        delay(1000)
        try {
            if (rootInActiveWindow != null) {
                val node0 =getTreeNode()
                getItemsId(node0).let { id ->
                    getAddressInputId(node0).let { id2 ->
                        coupon = CouponMatcherService.parseItem(id).apply {
                            email = id2
                        }
                    }

                }
                // node0 is recycled only when nothing above it threw.
                node0?.recycle()
            }
        } catch (e: Exception) {
            Log.d("淘宝",e.message)
        }
    } catch (e:Exception){

    } }
    val from2 = scope.async(Dispatchers.Default) {try {
        // When background is false, from2 completes without doing any work.
        if (!background) return@async
        if (rootInActiveWindow != null) {
            case6()
            case2(scope)
            val li = fuzzyFindByClassName(
                rootInActiveWindow,
                "android.support.v7.widget.RecyclerView",
                null,
                false
            )
            mDanmuController.init(
                this@onAccessibilityEvent6,
                scope,
                li
            )
            li?.recycle()
        }
    }catch (e:Exception){

    } }
    try {
        withContext(Dispatchers.Main) {
            // runCatching drops exceptions raised in this block, so the outer catch does not see
            // them.
            kotlin.runCatching {
                from1.await()
                from2.await()
                // Runs only after both background jobs have finished.
                mDanmuController.changeToMain()
                startDanmu()
                // Both flags are cleared before the dialog is built, so it shows at most once each
                // time they are set.
                if (isCoupon && isRedirect) {
                    isCoupon = false
                    isRedirect = isCoupon
                    when(coupon?.action){
                        "startApp" -> {
                            Dialog(this@onAccessibilityEvent6).apply {
                                setContentView(R.layout.dialog_show_node)
                                setTitle("是否启动优惠券抢购?")
                                val message=findViewById<TextView>(R.id.message)
                                message?.setText(coupon?.pase)
                                val dialog=this
                                findViewById<Button>(R.id.yes)?.setOnClickListener {
                                    val pkg=coupon?.pkg
                                    var acy =coupon?.acy
                                    // With no acy, a default activity starts, followed by a
                                    // second, browser activity.
                                    startApp(pkg ?:"com.taobao.taobao", acy?:"com.taobao.tao.TBMainActivity")
                                    if (acy==null)
                                    startApp(pkg ?:"com.taobao.taobao", "com.taobao.browser.BrowserActivity")
                                    dialog.dismiss()
                                }
                                findViewById<Button>(R.id.no)?.setOnClickListener {
                                    dialog.cancel()
                                }

                                show()
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Report the failure on the main thread
        withContext(Dispatchers.Main) {
            Log.d(ShoppingHelperService::class.java.simpleName, "${e.message}")
        }
    }

}
