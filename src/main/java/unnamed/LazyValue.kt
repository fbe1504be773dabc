/*
 * Declares an empty marker interface with type parameter R and no members.
 */
package unnamed

interface LazyValue<R>
