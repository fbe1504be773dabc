package com.veltato.shopping.shopping_helper.service

import kotlinx.coroutines.Deferred

internal suspend fun ShoppingHelperService.animateAndRecycle(
    titleJob: Deferred<String>,
    durationJob: Deferred<Int>
) {
    // Animations are cancelled before awaiting, so none runs while the jobs finish.
    floatingActionBar.cancelAnimations()

    val jdTitle = titleJob.await()
    val actualDuration = durationJob.await()

    showAnimation(jdTitle, actualDuration)

    // Recycled only after the animation has been started.
    if (rootInActiveWindow != null) {
        rootInActiveWindow.recycle()
    }
}
