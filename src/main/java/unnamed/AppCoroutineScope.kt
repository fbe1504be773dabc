package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The scope of the ball's panel click listeners: main thread, one failing job does not cancel the
 * others.
 */
object AppCoroutineScope : CoroutineScope by MainScope()
