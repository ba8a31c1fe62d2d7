// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package util

class ParsableByteArray {
    @JvmField var data = ByteArray(0)
    @JvmField var position = 0
    private var limit = 0

    constructor()

    constructor(size: Int) {
        data = ByteArray(size)
        limit = size
    }

    fun reset(limit: Int, data: ByteArray) {
        this.data = data
        this.limit = limit
        position = 0
    }

    /**
     * There is no range check here or in skipBytes. Media3 throws when the position falls outside
     * 0 to limit.
     */
    fun setPosition(position: Int) {
        this.position = position
    }

    fun bytesLeft(): Int = limit - position

    fun skipBytes(count: Int) {
        position += count
    }

    fun readInt(): Int {
        var value = 0
        repeat(4) { value = (value shl 8) or (data[position++].toInt() and 0xFF) }
        return value
    }
}
