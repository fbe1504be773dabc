/*
 * Glide application module holding a 500 MiB disk cache limit, 524,288,000 bytes.
 */
package com.quabemex.glide

import com.bumptech.glide.module.AppGlideModule

class MyAppGlideModule: AppGlideModule() {
    //disk最大缓存容量 500M
    private val diskCacheSize: Long = 500 * 1024 * 1024
}
