package com.veltato.shopping.shopping_helper.service

internal suspend fun ShoppingHelperService.fetchWindowId(): Int {
    // Suspends as long as getWindowId does and returns its result unchanged.
    return getWindowId()
}
