package com.veltato.shopping.shopping_helper.service

import unnamed.ToastUtils

internal fun ShoppingHelperService.showExceptionToast(e: Exception) {
    ToastUtils.showCenterToast(
        applicationContext,
        e.message.toString()
    )
}
