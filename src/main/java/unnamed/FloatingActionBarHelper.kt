/*
 * Binds click handling for RelativeLayout and LinearLayout views to a coroutine actor on the main
 * dispatcher, and removes views from a WindowManager only while they are attached. The public
 * extensions forward to private helpers, and each layout's actor is closed on detach and replaced
 * on a later attach.
 */
package unnamed

import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor

// Clicks go to a conflated actor so the action runs one at a time and only the latest pending click is kept.
private fun launchClickActor(layout: RelativeLayout, action: suspend (View) -> Unit) {
    var actor = newClickActor(action)
    // trySend never suspends the click listener, and with a conflated channel a newer click
    // replaces one not yet read; after close the click is dropped.
    layout.setOnClickListener { actor.trySend(it) }
    layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Only a closed actor is replaced, so the first attach keeps the actor created at
            // setup.
            if (actor.isClosedForSend) actor = newClickActor(action)
        }
        override fun onViewDetachedFromWindow(v: View) {
            // Closing lets any click already queued run, then ends the loop so the GlobalScope
            // coroutine finishes.
            actor.close()
        }
    })
}

private fun launchClickActor(layout: LinearLayout, action: suspend (View) -> Unit) {
    var actor = newClickActor(action)
    layout.setOnClickListener { actor.trySend(it) }
    layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (actor.isClosedForSend) actor = newClickActor(action)
        }
        override fun onViewDetachedFromWindow(v: View) {
            actor.close()
        }
    })
}

private fun newClickActor(action: suspend (View) -> Unit) =
    GlobalScope.actor<View>(Dispatchers.Main, capacity = Channel.CONFLATED) {
        for (view in channel) {
            action.invoke(view)
        }
    }

private fun WindowManager.removeViewIfAttached(view: View) {
    // The check skips views already removed or never added.
    if (view.isAttachedToWindow) removeViewImmediate(view)
}

fun RelativeLayout.bindClickAction(action: suspend (View) -> Unit)
    = launchClickActor(this, action)

fun LinearLayout.bindClickAction(action: suspend (View) -> Unit)
    = launchClickActor(this, action)

fun WindowManager.removeFloatingView(view: View) = removeViewIfAttached(view)

/** The name ItemAnimatorListener and SecondAnimationLauncher call it by. */
fun WindowManager.detachView(view: View) = removeViewIfAttached(view)
