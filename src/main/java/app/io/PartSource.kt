/*
 * Reads one body part from the shared multipart source, stopping at the next delimiter, and works
 * only while it is the reader's current part.
 */
package app.io

import stream.BufferSource
import stream.ReadableSource
import stream.Timeout

internal class PartSource(val multipart: MultipartReader) : ReadableSource {

    override fun read(sink: BufferSource, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        check(multipart.currentPart === this) { "closed" }

        val bytesRead = multipart.findBoundary(byteCount).let { cap ->
            if (cap == 0L) return -1L
            multipart.source.read(sink, cap)
        }
        return bytesRead
    }

    override fun timeout(): Timeout = multipart.source.timeout()

    override fun close() {
        if (multipart.currentPart === this) {
            multipart.currentPart = null
        }
    }
}
