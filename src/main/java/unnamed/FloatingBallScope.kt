package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The floating ball's coroutines (FloatingBallManager, FloatingBallReceiver): they touch its
 * windows, so they run on the main thread; one failing job does not cancel the others.
 */
object FloatingBallScope : CoroutineScope by MainScope()
