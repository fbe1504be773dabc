/*
 * Routes clicks on a RelativeLayout through a conflated actor on the main dispatcher. While one
 * suspend action runs, further clicks collapse into the newest one, which runs next; any clicks in
 * between are dropped.
 */
package unnamed

import android.view.View
import android.widget.RelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor

@kotlinx.coroutines.ObsoleteCoroutinesApi
@kotlinx.coroutines.ExperimentalCoroutinesApi
fun RelativeLayout.setConflatedClick(
    action: suspend (View) -> Unit
) = conflatedClick(action)

/**
 * 合并点击事件：处理点击期间的多次点击只保留最新的一次
 */
@kotlinx.coroutines.ObsoleteCoroutinesApi
@kotlinx.coroutines.ExperimentalCoroutinesApi
private fun RelativeLayout.conflatedClick(
    action: suspend (View) -> Unit
) {
    val clickActor = GlobalScope
        .actor<View>(
            Dispatchers.Main,
            capacity = Channel.CONFLATED) {
        for (view in channel) {
            action(view)
        }
    }
    setOnClickListener {
        // trySend never suspends, and on a conflated channel it replaces any pending click.
        clickActor.trySend(it)
    }

}
