// Stand-in for a library internal (a byte buffer's cursor) that only a library helper of AppUtils calls.
package bytes

class Cursor {
    class Buffer(@JvmField val size: Long)

    @JvmField var buffer: Buffer? = null
    @JvmField var offset = -1L
    @JvmField var data: ByteArray? = null
    @JvmField var start = -1
    @JvmField var end = -1

    fun seek(offset: Long): Int = -1
}
