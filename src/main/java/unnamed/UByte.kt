package unnamed

/**
 * A [Comparable] class for storing a value of unsigned byte type.
 *
 * @param data [Byte] of the value.
 */
@kotlin.jvm.JvmInline
value class UByte @PublishedApi internal constructor(internal val data: Byte) : Comparable<UByte> {

    companion object

    /**
     * Compares this value with the specified value for order.
     * Returns zero if this value is equal to the specified other value,
     * a negative number if it's less than other, or a positive number
     * if it's greater than other.
     */
    override operator fun compareTo(other: UByte): Int = (this.data.toInt() and 0xff).compareTo(other.data.toInt() and 0xff)

    /**
     * Masking with 0xff reads the byte as unsigned, so byte -1 prints 255 and compares above 1.
     */
    override fun toString(): String = (data.toInt() and 0xff).toString()
}
