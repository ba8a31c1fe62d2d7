/*
 * Adapts one object to several roles: kind 1 forwards extractor input and output calls to a
 * wrapped object while shifting positions by offset; kinds 4 and 7 report offset as a content
 * length; kind 6 takes a network response for a PreloadTask and streams the body into its temp
 * file; kind 3 makes the instance one 64-bit word of a growable bit set chained through delegate.
 * Every role reuses the same two fields, so each method casts delegate to the type it expects. A
 * call meant for another kind fails at that cast. throwWithDeadline reuses the fields once more,
 * holding a pending exception and its deadline.
 */
package app.video.source

import com.bumptech.glide.c_2
import com.bumptech.glide.f_2
import com.bytedance.sdk.component.vt.ouw.jg_2
import com.bytedance.sdk.component.vt.ouw.ko
import com.bytedance.sdk.component.vt.ouw.lh_2
import extractor.ExtractorInput
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.TrackOutput
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import listener.PreloadListener
import preload.PreloadManager
import preload.PreloadTask
import request.Tagged
import stream.BufferedSink
import stream.BufferedSource
import stream.Source
import util.Checks

class SourceWrapper : ExtractorInput, ExtractorOutput, lh_2, Tagged {
    /**
     * delegate holds the wrapped object, the next word of a bit-set chain, or a pending exception,
     * depending on use; kind is read only by toString, which treats 3 as a bit-set word.
     */
    @JvmField
    var delegate: Any?
    @JvmField
    val kind: Int
    /**
     * offset has one meaning per use: a position shift for kind 1, a reported content length for
     * kinds 4 and 7, the file write start for kind 6, the 64 bits of a word for kind 3, and an
     * elapsed-realtime deadline in milliseconds for throwWithDeadline.
     */
    @JvmField
    var offset: Long

    constructor(delegate: Any?, kind: Int, offset: Long) {
        this.kind = kind
        this.offset = offset
        this.delegate = delegate
    }

    /**
     * Kind 4 keeps the fixed 262144 as the value getContentLength returns.
     */
    constructor(source: BufferedSource) {
        this.delegate = source
        this.kind = 4
        this.offset = 262144
    }

    /**
     * The check rejects an input already positioned before startOffset, so the relative positions
     * reported below start non-negative.
     */
    constructor(input: ExtractorInput, startOffset: Long) {
        this.delegate = input
        this.kind = 1
        this.offset = startOffset
        Checks.checkArgument(input.getPosition() >= startOffset)
    }

    /**
     * startOffset is where ouw(response) starts writing in the temp file, and it is added to
     * body.ouw() to form the expected final file length.
     */
    constructor(task: PreloadTask, startOffset: Long) {
        this.delegate = task
        this.kind = 6
        this.offset = startOffset
    }

    /**
     * The size is read once here, so getContentLength keeps this value even if the source changes
     * later.
     */
    constructor(source: Source) {
        this.delegate = source
        this.kind = 7
        this.offset = source.size()
    }

    /**
     * Used with kind 3 to make a new bit-set word with all bits clear, as ensureNext does.
     */
    constructor(kind: Int) {
        this.delegate = null
        this.kind = kind
        this.offset = 0
    }

    override fun writeTo(start: Int, length: Int, buffer: ByteArray) {
        (delegate as ExtractorInput).writeTo(start, length, buffer)
    }

    override fun readInto(start: Int, length: Int, buffer: ByteArray): Int {
        return (delegate as ExtractorInput).readInto(start, length, buffer)
    }

    override fun readFullyOrEnd(buffer: ByteArray, start: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        return (delegate as ExtractorInput).readFullyOrEnd(buffer, start, length, allowEndOfInput)
    }

    /**
     * The extractor output receives an AdPlacement built from this wrapper and the seek map, not
     * the seek map itself.
     */
    override fun setSeekMap(seekMap: SeekMap) {
        (delegate as ExtractorOutput).setSeekMap(AdPlacement(this, seekMap, seekMap))
    }

    override fun resetPeekPosition() {
        (delegate as ExtractorInput).resetPeekPosition()
    }

    override fun getContentLength(): Long {
        return offset
    }

    override fun getContentType(): String {
        return "application/json"
    }

    /**
     * Subtracting offset makes length, position and peek position relative to the construction
     * start; for example, an underlying position of 1500 with offset 1000 reports 500.
     */
    override fun getLength(): Long {
        return (delegate as ExtractorInput).getLength() - offset
    }

    override fun getPosition(): Long {
        return (delegate as ExtractorInput).getPosition() - offset
    }

    override fun peekFullyAllowEnd(buffer: ByteArray, start: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        return (delegate as ExtractorInput).peekFullyAllowEnd(buffer, start, length, allowEndOfInput)
    }

    override fun getPeekPosition(): Long {
        return (delegate as ExtractorInput).getPeekPosition() - offset
    }

    /**
     * Valid only when delegate is a Source, as with the kind-7 constructor.
     */
    override fun copyTo(sink: BufferedSink) {
        sink.writeAll(delegate as Source)
    }

    override fun skipFully(length: Int) {
        (delegate as ExtractorInput).skipFully(length)
    }

    override fun skip(length: Int): Int {
        return (delegate as ExtractorInput).skip(length)
    }

    override fun advancePeekPosition(length: Int) {
        (delegate as ExtractorInput).advancePeekPosition(length)
    }

    override fun endTracks() {
        (delegate as ExtractorOutput).endTracks()
    }

    /**
     * Kind-6 path for when no response arrives: the task reports failure code 601 with the
     * exception message, then PreloadManager is told the model is finished.
     */
    override fun ouw(e: IOException) {
        val task = delegate as PreloadTask
        PreloadTask.notifyFailure(task, task.model, 601, e.message)
        PreloadManager.finish(task.model)
    }

    // Kind 3 keeps a bit set of 64 bits per instance, chained through delegate
    fun clearBit(index: Int) {
        // Indices of 64 or more walk down the chain, subtracting 64 per word; a missing next word
        // is left alone because its bits already count as clear.
        if (index >= 64) {
            val next = delegate as SourceWrapper?
            next?.clearBit(index - 64)
        } else {
            offset = offset and (1L shl index).inv()
        }
    }

    /**
     * Counts set bits strictly below index across the chain; for example, index 70 with a full
     * first word and a next word of 0b101 gives 64 plus 2, which is 66.
     */
    fun countBitsBefore(index: Int): Int {
        val next = delegate as SourceWrapper?
        return if (next == null) {
            if (index >= 64) {
                offset.countOneBits()
            } else {
                (offset and ((1L shl index) - 1)).countOneBits()
            }
        } else if (index < 64) {
            (offset and ((1L shl index) - 1)).countOneBits()
        } else {
            offset.countOneBits() + next.countBitsBefore(index - 64)
        }
    }

    override fun track(id: Int, type: Int): TrackOutput {
        return (delegate as ExtractorOutput).track(id, type)
    }

    override fun read(buffer: ByteArray, start: Int, length: Int): Int {
        return (delegate as ExtractorInput).read(buffer, start, length)
    }

    override fun readFully(buffer: ByteArray, start: Int, length: Int) {
        (delegate as ExtractorInput).readFully(buffer, start, length)
    }

    /**
     * Appends an empty kind-3 word when none follows, so getBit, setBit, insertBit and removeBit
     * can address indices past this word.
     */
    fun ensureNext() {
        if ((delegate as SourceWrapper?) == null) {
            delegate = SourceWrapper(3)
        }
    }

    /**
     * Reading beyond the last word still grows the chain through ensureNext.
     */
    fun getBit(index: Int): Boolean {
        if (index >= 64) {
            ensureNext()
            return (delegate as SourceWrapper).getBit(index - 64)
        }
        return (offset and (1L shl index)) != 0L
    }

    /**
     * Words print last-first, separated by xx, and toBinaryString drops leading zeros, so the
     * printed width of each word varies.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> {
                val next = delegate as SourceWrapper?
                if (next == null) {
                    java.lang.Long.toBinaryString(offset)
                } else {
                    next.toString() + "xx" + java.lang.Long.toBinaryString(offset)
                }
            }
            else -> super.toString()
        }
    }

    /**
     * Shifts the bits at and above index up by one and writes value at index; for example, 0b101
     * with insertBit(1, true) becomes 0b1000 or 0b1, which is 0b1001, and setting bit 1 then gives
     * 0b1011.
     */
    fun insertBit(index: Int, value: Boolean) {
        if (index >= 64) {
            ensureNext()
            (delegate as SourceWrapper).insertBit(index - 64, value)
            return
        }
        val bits = offset
        // The top bit is captured before the shift because it leaves this word and must become bit
        // 0 of the next.
        val carry = (bits and Long.MIN_VALUE) != 0L
        val lowMask = (1L shl index) - 1
        offset = (bits and lowMask.inv()).shl(1) or (bits and lowMask)
        if (value) {
            setBit(index)
        } else {
            clearBit(index)
        }
        // Even with no carry, an existing next word must shift its own bits up so the chain stays
        // contiguous.
        if (carry || ((delegate as SourceWrapper?) != null)) {
            ensureNext()
            (delegate as SourceWrapper).insertBit(0, carry)
        }
    }

    /**
     * Removes the bit at index, shifts the higher bits down and pulls bit 0 of the next word into
     * bit 63; for example, removeBit(2) on 0b1101 returns true and leaves 0b101.
     */
    fun removeBit(index: Int): Boolean {
        if (index >= 64) {
            ensureNext()
            return (delegate as SourceWrapper).removeBit(index - 64)
        }
        val bit = 1L shl index
        val wasSet = (offset and bit) != 0L
        offset = offset and bit.inv()
        val lowMask = bit - 1
        // Bit index was cleared and the low bits are masked out, so rotating the upper part right
        // acts as a shift: a zero lands in bit 63 until the next word refills it.
        offset = (offset and lowMask) or (offset and lowMask.inv()).rotateRight(1)
        val next = delegate as SourceWrapper?
        if (next != null) {
            if (next.getBit(0)) {
                setBit(63)
            }
            // The recursion repeats down the chain, so every later word shifts by one bit.
            next.removeBit(0)
        }
        return wasSet
    }

    /**
     * Zeros every word but keeps the chain allocated.
     */
    fun clearAll() {
        offset = 0L
        val next = delegate as SourceWrapper?
        next?.clearAll()
    }

    fun setBit(index: Int) {
        if (index >= 64) {
            ensureNext()
            (delegate as SourceWrapper).setBit(index - 64)
        } else {
            offset = offset or (1L shl index)
        }
    }

    // Keeps the first exception and throws it, with later ones suppressed, once 100 ms have passed
    fun throwWithDeadline(exception: Exception) {
        // After the first call stores an exception, exceptions passed on calls before the deadline
        // are not kept; only the one passed on the call that reaches the deadline is attached.
        val elapsedRealtime = android.os.SystemClock.elapsedRealtime()
        if (delegate as Exception? == null) {
            delegate = exception
            offset = elapsedRealtime + 100
        }
        // The first call never throws, because its deadline lies 100 ms ahead.
        if (elapsedRealtime >= offset) {
            val pending = delegate as Throwable
            // A throwable cannot suppress itself, so addSuppressed is skipped when the same
            // exception is passed again.
            if (pending !== exception) {
                pending.addSuppressed(exception)
            }
            // delegate is cleared before the throw, so the next exception opens a new window.
            throw (delegate as Exception).also { delegate = null }
        }
    }

    /**
     * Kind-6 handler: streams the body into the task's temp file from offset, then completes,
     * cancels or fails the task. On every path, early returns included, the finally block closes
     * the streams and tells PreloadManager the model is finished.
     */
    override fun ouw(response: jg_2?) {
        var body: ko? = null
        var inputStream: InputStream? = null
        var randomAccessFile: RandomAccessFile? = null
        var buffered = 0
        val startOffset = offset
        var totalRead: Long = 0
        try {
            if (response == null) {
                val task = delegate as PreloadTask
                PreloadTask.notifyFailure(task, task.model, 601, "Network link failed.")
                return
            } else if (response.vt()) {
                body = response.yu()
                val expectedLength: Long
                if (body != null) {
                    // expectedLength is the size the temp file is compared against at the end;
                    // with no body it stays 0, and the null-stream branch below fails the task.
                    expectedLength = body.ouw() + startOffset
                    inputStream = body.lh()
                } else {
                    expectedLength = 0
                }
                if (inputStream == null) {
                    val task = delegate as PreloadTask
                    PreloadTask.notifyFailure(task, task.model, response.ouw(), response.lh())
                    return
                }
                // The file is opened read-write and written with explicit seeks, so bytes before
                // startOffset are kept.
                randomAccessFile = RandomAccessFile((delegate as PreloadTask?)!!.tempFile, "rw")
                val buffer = ByteArray(f_2.h)
                var writePosition = startOffset
                while (true) {
                    // Each read lands after the bytes already buffered, so partial reads gather in
                    // the buffer until a flush.
                    val read = inputStream!!.read(buffer, buffered, f_2.h - buffered)
                    if (read == -1) {
                        // Bytes still held in the buffer are written out before the length check.
                        if (buffered > 0) {
                            randomAccessFile!!.seek(writePosition)
                            randomAccessFile.write(buffer, 0, buffered)
                            writePosition += buffered
                            buffered = 0
                        }
                        // The temp file is renamed to the target only when model.fkw() is true and
                        // its length matches expectedLength; a failed rename is only logged, and
                        // onComplete still runs with response.ouw().
                        if ((delegate as PreloadTask?)!!.model.fkw() && expectedLength == (delegate as PreloadTask?)!!.tempFile.length()) {
                            val task = delegate as PreloadTask?
                            try {
                                if (!task!!.tempFile.renameTo(task.targetFile)) {
                                    throw IOException("Error renaming file " + task.tempFile + " to " + task.targetFile + " for completion!")
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                c_2.W("VideoPreload", e.message)
                            }
                        }
                        val task = delegate as PreloadTask
                        task.onComplete(task.model, response.ouw())
                        break
                    }
                    // Cancellation is checked after each successful read, so the bytes just read
                    // are not written and neither onComplete nor a failure is sent.
                    if ((delegate as PreloadTask?)!!.cancelled) {
                        val task = delegate as PreloadTask
                        val model = task.model
                        val code = response.ouw()

                        synchronized(PreloadListener::class.java) {
                            for (listener in task.listeners) {
                                (listener as PreloadListener?)?.onCancelled(model, code)
                            }
                        }
                        break
                    }
                    totalRead += read.toLong()
                    // Write out when the buffer is full or the last byte has arrived
                    if (totalRead % f_2.h.toLong() == 0L || totalRead == expectedLength - startOffset) {
                        // For example, with startOffset 100 and expectedLength 1100, the check at
                        // totalRead 1000 flushes the final chunk even when 1000 is not a multiple
                        // of f_2.h.
                        val position = writePosition.toInt()
                        (delegate as PreloadTask?)!!.model.bly()
                        try {
                            randomAccessFile!!.seek(position.toLong())
                            randomAccessFile.write(buffer, 0, buffered + read)
                        } catch (writeError: Throwable) {
                            writeError.printStackTrace()
                        }
                        writePosition += buffered + read
                        buffered = 0
                    } else {
                        buffered += read
                    }
                }
            } else {
                val task = delegate as PreloadTask
                PreloadTask.notifyFailure(task, task.model, response.ouw(), response.lh())
                return
            }

        } catch (e: Throwable) {
            // Any throwable deletes both the target and temp files, discarding the partial
            // download, and reports response.ouw() as the code, or 601 when there is no response.
            e.printStackTrace()
            val task = delegate as PreloadTask?
            try {
                task!!.targetFile.delete()
                task.tempFile.delete()
            } catch (deleteError: Throwable) {
                deleteError.printStackTrace()
            }
            val failedTask = delegate as PreloadTask
            PreloadTask.notifyFailure(failedTask, failedTask.model, response?.ouw() ?: 601, e.message)
        } finally {
            run {
                randomAccessFile?.let { PreloadTask.closeQuietly(it) }
                inputStream?.let { PreloadTask.closeQuietly(it) }
                body?.let { PreloadTask.closeQuietly(it) }
                response?.let { PreloadTask.closeQuietly(it) }
                // This log and the finish call run on every path, so delegate must still hold the
                // task here.
                c_2.X("VideoPreload", "Pre finally ", (delegate as PreloadTask?)!!.model.pno(), " Preload size=", (delegate as PreloadTask?)!!.model.lh());
                PreloadManager.finish((delegate as PreloadTask?)!!.model);
            }
        }
    }
}
