@file:JvmName("ThrowableHelper")
@file:JvmMultifileClass

package unnamed

/**
 * Hands the work to PlatformCompat, which decides how the suppressed exception is recorded.
 */
fun Throwable.addSuppressed(exception: Throwable) {
    PlatformCompat.addSuppressed(this, exception)
}
