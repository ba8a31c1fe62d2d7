/*
 * Builds and serializes GraphQL request inputs, decides retry behaviour for media load errors,
 * binary-searches a newline-separated byte list of dotted names, trims recursive stack traces and
 * loads banner ads, all in one class that implements many unrelated interfaces. An integer kind,
 * fixed at construction, picks which input shape toJson writes, and most other members ignore it
 * and return fixed results. The companion holds two prebuilt instances and the static helpers. The
 * only shared mutable state here is SharedRegistry.instance, which getSharedRegistry creates
 * lazily. Ad loading runs loadAd, which may hop to the main thread or wait for layout, then
 * createAdView, then AdView.loadAd.
 */
package app.core2

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Rect
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.datastore.core.CorruptionException
import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.Loader
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.recyclerview.widget.OrientationHelper
import androidx.work.p_2
import androidx.core.util.Preconditions

import com.zenrenia.timestamp.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.android.material.R as MaterialR
import com.google.android.material.resources.MaterialResources
import com.google.android.material.shape.ShapeAppearanceModel
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.unity3d.scar.adapter.common.a_2

import ads.backfill.BackfillAdHandler
import app.ads.BannerAdListener
import banner.BannerAdView2
import chunk.ChunkIterator
import concurrency.DispatcherHolder
import concurrency.SharedContext
import corruption.CorruptionHandler
import encoding.EncodeOptions
import encoding.ResourceEncoder
import engine.Resource
import fallback.FallbackOptions
import flags.FeatureFlags
import gif.GifDrawable
import gif.GifFrameLoader
import initialization.InitOptions
import inject.Provider
import inputs.DeviceBody
import inputs.InputAdapters
import inputs.RequestInfo
import loading.FallbackSelection
import loading.Parser
import media.TrackFormat
import mediacodec.MediaCodecFactory
import modes.Mode
import playlist.MediaPlaylist
import playlist.MultivariantPlaylist
import playlist.PlaylistParser
import playlist.PlaylistParserFactory
import pooling.ObjectResetter
import preferences.SummaryProvider
import registry.SharedRegistry
import settings.SettingsData
import settings.SettingsTransform
import snapping.CenterCalculator
import subtitles.SubtitleParser
import subtitles.SubtitleParserFactory
import trimming.StackTraceTrimmer
import com.bumptech.glide.util.ByteBufferUtil
import video.ByteBufferMediaSource
import video.MediaInitializer

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.NoSuchElementException

import org.json.JSONObject

/**
 * The kind set by each constructor is read only by toJson and fromJson. Every other member behaves
 * the same whatever the kind.
 */
class CompositeAdapter(@JvmField val kind: Int) :
    CorruptionHandler<Any>,
    ObjectResetter<Any>,
    StackTraceTrimmer,
    CenterCalculator,
    PlaylistParserFactory,
    Adapter<Any?>,
    SettingsTransform<MediaCodecFactory>,
    ChunkIterator,
    Provider<Any>,
    MediaInitializer<Any>,
    SubtitleParserFactory,
    SummaryProvider,
    ResourceEncoder<Any> {

    constructor(options: InitOptions) : this(8)

    constructor() : this(27) {
        val defaultDispatcher = DispatcherHolder.defaultDispatcher
        val sharedContext = SharedContext.instance
    }

    companion object {
        /**
         * Kind 16, so toJson on this instance expects a RequestInfo.
         */
        @JvmField
        val outputAdapter: CompositeAdapter = CompositeAdapter(16)

        /**
         * Kind 17 falls into toJson's else branch, so this instance expects a DeviceBody.
         */
        @JvmField
        val inputAdapter: CompositeAdapter = CompositeAdapter(17)

        @JvmField
        var instance: CompositeAdapter? = null

        @JvmStatic
        fun fromString(value: String): Mode {
            // Returns the first Mode whose key equals value. Any unmatched value, including the
            // empty string, yields Mode.Normal.
            return Mode.values().find { it.key == value } ?: Mode.Normal
        }

        @JvmStatic
        fun createRetryPolicy(loadInfo: FallbackOptions, error: a_2): FallbackSelection? {
            // The cast throws ClassCastException if c is not an IOException.
            val exception = error.c as IOException
            if (exception is HttpDataSource.InvalidResponseCodeException) {
                val code = exception.responseCode
                // Falls back only if more than one option stays unexcluded. For example, 3 total
                // with 1 excluded gives 2 > 1 and a selection, while 2 total with 1 excluded gives
                // null.
                if ((code == 403 || code == 404 || code == 410 || code == 416 || code == 500 || code == 503) &&
                    loadInfo.totalCount - loadInfo.excludedCount > 1) {
                    return FallbackSelection(2, 60000L)
                }
            }
            return null
        }

        @JvmStatic
        fun getRetryDelayMs(error: a_2): Long {
            // These four exception types return a fixed sentinel at once instead of a computed
            // delay.
            var currentException: Throwable? = error.c as IOException
            if (currentException is ParserException ||
                    currentException is FileNotFoundException ||
                    currentException is HttpDataSource.CleartextNotPermittedException ||
                    currentException is Loader.UnexpectedLoaderException) {
                return -9223372036854775807L
            }

            // Walks the whole cause chain, so a DataSourceException with reason 2008 nested at any
            // depth gives the same sentinel.
            while (currentException != null) {
                if (currentException is DataSourceException &&
                        currentException.reason == 2008) {
                    return -9223372036854775807L
                }
                currentException = currentException.cause
            }
            // The delay grows linearly and is capped. For example, b = 3 gives 2000 ms, while b =
            // 7 gives 6000, which is capped to 5000.
            return minOf((error.b - 1) * 1000, 5000).toLong()
        }

        // Binary search over newline-separated entries for the labels joined by '.'.
        @JvmStatic
        fun findMatchingRule(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // low and high are byte offsets into bytes, not entry indexes. Entries must be sorted
            // by unsigned byte value, must be non-empty and must each end with a newline, because
            // the forward scan reads until it finds one.
            var low = 0
            var high = bytes.size

            while (low < high) {
                // Walk back from the midpoint to the newline before the entry.
                var lineBreak = (low + high) / 2
                // Reaching -1 means the midpoint lies in the first entry, so start becomes 0.
                while (lineBreak > -1 && bytes[lineBreak].toInt() != 10) {
                    lineBreak--
                }
                val start = lineBreak + 1

                // Walk forward to the newline that ends the entry.
                var offset = 1
                while (bytes[start + offset].toInt() != 10) {
                    offset++
                }
                val end = start + offset
                val entryLength = end - start

                // Compare the labels, with a '.' between them, against the entry.
                var currentLabel = labelIndex
                var byteInLabel = 0
                var compared = 0
                var expectDot = false
                var result = 0
                // Example: labels {"foo","com"} from index 0 against the entry "foo.com". It
                // compares f, o and o, then the first label runs out and a '.' is injected. It
                // then compares c, o and m, stops at compared 7 == entryLength with result 0, and
                // the length check finds 0 bytes left on both sides.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = 46
                        expectDot = false
                    } else {
                        // Masking with 255 compares bytes as unsigned values, so bytes at or above
                        // 0x80 sort after ASCII, matching the ordering the search assumes.
                        labelByte = labels[currentLabel][byteInLabel].toInt() and 255
                    }
                    result = labelByte - (bytes[start + compared].toInt() and 255)
                    if (result != 0) break

                    compared++
                    byteInLabel++

                    if (compared == entryLength) {
                        break
                    }

                    if (labels[currentLabel].size == byteInLabel) {
                        if (currentLabel == labels.size - 1) {
                            break
                        }

                        // byteInLabel is set to -1 because the injected '.' step still increments
                        // it, leaving it at 0 for the new label's first byte.
                        currentLabel++
                        byteInLabel = -1
                        expectDot = true
                    }
                }

                // high = lineBreak drops this entry and everything after it. low = end + 1 starts
                // just past this entry's newline.
                if (result < 0) {
                    high = lineBreak
                } else if (result > 0) {
                    low = end + 1
                } else {
                    // All compared bytes are equal, so the remaining lengths decide.
                    val entryBytesLeft = entryLength - compared
                    var labelBytesLeft = labels[currentLabel].size - byteInLabel
                    for (next in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[next].size
                    }

                    // Example: labels {"foo","com"} against the entry "foo" leaves 0 entry bytes
                    // and 3 label bytes, so low moves past the entry because the longer query
                    // sorts after its prefix.
                    if (labelBytesLeft < entryBytesLeft) {
                        high = lineBreak
                    } else if (labelBytesLeft > entryBytesLeft) {
                        low = end + 1
                    } else {
                        return String(bytes, start, entryLength, StandardCharsets.UTF_8)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun createFromStyle(i: Int, context: Context): CompositeAdapter {
            // Preconditions.checkArgument throws IllegalArgumentException when i is 0.
            Preconditions.checkArgument(i != 0, "Cannot create a CalendarItemStyle with a styleResId of 0")
            val obtainStyledAttributes = context.obtainStyledAttributes(i, MaterialR.styleable.MaterialCalendarItem)
            val dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, 0)
            val dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(2, 0)
            val dimensionPixelOffset3 = obtainStyledAttributes.getDimensionPixelOffset(1, 0)
            val dimensionPixelOffset4 = obtainStyledAttributes.getDimensionPixelOffset(3, 0)
            // Rect takes left, top, right, bottom, so attribute index 0 becomes left, 2 becomes
            // top, 1 becomes right and 3 becomes bottom.
            val rect = Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4)
            MaterialResources.getColorStateList(context, obtainStyledAttributes, 4)
            MaterialResources.getColorStateList(context, obtainStyledAttributes, 9)
            MaterialResources.getColorStateList(context, obtainStyledAttributes, 7)
            obtainStyledAttributes.getDimensionPixelSize(8, 0)
            ShapeAppearanceModel.builder(context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0)).build()
            // Recycling here is fine because rect already holds copied int values that the checks
            // below read.
            obtainStyledAttributes.recycle()
            val calendarItemStyle = CompositeAdapter(6)
            // Any negative offset throws IllegalArgumentException after the instance has been
            // built.
            Preconditions.checkArgumentNonnegative(rect.left)
            Preconditions.checkArgumentNonnegative(rect.top)
            Preconditions.checkArgumentNonnegative(rect.right)
            Preconditions.checkArgumentNonnegative(rect.bottom)
            return calendarItemStyle
        }

        @JvmStatic
        fun createDefaultConfig(factory: MediaCodecFactory): SettingsData {
            // The first value is one hour ahead: 60 × 60 × 1000 = 3,600,000 ms added to the
            // current time. The factory argument is not read.
            return SettingsData(
                System.currentTimeMillis() + 60 * 60 * 1000,
                p_2(8, 2),
                FeatureFlags(true, false, false),
                10.0,
                1.2,
                60
            )
        }
    }

    fun resolveKind(i: Int): Int {
        // Only 7 maps to 6; every other input, including 6 and 0, maps to 3.
        return if (i == 7) 6 else 3
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(manager: PackageManager, s: String): Array<Signature>? {
        // Throws NameNotFoundException when no package named s is installed. The returned
        // signatures field can be null.
        return manager.getPackageInfo(s, PackageManager.GET_SIGNATURES).signatures
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any? {
        // Both branches throw IllegalStateException, so any fromJson call on this adapter fails
        // whatever the kind.
        return when (kind) {
            16 -> error("Input type used in output position")
            else -> error("Input type used in output position")
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, o: Any?) {
        // Kind 16 writes the RequestAd input (RequestInfo); any other kind writes the GetRemoteConfig
        // input (DeviceBody).
        when (kind) {
            16 -> {
                val value = o as RequestInfo
                writer.name("uid")
                StringAdapter.toJson(writer, customScalarAdapters, value.uid)
                // JSON keys do not match property names. For example, placementId is written as
                // "unit", appId as "pf", deviceToken as "adId", userData as "contextId" and
                // darkMode as "theme".
                val unit = value.placementId
                // An Absent optional writes neither key nor value. A Present one writes its key
                // even when it wraps null, which produces a JSON null.
                if (unit is Optional.Present) {
                    writer.name("unit")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, unit)
                }
                val pf = value.appId
                if (pf is Optional.Present) {
                    writer.name("pf")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, pf)
                }
                val lcl = value.locale
                if (lcl is Optional.Present) {
                    writer.name("lcl")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, lcl)
                }
                val tz = value.timezone
                if (tz is Optional.Present) {
                    writer.name("tz")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, tz)
                }
                val model = value.deviceModel
                if (model is Optional.Present) {
                    writer.name("model")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, model)
                }
                val osv = value.osVersion
                if (osv is Optional.Present) {
                    writer.name("osv")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, osv)
                }
                val sdkv = value.sdkVersion
                if (sdkv is Optional.Present) {
                    writer.name("sdkv")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, sdkv)
                }
                val appv = value.appVersion
                if (appv is Optional.Present) {
                    writer.name("appv")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, appv)
                }
                val size = value.screen
                if (size is Optional.Present) {
                    writer.name("size")
                    // The single screen value is wrapped in a one-element list because the adapter
                    // chain serializes a nullable list of objects.
                    InputAdapters.screenSize.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, Optional.Present(listOf(size.value)))
                }
                val loc = value.loc
                if (loc is Optional.Present) {
                    writer.name("loc")
                    NullableAnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters, loc)
                }
                val portrait = value.isPortrait
                if (portrait is Optional.Present) {
                    writer.name("portrait")
                    NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, portrait)
                }
                // timestamp is typed as Any, so NullableAnyAdapter writes whatever value it holds
                // as-is.
                val reqAt: Optional<Any?> = value.timestamp
                if (reqAt is Optional.Present) {
                    writer.name("reqAt")
                    NullableAnyAdapter.present().toJson(writer, customScalarAdapters, reqAt)
                }
                val channel = value.channel
                if (channel is Optional.Present) {
                    writer.name("channel")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, channel)
                }
                val adId = value.deviceToken
                if (adId is Optional.Present) {
                    writer.name("adId")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, adId)
                }
                val contextId = value.userData
                if (contextId is Optional.Present) {
                    writer.name("contextId")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, contextId)
                }
                val from = value.from
                if (from is Optional.Present) {
                    writer.name("from")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, from)
                }
                val theme = value.darkMode
                if (theme is Optional.Present) {
                    writer.name("theme")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, theme)
                }
            }
            else -> {
                // uid, deviceToken and displayTag are always written, under the keys "uid", "sdkv"
                // and "tagHash".
                val value = o as DeviceBody
                writer.name("uid")
                StringAdapter.toJson(writer, customScalarAdapters, value.uid)
                writer.name("sdkv")
                StringAdapter.toJson(writer, customScalarAdapters, value.deviceToken)
                writer.name("tagHash")
                StringAdapter.toJson(writer, customScalarAdapters, value.displayTag)
                val metaInfo = value.platform
                writer.name("metaInfo")
                // The casts to Optional.Present throw ClassCastException if platform or
                // sdkInitialized is Absent, so both must be Present for this branch to finish.
                NullableStringAdapter.present().toJson(writer, customScalarAdapters, metaInfo as Optional.Present)
                val production = value.sdkInitialized
                writer.name("production")
                NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, production as Optional.Present)
                val bsdkv = value.userAgent
                if (bsdkv is Optional.Present) {
                    writer.name("bsdkv")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, bsdkv)
                }
                val externalUid = value.externalUid
                if (externalUid is Optional.Present) {
                    writer.name("externalUid")
                    NullableStringAdapter.present().toJson(writer, customScalarAdapters, externalUid)
                }
            }
        }
    }

    override fun supportsFormat(format: TrackFormat): Boolean = false

    override fun getSupportLevel(format: TrackFormat): Int {
        return 1
    }

    override fun parseConfig(factory: MediaCodecFactory, json: JSONObject): SettingsData {
        return createDefaultConfig(factory)
    }

    /**
     * Behaves as an iterator with no elements: next is always false and both getters throw
     * NoSuchElementException.
     */
    override fun next(): Boolean = false

    override fun getDurationUs(): Long {
        throw NoSuchElementException()
    }

    override fun getTimestampUs(): Long {
        throw NoSuchElementException()
    }

    override fun createSubtitleParser(format: TrackFormat): SubtitleParser {
        // Throws IllegalStateException for every format, consistent with supportsFormat always
        // returning false.
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun getPriority(options: EncodeOptions): Int = 1

    override fun encodeGif(o: Any, file: File, options: EncodeOptions): Boolean {
        // Either cast throws ClassCastException if the resource does not hold a GifDrawable, and
        // the IOException handler below does not catch that.
        val drawable = (o as Resource<*>).get() as GifDrawable
        return try {
            // asReadOnlyBuffer gives a view with its own position, so writing the file does not
            // move the decoder's buffer position.
            ByteBufferUtil.toFile((drawable.state.frameLoader as GifFrameLoader).decoder.data.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // Failures are logged only when the "GifEncoder" tag is loggable at WARN, but false is
            // returned either way.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    /**
     * Throws ClassCastException if o is not a MutableList.
     */
    override fun clearList(o: Any) { (o as MutableList<*>).clear() }

    override fun createPlaylistParser(playlist: MultivariantPlaylist, previous: MediaPlaylist?): Parser =
        PlaylistParser(playlist, previous)

    // Lazily creates the shared registry, guarded by this instance's lock.
    fun getSharedRegistry(): SharedRegistry {
        // The first read takes no lock, so once the registry exists, callers return it without
        // synchronizing.
        val current = SharedRegistry.instance
        if (current == null) {
            synchronized(this) {
                // Re-reading inside the lock means that if another caller synchronized on this
                // same instance created the registry first, that registry is returned rather than
                // replaced.
                var created = SharedRegistry.instance
                if (created == null) {
                    created = SharedRegistry()
                    SharedRegistry.instance = created
                }
                return created
            }
        }
        return current
    }

    override fun createDefault(): Parser = PlaylistParser(MultivariantPlaylist.EMPTY, null)

    override fun get(): Any {
        val remoteConfigManager = RemoteConfigManager.getInstance()
        // Throws NullPointerException if getInstance returns null.
        java.util.Objects.requireNonNull(remoteConfigManager)
        return remoteConfigManager
    }

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, o: Any) {
        // o must be a ByteBuffer, or the cast throws ClassCastException before the extractor is
        // touched.
        extractor.setDataSource(ByteBufferMediaSource(o as ByteBuffer))
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, o: Any) {
        retriever.setDataSource(ByteBufferMediaSource(o as ByteBuffer))
    }

    /**
     * Rethrows the exception, so no replacement data is ever produced and the corruption
     * propagates to the caller.
     */
    override fun handleCorruption(e: CorruptionException): Any = throw e

    override fun getSummary(preference: Preference): CharSequence? {
        val editTextPreference = preference as EditTextPreference
        // TextUtils.isEmpty is true for both null and "", so either case shows the not_set string.
        return if (!TextUtils.isEmpty(editTextPreference.text)) {
            editTextPreference.text
        } else {
            editTextPreference.context.getString(R.string.not_set)
        }
    }

    override fun getCenterStart(targetView: View, helper: OrientationHelper): Int {
        val start = helper.getDecoratedStart(targetView)
        // Example: a decorated start of 100 and a measurement of 50 give 100 + 25 = 125. Integer
        // division drops a half pixel for odd sizes.
        return start + helper.getDecoratedMeasurement(targetView) / 2
    }

    override fun getCenterEnd(helper: OrientationHelper): Int {
        val end = helper.startAfterPadding
        // Example: a start after padding of 16 and a total space of 1000 give 16 + 500 = 516.
        return end + helper.totalSpace / 2
    }

    /**
     * Collapses runs of frames repeated by recursion, copying a repeated run at most 10 times.
     *
     * @param elemsList The stack trace to trim.
     * @return The trimmed trace, or [elemsList] itself when nothing was removed.
     */
    override fun trimRecursiveStack(elemsList: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it was last seen, and is updated after every step.
        val previousElemOccurrences: MutableMap<StackTraceElement, Int> = HashMap()
        // Output goes into a separate copy so that range comparisons keep reading the untouched
        // input.
        val elems = elemsList.copyOf()
        var writeIndex = 0
        var stackDepth = 1 // When 1, it is recursing once.
        var i = 0
        // Example: a two-frame run repeated 12 times (24 frames) keeps the first run as pushed
        // frames and copies 9 more while stackDepth rises from 1 to 10. The last 2 runs are
        // skipped, so the output has 20 frames.
        while (i < elemsList.size) {
            val elem = elemsList[i]
            val elemIndex = i
            val previousElemLine = previousElemOccurrences[elem]
            var shouldPush = true
            if (previousElemLine != null) {
                // This frame was seen before; check whether the frames since then repeat here.
                val stackOffset = i - previousElemLine
                // If a run would extend past the end of the array, the frame is pushed like any
                // other frame.
                if (i + stackOffset <= elemsList.size) {
                    shouldPush = false
                    var rangesEqual = true
                    for (j in 0 until stackOffset) {
                        if (elemsList[previousElemLine + j] != elemsList[i + j]) {
                            rangesEqual = false
                            break
                        }
                    }
                    if (rangesEqual) {
                        if (stackDepth < 10) { // Copy the stack while recursion is less than 10.
                            System.arraycopy(elemsList, i, elems, writeIndex, stackOffset)
                            writeIndex += stackOffset
                            ++stackDepth
                        }
                        // Skips the rest of the matched run. The ++i at the bottom moves past its
                        // final frame, whether or not the run was copied.
                        i += stackOffset - 1
                    } else {
                        shouldPush = true
                    }
                }
            }
            if (shouldPush) {
                elems[writeIndex++] = elemsList[i]
                stackDepth = 1
            }
            // Records elemIndex, the index before any skip, so a later match measures its distance
            // from where this run started.
            previousElemOccurrences[elem] = elemIndex
            ++i
        }
        @Suppress("UNCHECKED_CAST")
        val result = elems.copyOf(writeIndex) as Array<StackTraceElement>
        // When nothing was dropped, writeIndex equals the input size and the original array is
        // returned instead of the copy.
        return if (writeIndex < elemsList.size) result else elemsList
    }

    fun loadAd(s: String, bannerView: BannerAdView2, backfill: BackfillAdHandler, onResult: (Int, String) -> Unit) {
        // Calls from other threads re-post the same call to the main looper and return
        // immediately, so onResult may fire later on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { loadAd(s, bannerView, backfill, onResult) }
            return
        }

        val size = bannerView.adSize

        // An explicit adSize, a detached view or an already measured view lets the ad be created
        // at once.
        if (size != null) {
            createAdView(s, bannerView, backfill, onResult)
            return
        }

        if (bannerView.parent == null) {
            createAdView(s, bannerView, backfill, onResult)
        } else if (bannerView.width != 0 && bannerView.height != 0) {
            createAdView(s, bannerView, backfill, onResult)
        } else {
            // An attached but unmeasured view defers creation to a global layout listener, so the
            // view's pixel size is known by then.
            bannerView.viewTreeObserver.addOnGlobalLayoutListener(
                BannerLayoutListener(this, s, bannerView, backfill, onResult)
            )
        }
    }

    fun createAdView(s: String, bannerView: BannerAdView2, backfill: BackfillAdHandler, onResult: (Int, String) -> Unit) {
        val amt = bannerView.adSize
        // Size choice: a positive explicit adSize wins. Otherwise pixels become dp, so 1080×150 px
        // at density 3.0 gives 360×50. An unmeasured view falls back to AdSize.BANNER.
        val size = if (amt != null && amt.width.toInt() > 0 && amt.height.toInt() > 0) {
            AdSize(amt.width.toInt(), amt.height.toInt())
        } else {
            val w = bannerView.width
            val h = bannerView.height
            if (w <= 0 || h <= 0)
                AdSize.BANNER
            else {
                val density = bannerView.context.resources.displayMetrics.density

                AdSize((w / density).toInt(), (h / density).toInt())
            }
        }

        val adView = AdView(bannerView.context).apply {
            this.adUnitId = s
            this.adSize = size
            // The listener receives this adapter, the new AdView, the backfill handler, the chosen
            // size and the callback.
            this.adListener = BannerAdListener(this@CompositeAdapter, this, bannerView, backfill, size, onResult)
        }

        try {
            adView.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            // Only exceptions thrown synchronously by loadAd reach this handler. They are reported
            // through onResult with code 0, and a null message becomes "Unknown error".
            onResult.invoke(0, e.message ?: "Unknown error")
        }
    }
}
