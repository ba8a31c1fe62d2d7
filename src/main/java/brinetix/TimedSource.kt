/*
 * Wraps an okio Source so that each read is mirrored into a second sink, and the end of the
 * stream, a read error or an early close is reported exactly once.
 */
package brinetix

import dispatch.Canceler
import java.io.IOException
import lk.k_2
import lk.u_2
import okio.Buffer
import okio.Source
import okio.Timeout
import util.TimeoutUtil

// Forwards reads from the source and copies every chunk read into the output; a failed read or close cancels.
class TimedSource(
    @JvmField val source: k_2,
    @JvmField val timeout: Canceler,
    @JvmField val output: u_2,
) : Source {
    @JvmField
    var closed = false

    override fun close() {
        if (!closed) {
            val result = try {
                // A false result or an IOException from drain marks the stream closed and cancels.
                // The wrapped source is closed in every case.
                TimeoutUtil.drain(this, 100)
            } catch (e: IOException) {
                false
            }
            if (!result) {
                closed = true
                timeout.cancel()
            }
        }
        source.close()
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        val read: Long
        try {
            read = source.read(sink, byteCount)
        } catch (failure: IOException) {
            if (!closed) {
                closed = true
                timeout.cancel()
            }

            throw failure
        }
        // At end of stream, the output is closed rather than cancelled.
        if (read == -1L) {
            if (!closed) {
                closed = true
                output.close()
            }
            return -1L
        }
        // Only the newly appended bytes are copied: if the sink held 10 bytes and the read added
        // 4, the size is 14 and the copy covers offsets 10 to 13.
        sink.copyTo(output.b, sink.size - read, read)
        output.a()
        return read
    }

    override fun timeout(): Timeout {
        return source.timeout()
    }
}
