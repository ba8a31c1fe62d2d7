// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package chunk

interface ChunkIterator {
    fun next(): Boolean

    fun getDurationUs(): Long

    fun getTimestampUs(): Long
}
