package com.veltato.shopping.shopping_helper.service

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Fetches the H5 title off the main thread, stores it in h5Title and stops the floating bar's
 * animations.
 */
internal  suspend fun ShoppingHelperService.onAccessibilityEvent7(scope: CoroutineScope) {
    val even = scope.async(Dispatchers.Default) { getH5Title() }
    withContext(Dispatchers.Main) {
        Log.d(
            ShoppingHelperService::class.java.simpleName,
            "淘宝H5标题=${even.await()}"
        )
        // A second await on a completed Deferred returns the same value.
        h5Title = even.await()
        floatingActionBar.cancelAnimations()
        if (rootInActiveWindow != null) {
            rootInActiveWindow?.recycle()
        }
    }


}
