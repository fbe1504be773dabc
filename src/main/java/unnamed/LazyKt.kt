@file:JvmName("LazyHelper")
@file:JvmMultifileClass
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SynchronizedLazyImpl

/**
 * SynchronizedLazyImpl runs the initializer at most once under a lock, then returns the cached
 * value.
 */
@Suppress("UNCHECKED_CAST")
fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer) as Lazy<T>
