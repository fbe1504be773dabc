/*
 * Presents a ByteArray as a read-only collection of unsigned bytes. Size, emptiness and membership
 * are delegated to the backing array, and iteration walks it by index.
 */
package unnamed

/**
 * An array of unsigned bytes.
 */
@kotlin.jvm.JvmInline
value class UByteArray @PublishedApi internal constructor(val storage: ByteArray) : Collection<UByte> {

    // Collection implementation
    override val size: Int
        get() = storage.size

    override fun contains(element: UByte): Boolean {
        // Membership compares raw bytes, so UByte 255 matches the stored byte -1.
        return storage.contains(element.data)
    }

    override fun containsAll(elements: Collection<UByte>): Boolean {
        // 非UByte元素视为不包含
        return (elements as Collection<*>).all {
            // An empty elements collection gives true, as all does.
            it is UByte && storage.contains(it.data)
        }
    }

    override fun isEmpty(): Boolean = storage.isEmpty()

    /**
     * Returns an iterator over the elements of this array of bytes.
     */
    override operator fun iterator(): UByteIterator {
        return ByteIterator(storage)
    }

    private class ByteIterator(private val array: ByteArray) : UByteIterator() {
        private var index = 0
        override fun hasNext(): Boolean = index < array.size

        /**
         * Returns the byte at the current index and then advances. Past the end it throws
         * NoSuchElementException with the index as its message.
         */
        override fun nextByte(): Byte {
            val index = index
            if (index < array.size) {
                this.index++
                return array[index]
            } else {
                throw NoSuchElementException(index.toString())
            }
        }
    }
}
