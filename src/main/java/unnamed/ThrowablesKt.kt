@file:JvmName("ThrowableHelper")
@file:JvmMultifileClass

package unnamed

/**
 * Hands the work to java.lang.Throwable's own addSuppressed, which records the suppressed exception.
 */
fun Throwable.addSuppressed(exception: Throwable) {
    (this as java.lang.Throwable).addSuppressed(exception)
}
