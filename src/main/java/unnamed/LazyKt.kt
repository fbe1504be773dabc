@file:JvmName("LazyHelper")
@file:JvmMultifileClass

package unnamed

/**
 * The standard library's synchronized lazy runs the initializer at most once under a lock, then
 * returns the cached value.
 */
fun <T> lazy(initializer: () -> T): kotlin.Lazy<T> = kotlin.lazy(initializer)
