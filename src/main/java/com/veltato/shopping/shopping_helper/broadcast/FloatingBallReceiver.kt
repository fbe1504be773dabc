/*
 * Dispatches broadcasts by action string to the FloatingBallManager given in the constructor. The
 * actions jump to a coupon, show or hide the ball, or start a search with text from an extra. Each
 * step is logged through AccountStore, imported as Logger.
 */
package com.veltato.shopping.shopping_helper.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.FloatingBallManager
import unnamed.AccountStore as Logger

class FloatingBallReceiver(private val floatingBallManager: FloatingBallManager) : BroadcastReceiver() {

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        // A null or unrecognised action falls to the else branch, which only logs.
        when (intent.action) {
            "jump" -> {
                // jump and hideBall run asynchronously on the main thread (GlobalScope). onReceive returns
                // before they finish, and each log follows its call.
                GlobalScope.launch(Dispatchers.Main) {
                    floatingBallManager.jumpToCoupon(null)
                    Logger.log("助手广播接受者JUMP")
                }
            }

            "showBall" -> {
                // Runs synchronously on the receiving thread, so the log is written after showBall
                // returns.
                floatingBallManager.showBall(context)
                Logger.log("助手广播接受者开始贴边显示")
            }

            "hideBall" -> {
                GlobalScope.launch(Dispatchers.Main) {
                    floatingBallManager.hideBall(context)
                    Logger.log("助手广播接受者隐藏球")
                }
            }

            "sendClipText" -> runBlocking {
                val text = intent.getStringExtra("text")
                // Null, empty or whitespace-only text skips both the search and its log.
                if (!text.isNullOrBlank()) {
                    floatingBallManager.startSearchBargain(context, text)
                    Logger.log("助手广播接受者开始找券")
                }
            }

            else -> { Logger.log("助手广播接受者收到其他广播") }
        }
    }

}
