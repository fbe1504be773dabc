package unnamed

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Any click shows the ball again via showBall on the main thread (GlobalScope).
 */
internal class BallRefreshClickListener(private val manager: FloatingBallManager) : View.OnClickListener {
	override fun onClick(v: View) {
		GlobalScope.launch(Dispatchers.Main) {
			manager.showBall(manager.context)
		}
	}
}
