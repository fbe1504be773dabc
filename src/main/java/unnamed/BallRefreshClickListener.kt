package unnamed

import android.view.View
import kotlinx.coroutines.launch

/**
 * Any click shows the ball again via showBall on AppCoroutineScope.
 */
internal class BallRefreshClickListener(private val manager: FloatingBallManager) : View.OnClickListener {
	override fun onClick(v: View) {
		AppCoroutineScope.launch {
			manager.showBall(manager.context)
		}
	}
}
