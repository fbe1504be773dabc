/*
 * Classifies a touch release. A release near the press point within 1200 ms of lastTouchTime
 * counts as a tap, and isDragging picks between opening an external app and manager.click(). Any
 * other release moves the ball to x = 0.
 */
package unnamed

import android.os.Build
import android.view.MotionEvent
import unnamed.FloatingBallManager.BallTouchListener

internal suspend fun BallTouchUpCoroutine(
	manager: FloatingBallManager,
	listener: BallTouchListener,
	event: MotionEvent,
) {
	//小球的偏移量范围
	val x = event.rawX
	val y = event.rawY

	// For example, with touchX 100 and edgeMargin 10, a rawX from 90 to 110 passes.
	if (x >= manager.touchX - manager.edgeMargin && x <= manager.touchX + manager.edgeMargin && y >= manager.touchY - manager.edgeMargin && y <= manager.touchY + manager.edgeMargin) {
		//按下和抬起之间的时间为1.2s以内
		if (System.currentTimeMillis() - manager.lastTouchTime <= 1200) {
			//双击打开淘宝的机制
			if (listener.isDragging) {
				CommonUtil.openTaobao(manager.context)
				listener.savedAction = 0
			} else {
				manager.click()
				listener.savedAction = 0
			}

		}
		// A nearby release that comes too late returns here without resetting savedAction.
		return
	}
	manager.ballParams.x = 0
	// View.isAttachedToWindow needs API 19, so older devices skip the layout update.
	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		if (manager.ballLayout.isAttachedToWindow) {
			manager.windowManager.updateViewLayout(manager.ballLayout, manager.ballParams)
		}
	}
	listener.savedAction = 0
}
