// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package video

import android.media.MediaDataSource
import java.nio.ByteBuffer

class ByteBufferMediaSource(private val buffer: ByteBuffer) : MediaDataSource() {
    override fun readAt(position: Long, bytes: ByteArray, offset: Int, size: Int): Int {
        if (position >= buffer.limit()) return -1
        val count = minOf(size.toLong(), buffer.limit() - position).toInt()
        buffer.duplicate().apply { position(position.toInt()) }.get(bytes, offset, count)
        return count
    }

    override fun getSize(): Long = buffer.limit().toLong()

    override fun close() {}
}
