/*
 * Bundles three working pieces with many interface methods that do nothing, return a constant or
 * throw. The first piece builds MediaCodec adapters. The second writes the Invoke mutation's
 * EventBody as JSON. The third is a timeout queue served by a daemon watchdog thread.
 * createAdapter goes through createCodec, then configures and starts the codec before wrapping it.
 * scheduleTimeout and takeNextTimeout share the WatchdogNode head list and condition.
 * scheduleTimeout inserts nodes ordered by time left and wakes the waiter when a new earliest node
 * arrives. takeNextTimeout blocks until the earliest node is due and unlinks it. It dereferences
 * head, which the first scheduleTimeout call creates.
 */
package mediacodec

import inputs.EventBody
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.os.Trace
import android.view.View
import android.webkit.WebViewClient
import androidx.recyclerview.widget.OrientationHelper
import bitmapinfo.BitmapOrigin
import bitmapsink.BitmapConsumer
import cache.CacheKey
import callback.ResultCallback
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import codecadapter.SyncCodecAdapter
import concurrency.TaskExecutor
import diskcache.FileCache
import events.EventSink
import extractor.ExtractorSink
import extractor.InputSource
import extractor.SeekMapping
import extractor.TrackSink
import extractor.UnseekableMapping
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.JsonReader
import logging.MessageLog
import mediasource.SeekController
import mediasource.SourceInitializer
import inject.InstanceProvider
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.LongAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import snap.SnapAlignment
import timeout.WatchdogNode
import watchdog.WatchdogThread
import app.adrop.MraidController

/**
 * Implements many unrelated interfaces with mostly empty or throwing bodies; the one instance in
 * INSTANCE also serves as an object adapter that writes the Invoke mutation's input (EventBody).
 */
class MediaCodecFactory : FileCache, ResultCallback, CodecAdapterFactory, SnapAlignment, BitmapConsumer,
    Adapter<Any?>, MraidController, InstanceProvider, SourceInitializer, SeekController,
    EventSink, ExtractorSink, MessageLog {

    override fun onEvent(code: Int, payload: Any?) {}

    /**
     * Always throws UnsupportedOperationException, as endTracks and setSeekMap also do; on the
     * extractor side only createSeekMap and read return values.
     */
    override fun track(id: Int, type: Int): TrackSink {
        throw UnsupportedOperationException()
    }

    override fun createSeekMap(): SeekMapping {
        return UnseekableMapping(-9223372036854775807L)
    }

    /**
     * Returns -1 without reading anything from the input.
     */
    override fun read(input: InputSource): Long {
        return -1
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any? {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any?) {
        // Throws ClassCastException when the value is not an EventBody; fromJson always throws,
        // so this adapter only writes.
        val input = value as EventBody
        // eventCode is read here but written last, under the key reset, after time.
        val reset = input.eventCode
        // JSON keys differ from the property names: placementId is written as key, extraId as
        // value, timestamp as time and eventCode as reset. For example, a present extraId and an
        // absent eventCode give the keys uid, key, value, time in that order.
        writer.name("uid")
        val keyAdapter = StringAdapter
        keyAdapter.toJson(writer, customScalarAdapters, input.uid)
        writer.name("key")
        keyAdapter.toJson(writer, customScalarAdapters, input.placementId)

        val inputValue = input.extraId
        // The value field is optional and may be null; it is only written when present.
        if (inputValue is Optional.Present) {
            writer.name("value")
            // present() adapts the Optional.Present wrapper itself, so a present null is written
            // as JSON null rather than skipped.
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, inputValue)
        }
        writer.name("time")
        // timestamp is not optional, so time is written on every call.
        LongAdapter.toJson(writer, customScalarAdapters, input.timestamp)

        // "reset" is only written when a value is present
        if (reset is Optional.Present) {
            writer.name("reset")
            NullableAnyAdapter.present().toJson(writer, customScalarAdapters, reset)
        }
    }

    override fun get(): Any {
        // Each call builds a new single-thread executor, so callers get separate threads rather
        // than a shared one.
        return TaskExecutor(Executors.newSingleThreadExecutor(), 0)
    }

    override fun startSeek(position: Long) {}

    override fun getContainerStart(helper: OrientationHelper): Int {
        // Returns the position where content begins after the leading padding.
        return helper.startAfterPadding
    }

    override fun put(key: CacheKey, adapter: SyncCodecAdapter) {}

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any?) {
        // The source must be a ParcelFileDescriptor; any other type throws ClassCastException
        // before the extractor is touched.
        extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    override fun log(time: Long, message: String) {}

    override fun getFile(key: CacheKey): File? {
        return null
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?) {
        // Same cast as setExtractorSource; a source of any other type throws ClassCastException.
        retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    override fun onBitmap(bitmap: Bitmap, origin: BitmapOrigin) {}

    override fun flush() {}

    override fun onResult(value: Any?) {}

    override fun cancel() {}

    override fun endTracks() {
        throw UnsupportedOperationException()
    }

    override fun setSeekMap(seekMap: SeekMapping) {
        throw UnsupportedOperationException()
    }

    override fun getViewStart(targetView: View, helper: OrientationHelper): Int {
        // The decorated start includes item decoration insets and margins, not only the view's own
        // edge.
        return helper.getDecoratedStart(targetView)
    }

    override fun getTag(): String? {
        return null
    }

    override fun setWebViewClient(client: WebViewClient) {}

    override fun clear() {}

    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): CodecAdapter {
        // Declared outside the try so the catch blocks can release a codec that was created but
        // failed to configure or start; it stays null if createCodec itself threw.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(configuration)
            Trace.beginSection("configureCodec")

            // A flags value of 0 sets the codec up as a decoder, not an encoder; format, surface
            // and crypto come straight from the configuration.
            codec.configure(
                configuration.mediaFormat,
                configuration.surface,
                configuration.crypto,
                0
            )

            Trace.endSection()
            Trace.beginSection("startCodec")
            // start must follow configure; only a started codec is wrapped and returned.
            codec.start()
            Trace.endSection()
            return SyncCodecAdapter(codec)
        } catch (e: IOException) {
            // Releasing before rethrowing frees the codec's resources, and the original exception
            // still reaches the caller unchanged.
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    companion object {

        @JvmField
        var pendingInstance: MediaCodecFactory? = null

        @Volatile
        @JvmField
        var lazyInstance: MediaCodecFactory? = null

        @JvmField
        var sharedInstance: MediaCodecFactory? = null

        @JvmField
        val INSTANCE = MediaCodecFactory()

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(configuration: CodecConfiguration): MediaCodec {
            // The codec is created by its exact component name, not by MIME type, so a name the
            // device lacks makes createByCodecName throw.
            val name = configuration.codecInfo.name
            Trace.beginSection("createCodec:$name")
            val mediaCodec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return mediaCodec
        }

        /**
         * 任务调度
         */
        @JvmStatic
        fun scheduleTimeout(node: WatchdogNode, timeoutNanos: Long, hasDeadline: Boolean) {
            val lock = WatchdogNode.lock
            // On the first call head is null, so a sentinel node is created and the watchdog
            // thread started; being a daemon, the thread does not keep the process alive.
            WatchdogNode.head ?: run {

                WatchdogNode.head = WatchdogNode()

                // 创建守护线程
                WatchdogThread("Okio Watchdog").apply {
                    isDaemon = true
                    start()
                }
            }

            // One nanoTime reading serves both for setting timeoutAt and for ordering. For
            // example, a timeout of 5_000_000_000 with a deadline 3_000_000_000 ns away gives
            // timeoutAt = now + 3_000_000_000, the earlier of the two.
            val nanoTime = System.nanoTime()

            // 超时时间
            if (timeoutNanos != 0.toLong() && hasDeadline) {
                // Use the earlier of the two timeouts.
                node.timeoutAt = timeoutNanos.coerceAtMost(node.deadlineNanoTime() - nanoTime) + nanoTime
            }
            // 只有超时时间
            else if (timeoutNanos != 0.toLong()) {
                // With only a timeout, a 2 ms timeout gives timeoutAt = now + 2_000_000.
                node.timeoutAt = timeoutNanos + nanoTime
            }
            // 只有截止时间
            else if (hasDeadline) {
                // Use the deadline.
                node.timeoutAt = node.deadlineNanoTime()
            }
            // 都为0 抛出异常
            else {
                throw AssertionError()
            }

            // Insert the node in sorted order.
            val remainingNanos = node.timeoutAt - nanoTime
            // Walk from the sentinel past every node due no later than this one. Comparing time
            // left from nanoTime, instead of raw timeoutAt values, stays correct when nanoTime
            // wraps. Equal times go after existing nodes, so they keep insertion order.
            var prev: WatchdogNode = WatchdogNode.head!!
            var next: WatchdogNode?
            while (true) {
                next = prev.next
                if (next == null || remainingNanos < next.timeoutAt - nanoTime) {
                    break
                }
                prev = next
            }
            // Splice between prev and next; next is null when the node becomes the last entry.
            node.next = next
            prev.next = node
            // Only a new earliest node changes how long takeNextTimeout should wait, so the waiter
            // is signalled just in that case.
            if (prev === WatchdogNode.head) {
                WatchdogNode.condition.signal()
            }
        }

        /**
         * 任务调度
         * 取出超时任务
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun takeNextTimeout(): WatchdogNode? {
            // head is set by the first scheduleTimeout call; its next is the earliest pending
            // node, or null when the queue is empty.
            val node: WatchdogNode? = WatchdogNode.head!!.next

            if (node == null) {
                // 开始等待的时间
                val token = System.nanoTime()
                WatchdogNode.condition.apply {
                    // Waits up to IDLE_TIMEOUT_MILLIS, or until scheduleTimeout signals a new
                    // first node.
                    await(WatchdogNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                }
                // Returning head tells the caller the queue stayed empty for the full idle period.
                // Null means a node arrived or the wait ended early, and the caller should call
                // again.
                return if (WatchdogNode.head!!.next == null && System.nanoTime() - token >= WatchdogNode.IDLE_TIMEOUT_NANOS) {
                    // The queue is still empty and the watchdog thread has been idle long enough.
                    // Return the head so it can be shut down.
                    WatchdogNode.head
                } else {
                    null
                }
            }

            val nanoTime = System.nanoTime()
            // For example, a node due at now + 1_000_000 gives remainingNanos 1_000_000. The
            // thread then waits up to 1 ms and returns null for the caller to recheck, since an
            // earlier node scheduled meanwhile also ends the wait.
            val remainingNanos = node.timeoutAt - nanoTime
            if (remainingNanos > 0L) {
                // The next node has not timed out yet.
                WatchdogNode.condition.await(remainingNanos, TimeUnit.NANOSECONDS)
                return null
            }

            // The due node is unlinked from the front, its next is cleared and its state is set to
            // 2 before it is returned.
            WatchdogNode.head!!.next = node.next
            node.next = null
            node.state = 2
            return node
        }
    }
}
