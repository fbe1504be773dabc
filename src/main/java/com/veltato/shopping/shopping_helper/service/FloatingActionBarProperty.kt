package com.veltato.shopping.shopping_helper.service

import unnamed.FloatingActionBar

// Mutable reference to the service's floatingActionBar property.
internal class FloatingActionBarProperty(
    private val service: ShoppingHelperService
) {

    /**
     * Every read and write goes straight to the service, so nothing is cached here.
     */
    var fab: FloatingActionBar
        get() = service.floatingActionBar
        set(value) {
            service.floatingActionBar = value
        }
}
