/*
 * Forwards each content change to the given Handler as a message whose obj holds the changed Uri,
 * which may be null.
 */
package unnamed

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Message

class HandlerContentObserver(private val handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        val message = Message.obtain()
        message.obj = uri
        handler.sendMessage(message)
    }
}
