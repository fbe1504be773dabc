package com.veltato.shopping.shopping_helper.service

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CouponApi

/**
 * Runs on the main thread; await suspends the coroutine without blocking the thread.
 */
internal  fun ShoppingHelperService.showAnimation2(scope: CoroutineScope,
    title: String
) = scope.launch(Dispatchers.Main) {
    try {
        floatingActionBar.startAnimation(2)
        // If apiClient is null this throws, and the catch below logs it.
        searchResult = ShoppingHelperService.helperInstance!!.createService(
            CouponApi::class.java
        ).search(title, "", "ball")
            .await()
        showResult(searchResult)
    } catch (e: Exception) {
        Log.d(ShoppingHelperService::class.java.simpleName, "${e.message}")
    }

}
