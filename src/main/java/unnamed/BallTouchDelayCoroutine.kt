/*
 * Counts taps in the listener's savedAction, setting isDragging false on the first and true on the
 * second, then waits 200 ms before handleRelease.
 */
package unnamed

import android.view.MotionEvent
import kotlinx.coroutines.delay
import unnamed.FloatingBallManager.BallTouchListener

/**
 * 触摸延迟任务
 */
internal suspend fun BallTouchDelayCoroutine(listener: BallTouchListener, event: MotionEvent) {
	listener.savedAction = listener.savedAction + 1
	if (listener.savedAction == 1) {
		listener.isDragging = false
	} else if (listener.savedAction == 2) {
		listener.isDragging = true
	}
	// A second tap during this pause can raise the count before the release is judged.
	delay(200)
	listener.handleRelease(event)
}
