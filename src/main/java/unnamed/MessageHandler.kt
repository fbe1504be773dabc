/*
 * Handler whose handleMessage only defers to the base Handler.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
class MessageHandler: Handler(){

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }
}
