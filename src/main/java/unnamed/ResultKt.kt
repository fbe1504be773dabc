@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result

/**
 * Returns the raw Failure typed as Any, meant for a later throwOnFailure check.
 */
fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

/**
 * Throws exception if a result is failure.
 */
fun Any?.throwOnFailure() {
    // Any value other than Result.Failure, including null, passes silently.
    if (this is Result.Failure) throw exception
}
