package com.veltato.shopping.shopping_helper.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches in the receiver scope; the returned Job lets callers cancel collection.
 */
internal fun CoroutineScope.startTitleCollection(service: ShoppingHelperService): Job = launch {
    val nodeInfos = service.nodeInfos
    // Each run starts with a new empty list; a null node list passes null on.
    service.collectAllTexts(nodeInfos?.get(0), mutableListOf())
}
