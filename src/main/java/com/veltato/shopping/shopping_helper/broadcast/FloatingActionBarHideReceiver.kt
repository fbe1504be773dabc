/*
 * Hides a FloatingActionBar when the hide broadcast arrives. The bar has to be set through
 * setFloatingActionBar before the broadcast is received.
 */
package com.veltato.shopping.shopping_helper.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.FloatingActionBar

class FloatingActionBarHideReceiver : BroadcastReceiver() {

    private var floatingActionBar: FloatingActionBar? = null

    fun setFloatingActionBar(floatingActionBar: FloatingActionBar?) {
        this.floatingActionBar = floatingActionBar
    }

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        if (intent?.action == "com.veltato.shopping.ACTION_HIDE") {
            // If no bar is set, or null was set, the broadcast does nothing.
            floatingActionBar?.hide()
        }
    }

}
