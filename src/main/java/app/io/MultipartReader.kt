/*
 * Splits a buffered multipart stream at its boundary delimiter. The delimiter forms are built as
 * byte strings once, at construction. findBoundary then tells the active part how many bytes it
 * may read before the next CRLF-prefixed delimiter, using a private segment-by-segment search of
 * the underlying buffer. Closing runs once, drops the current part and closes the shared source.
 */
package app.io

import app.buffer.BufferUtils
import stream.BufferSource
import stream.BufferedSource
import stream.Segment
import stream.Source
import stream.optionsOf
import text.encodeUtf8
import java.io.Closeable

internal class MultipartReader(
    val source: BufferedSource,
    boundary: String
) : Closeable {

    val dashBoundary = BufferSource().apply {
        writeUtf8("--")
        writeUtf8(boundary)
    }.run { readByteString(size) }

    /**
     * Every delimiter after the first follows a line break, so this CRLF form is what the
     * part-length search looks for.
     */
    val crlfBoundary = BufferSource().apply {
        writeUtf8("\r\n--")
        writeUtf8(boundary)
    }.run { readByteString(size) }

    /**
     * Byte sequences that can follow a delimiter: the closing form, a line break, two dashes, or
     * whitespace.
     */
    val options = optionsOf(
        "\r\n--$boundary--".encodeUtf8(),
        "\r\n".encodeUtf8(),
        "--".encodeUtf8(),
        " ".encodeUtf8(),
        "\t".encodeUtf8()
    )

    var closed = false
    var released = false

    var currentPart: PartSource? = null
    var bufferPosition: Int = 0

    // Number of bytes (at most maxResult) that can be read before the next boundary.
    internal fun findBoundary(maxResult: Long): Long {
        val crlfLength = crlfBoundary.size()
        source.require(crlfLength.toLong())

        val index = source.buffer.indexOfBoundary(crlfBoundary)
        return if (index == -1L) {
            // With no match, the last crlfLength - 1 bytes are held back because they could be the
            // start of a delimiter split across reads; for example, a 7-byte delimiter over 100
            // buffered bytes allows at most 94.
            minOf(maxResult, source.buffer.size - crlfLength + 1L)
        } else {
            // A match at index 40 limits the read to 40 bytes, so the part ends just before the
            // CRLF.
            minOf(maxResult, index)
        }
    }

    // Index of the first occurrence of bytes in this buffer, or -1 if there is none.
    private fun BufferSource.indexOfBoundary(bytes: Source): Long {
        require(bytes.size() > 0) { "bytes is empty" }
        var segment: Segment = head ?: return -1L

        var s = 0L
        var offset = 0L

        if (size < 0L) {
            offset = size
            while (offset > 0L) {
                segment = segment.prev!!
                offset -= segment.limit - segment.pos
            }
        } else {
            while (true) {
                val segLength = segment.limit - segment.pos
                if (offset + segLength > 0L) break
                segment = segment.next!!
                offset += segLength
            }
        }

        val bytesArray = bytes.internalArray()
        val firstByte = bytesArray[0]
        val bytesSize = bytes.size()
        // A start past resultLimit leaves too few bytes for a whole match, so the scan stops
        // there.
        val resultLimit = size - bytesSize + 1L

        while (offset < resultLimit) {
            val data = segment.data
            val pos = (segment.pos + s - offset).toInt()
            val limit = minOf(segment.limit.toLong(), segment.pos + resultLimit - offset).toInt()

            for (i in pos until limit) {
                if (data[i] == firstByte &&
                    BufferUtils.rangeEquals(segment, i + 1, bytesArray, bytesSize)
                ) {
                    return i - segment.pos + offset
                }
            }
            s = offset + (segment.limit - segment.pos)
            segment = segment.next!!
            offset = s
        }
        return -1L
    }

    override fun close() {
        if (closed) return
        closed = true
        currentPart = null
        source.close()
    }
}
