/*
 * On the main thread, runs the quick panel's motion transition back to its start, waits 500 ms,
 * then shows the ball again.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 关闭快速面板 的点击事件
 *
 * 1.隐藏
 * 2.刷新小球
 */
internal class ClosePanelClickListener(private val manager: FloatingBallManager) : View.OnClickListener {
	override fun onClick(v: View?) {
		GlobalScope.launch(Dispatchers.Main) {
			manager.narrowRelatedLayout.transitionToStart()
			delay(500)
			manager.showBall(manager.context)
		}
	}
}
