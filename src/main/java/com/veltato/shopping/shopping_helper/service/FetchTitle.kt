package com.veltato.shopping.shopping_helper.service

internal suspend fun ShoppingHelperService.fetchTitle(): String {
    // Suspends as long as getTitle does and returns its result unchanged.
    return getTitle()
}
