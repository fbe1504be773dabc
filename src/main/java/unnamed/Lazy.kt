/*
 * Declares a read-only holder that exposes one value of covariant type T.
 */
package unnamed

public interface Lazy<out T> {
    val value: T
}
