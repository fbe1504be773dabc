package com.veltato.shopping.shopping_helper.service

import com.veltato.shopping.shopping_helper.broadcast.FloatingActionBarHideReceiver
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * A hand-written reference to the floatingActionBarHideReceiver property of the given service,
 * read and written through receiver.
 */
internal class ShoppingHelperServiceOnDestroy2(service: ShoppingHelperService) :MutablePropertyReference0(service) {
    override fun get(): Any? {
        return (receiver as ShoppingHelperService).floatingActionBarHideReceiver
    }



    /**
     * Fails if p0 is null or is not a FloatingActionBarHideReceiver.
     */
    override fun set(p0: Any?) {
        (receiver as ShoppingHelperService).floatingActionBarHideReceiver =
            p0 as FloatingActionBarHideReceiver
    }


    override val name: String get() {
        return "floatingActionBarHideReceiver"
    }

    override fun getOwner(): KDeclarationContainer {
        return ShoppingHelperService::class
    }

    override fun getSignature(): String {
        return "getFloatingActionBarHideReceiver()Lcom/veltato/shopping/shopping_helper/broadcast/FloatingActionBarHideReceiver;"
    }
}
