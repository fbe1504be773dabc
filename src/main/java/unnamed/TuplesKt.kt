/*
 * Builds a Pair from two values with infix syntax, as in a to b.
 */
package unnamed

inline infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
