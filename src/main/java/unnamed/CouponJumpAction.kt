/*
 * Fetches coupon jump data for itemId and stores it in jumpBean for the caller. It then opens a
 * link in an external app's browser activity: the coupon URL if it is non-blank and its price is
 * not "0", otherwise the click URL. Every branch records the same analytics event, including the
 * one with no usable link.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltato.shopping.bean.CouponJumpBean
import kotlin.jvm.internal.Ref

internal suspend fun FloatingBallManager.CouponJumpAction(
	jumpBean: Ref.ObjectRef<CouponJumpBean?>,
	view: View,
) {
	val params = getRequestParams()
	LogUtils.logDebug(params.toString())
	// A failed request is not caught here, so it propagates to the caller.
	jumpBean.element = retrofitManager.service<CouponApi>(CouponApi::class.java)
		.getCouponJump(itemId, params["seg"], params)
		.await()
	AccountStore.log(
		jumpBean.element?.couponUrl.toString() + "\n"
			+ jumpBean.element?.clickUrl.toString() + "\n"
			+ jumpBean.element?.messageHeader?.message.toString()
	)
	if (jumpBean.element?.couponUrl.orEmpty().isNotBlank() &&
		jumpBean.element?.couponPrice != "0"
	) {
		// The cast throws if view is not a ConstraintLayout.
		showJumpWindow(context, true, view as ConstraintLayout)
		val intent = Intent()
		intent.action = "android.intent.action.View"
		intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity")
		intent.data = Uri.parse(jumpBean.element?.couponUrl)
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		context.startActivity(intent)
		AnalyticsUtil.onEventWithParams(context, "EVENT_HELPER_JUMP_URL_CLICK", FloatingBallManager.commonParams)
	} else if (jumpBean.element?.clickUrl.orEmpty().isNotBlank()) {
		showJumpWindow(context, false, view as ConstraintLayout)
		val intent = Intent()
		intent.action = "android.intent.action.View"
		intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity")
		intent.data = Uri.parse(jumpBean.element?.clickUrl)
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		context.startActivity(intent)
		AnalyticsUtil.onEventWithParams(context, "EVENT_HELPER_JUMP_URL_CLICK", FloatingBallManager.commonParams)
	} else {
		AnalyticsUtil.onEventWithParams(context, "EVENT_HELPER_JUMP_URL_CLICK", FloatingBallManager.commonParams)
	}
}
