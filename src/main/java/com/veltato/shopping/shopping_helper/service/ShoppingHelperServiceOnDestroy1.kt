package com.veltato.shopping.shopping_helper.service

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer
import unnamed.FloatingActionBar

/**
 * A hand-written reference to the floatingActionBar property of the given service, read and
 * written through receiver.
 */
internal class ShoppingHelperServiceOnDestroy1(service: ShoppingHelperService) :MutablePropertyReference0(service) {
    override fun get(): Any? {
        return (receiver as ShoppingHelperService).floatingActionBar
    }



    override fun set(p0: Any?) {
        (receiver as ShoppingHelperService).floatingActionBar = p0 as FloatingActionBar
    }


    override val name: String get() {
        return "floatingActionBar"
    }

    override fun getOwner(): KDeclarationContainer {
        return ShoppingHelperService::class
    }

    override fun getSignature(): String {
        // Names the JVM getter that this reference stands for.
        return "getFloatingActionBar()Lcom/veltato/shopping/shopping_helper/FloatingActionBar;"
    }
}
