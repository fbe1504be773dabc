/*
 * Starts ShoppingHelperService once the device finishes booting. On Android M and later it starts
 * the service only if PermissionUtil reports overlay permission, and otherwise just logs. Older
 * versions start it without any check.
 */
package com.veltato.shopping.shopping_helper.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.veltato.shopping.shopping_helper.service.ShoppingHelperService
import unnamed.PermissionUtil

class DeviceBootedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action is ignored.
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtil.hasOverlayPermission(context)){
                    startHelperService(context)
                }else {
                    Log.d("BootReceiver","无权限操作")
                }
            } else {
                startHelperService(context)
            }
        }
    }

    private fun startHelperService(context: Context?) {
        val serviceIntent = Intent(context, ShoppingHelperService::class.java)
        // With a null context, the safe call skips startService, so nothing starts.
        context?.startService(serviceIntent)
    }
}
