/*
 * A single class that acts as many small helpers, each chosen by which constructor built it. Every
 * instance holds two untyped slots, first and second, plus a kind tag. Each constructor fills the
 * slots for one role, and most methods cast both slots to the types their role expects. Calling a
 * method on a holder built for another role therefore fails with a ClassCastException or a
 * null-pointer exception. The roles include forwarding media-source events to a handler, creating
 * asynchronous codec adapters and keeping a growable position array with tracked entries. They
 * also cover dispatching camera callbacks, wrapping action-mode callbacks, clearing or sending
 * crash reports and collecting emoji spans.
 */
package app.core

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.media.MediaCodec
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Trace
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.util.Pair
import android.util.SparseIntArray
import android.view.ActionMode
import android.view.Choreographer
import android.view.Menu
import android.widget.EditText

import androidx.lifecycle.f0_2
import androidx.recyclerview.widget.b2_2
import androidx.work.t_2
import androidx.work.u_2

import player.AdropSdk
import player.CodecSelection
import player.ConfigFailure
import player.LoadErrorTask
import player.LoadEventTask
import player.PeriodEventTask
import player.RendererListener
import player.SourceHolder
import player.TrackRenderer

import com.apollographql.apollo3.exception.ApolloWebSocketClosedException
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraView

import app.dispatch2.AudioOutputSink
import app.dispatch2.AudioSinkBuilder
import app.dispatch2.AudioTrackRenderer

import crash.CrashController
import crash.ResourceLookup

import coroutine.CompletionSignal

import result.EmptyResult

import emoji.BillingHolder
import emoji.EmojiGlyph
import emoji.EmojiSpannable
import emoji.GlyphSpan

import playlist.MainPlaylist
import playlist.MediaPlaylistRef
import playlist.ParserFactory

import state.AdRequestHelper

import delegate.DelegateImpl
import delegate.FadeEndListener

import loader.DataSourceStep

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Matcher

import source.LoadInfo
import source.MediaData
import source.PeriodId
import source.SourceEventListener

import manifest.ManifestReader

import lifecycle.bridge.InsetsRequest
import lifecycle.bridge.MessageChannel
import lifecycle.bridge.ViewSupport

import util.Checks
import util.DeviceInfo
import util.HandlerRef

import socket.SocketConnection

import drm.DrmEventListener

import codec.AdapterFactory
import codec.AsyncCodecAdapter
import codec.AsyncEnqueuer
import codec.CodecConfig
import codec.InputEnqueuer
import codec.ThreadSupplier

import modecallback.CallbackAdapter
import modes.SupportMode
import menu.MenuWrapper
import menu.SupportMenu
import collection.SimpleMap

import crashfiles.CrashFiles
import crashfiles.ReportFiles

import camerasize.StreamSize
import cameraframe.FrameData
import cameragesture.FocusGesture
import tasks.FrameTask

import format.ReflectionFormatter
import listener.MainThreadListener
import entry.StoredEntry

import emojiedit.EmojiEditWatcher
import emojiedit.EmojiEditables

import support.ProcessorChain
import support.Strings
import audioproc.SampleProcessor
import media.MimeKinds
import enqueue.SyncEnqueuer

import videorender.VideoTrackRenderer
import textrender.TextTrackRenderer
import metadatarender.MetadataTrackRenderer
import motionrender.MotionTrackRenderer
import imagerender.ImageDecoding
import imagerender.ImageTrackRenderer

import modelload.LoadRequest
import steps.ChainStep
import filter.FilteredParser
import future.ResultFuture

class MultiTypeHolder : SourceEventListener, DrmEventListener, u_2, SuccessContinuation<Any?, Any?>, BillingHolder,
    ParserFactory, com.bumptech.glide.load.data.c_2, AdapterFactory {
    /**
     * Holds the primary object of the current role. In some roles it starts as null and is filled
     * lazily, such as the emoji spannable or the position array.
     */
    @JvmField
    var first: Any? = null
    /**
     * Holds the secondary object of the role, often the owner that receives events (a CameraView,
     * a DelegateImpl, a CrashController or a DataSourceStep).
     */
    @JvmField
    var second: Any? = null
    /**
     * Selects behaviour only in clear() and in the constructors. It is fixed at construction time.
     */
    @JvmField
    val kind: Int

    constructor(b3: Context, kind: Int) {
        this.kind = kind

        // Kind 8 pairs the context with a CodecSelection, which buildRenderers later reads. Kind
        // 13 leaves second untouched, so it stays null.
        when (kind) {
            8 -> {
                first = b3
                second = CodecSelection(b3, 1)
            }
            13 -> {
                first = b3
            }
            else -> {
                first = b3
                second = null
            }
        }
    }
    /**
     * Generic constructor. The caller takes on the duty of passing slot values that match the
     * methods it will call for this kind.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }
    /**
     * The Boolean parameter is not stored. It only separates this overload from the three-argument
     * one above.
     */
    constructor(second: Any?, flag: Boolean, first: Any?, kind: Int) {
        this.kind = kind
        this.second = second
        this.first = first
    }
    /**
     * Both slots stay null, so only methods that fill the slots lazily, such as handleEmoji or
     * getList, are usable right after this constructor.
     */
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    /**
     * The Byte parameter is not stored. It only picks this overload, and number chooses which pair
     * of fresh, empty objects fills the slots.
     */
    constructor(byte: Byte, number: Int) {
        kind = number
        when (number) {
            // Both slots must be assigned before dispatchWorkResult runs, because that method
            // casts first and second straight away.
            12 -> {
                first = f0_2<Any>()
                second = ResultFuture<Any>()
                dispatchWorkResult(u_2.E8)
            }
            6 -> {
                first = SparseIntArray()
                second = SparseIntArray()
            }
            14 -> {
                // The DataOutputStream writes into the same 512-byte-initial buffer held in first,
                // so bytes written through second can be read back from first.
                first = ByteArrayOutputStream(512)
                second = DataOutputStream(first as ByteArrayOutputStream)
            }
            20 -> {
                // Looper.myLooper() returns null on a thread that has no looper, so second can be
                // null here.
                first = Choreographer.getInstance()
                second = Looper.myLooper()
            }
            18 -> {
                first = AtomicInteger()
                second = AtomicInteger()
            }
            else -> {
                first = Rect()
                second = Rect()
            }
        }
    }

    /**
     * Pairs the listener with a handler on the main looper so that work can be posted to the main
     * thread.
     */
    constructor(listener: MainThreadListener) {
        kind = 26
        this.second = Handler(Looper.getMainLooper())
        this.first = listener
    }

    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        kind = 1

        this.first = cryptoInfo
        // A zero pattern is paired with the given CryptoInfo, and the pattern can be filled in
        // later.
        this.second = android.media.MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    constructor(view: CameraView) {
        kind = 0

        this.second = view
        // The logger is tagged with this class's simple name. The camera dispatch methods log
        // through it before posting work to the view.
        this.first = CameraLog.create(
            MultiTypeHolder::class.java.simpleName
        )
    }

    constructor(entry: StoredEntry) {
        kind = 19
        this.second = entry
    }

    /**
     * Reads the context from another holder's first slot and works out a development-platform
     * label in first, with an optional version string in second. First it looks up a named string
     * resource. A non-zero id means that label plus the resource's text as the version. Otherwise
     * it probes a known asset file, and if the file can be opened the label is set with no
     * version. If neither check matches, both slots are null.
     */
    constructor(source: MultiTypeHolder) {
        kind = 3

        val context = source.first as Context
        val stringId: Int = ResourceLookup.identifier(context, "com.google.firebase.crashlytics.unity_version", "string")

        if (stringId != 0) {
            this.first = "Unity"
            val unityVersionString = context.resources.getString(stringId)
            this.second = unityVersionString
            val message = Strings.concat("Unity Editor version is: ", unityVersionString)
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
        } else {
            // Opening the asset is the only check made. The stream is closed at once, and any
            // IOException counts as absent.
            if (context.assets != null) {
                val isFlutter = try {
                    val stream: InputStream? = context.assets.open("flutter_assets/NOTICES.Z")
                    stream?.close()
                    true
                } catch (e1: IOException) {
                    false
                }

                if (isFlutter) {
                    this.first = "Flutter"
                    this.second = null
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                    }
                    // The early return skips the reset below, which would otherwise clear the
                    // label just set.
                    return
                }
            }
            this.first = null
            this.second = null
        }
    }

    /**
     * Registers an emoji watcher on the field and then installs a shared editable factory. The
     * watcher is stored in second.
     */
    constructor(editText: EditText) {
        kind = 28
        this.first = editText

        val watcher = EmojiEditWatcher(editText).also {
            this.second = it
        }
        editText.addTextChangedListener(watcher)

        // Double-checked lock, so that only one shared factory is created even when several fields
        // are set up at the same time on different threads.
        if (EmojiEditables.instance == null) {
            synchronized(EmojiEditables.lock) {
                if (EmojiEditables.instance == null) {
                    val factory = EmojiEditables()
                    try {
                        // The class lookup uses initialize=false, so the class is loaded but its
                        // static setup does not run.
                        EmojiEditables.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false, EmojiEditables::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the watcher class stays unset when it cannot be loaded
                    }
                    // The factory is published even when the class lookup failed, so setup always
                    // completes.
                    EmojiEditables.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditables.instance)
    }

    /**
     * Builds parallel colour and stop arrays. The positions list must have at least as many
     * entries as colors, and its elements must be Int and Float, or indexing or the casts throw.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        kind = 27

        val size = colors.size
        this.first = IntArray(size)
        this.second = FloatArray(size)
        for (i in 0 until size) {
            (first as IntArray)[i] = colors[i] as Int
            (second as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Two colours with stops at 0 and 1. For example, (red, blue) blends evenly across the whole
     * range.
     */
    constructor(start: Int, end: Int) {
        kind = 27
        this.first = intArrayOf(start, end)
        this.second = floatArrayOf(0f, 1f)
    }

    /**
     * Three colours with the middle one placed at the halfway stop 0.5.
     */
    constructor(start: Int, middle: Int, stop: Int) {
        kind = 27
        this.first = intArrayOf(start, middle, stop)
        this.second = floatArrayOf(0f, 0.5f, 1f)
    }

    constructor(matcher: Matcher, input: String?) {
        kind = 11
        this.first = matcher
    }

    /**
     * The thread supplier in first feeds the AsyncCodecAdapter in createAdapter. The one in second
     * feeds the AsyncEnqueuer.
     */
    constructor(trackType: Int) {
        kind = 29

        val callbackThreads = ThreadSupplier(trackType, 0)
        val queueingThreads = ThreadSupplier(trackType, 1)

        this.first = callbackThreads
        this.second = queueingThreads
    }

    /**
     * Kind 7 keeps the existing array and marks every slot as -1, the empty value that
     * ensureCapacity, insertGap and removeRange also use. Other kinds drop both references.
     */
    fun clear() {
        when (kind) {
            7 -> {
                (first as IntArray?)?.fill(-1)
                second = null
            }
            else -> {
                first = null
                second = null
            }
        }
    }

    /**
     * Assumes first holds a SparseIntArray, as in kind 6. Only that map is cleared, not the one in
     * second.
     */
    fun clear2() {
        (first as SparseIntArray).clear()
    }

    /**
     * Like the other source-event callbacks, it maps the ids through eventParameters and silently
     * drops the event when the period is not found. Otherwise it posts a task to the event handler
     * so that listeners run on that handler's thread.
     */
    override fun onUpstreamDiscarded(windowIndex: Int, periodId: PeriodId?, data: MediaData?) {
        val pair = eventParameters(windowIndex, periodId)
        if (pair != null) {
            ((second as AdropSdk).eventHandler as HandlerRef).post(PeriodEventTask(this, pair, data, 1))
        }
    }

    /**
     * Creates the codec by name and picks how input buffers are queued from the SDK level and mime
     * type. Below SDK 34, or on SDK 34 with a non-video format, an AsyncEnqueuer on its own thread
     * is used with configure flags 0. Otherwise a SyncEnqueuer is used with flags 4. For example,
     * SDK 34 with an audio format takes the first branch, and SDK 34 with video takes the second.
     */
    @Throws(IOException::class)
    override fun createAdapter(config: CodecConfig): AsyncCodecAdapter {
        val codecName = config.codecInfo.name
        var adapter: AsyncCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            // The trace section only covers codec creation and adapter construction. It is closed
            // before configure, so configure time is not counted.
            Trace.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            val format = config.format
            val sdkInt = DeviceInfo.sdkInt
            val enqueuer: InputEnqueuer
            val flags: Int
            if (sdkInt < 34 || sdkInt < 35 && !MimeKinds.isVideo(format.sampleMimeType)) {
                enqueuer = AsyncEnqueuer(codec, (second as ThreadSupplier).get() as HandlerThread)
                flags = 0
            } else {
                enqueuer = SyncEnqueuer(codec)
                flags = 4
            }
            adapter = AsyncCodecAdapter(codec, (first as ThreadSupplier).get() as HandlerThread, enqueuer)
            Trace.endSection()
            AsyncCodecAdapter.configure(adapter, config.mediaFormat, config.surface, config.crypto, flags)
            return adapter
        } catch (e1: Exception) {
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e1
        }
    }

    /**
     * The failure is reported only when this request is still the generator's current loading
     * request. The identity check makes late results from a replaced request get ignored.
     */
    override fun c(exception: Exception) {
        val generator = second as DataSourceStep
        val request = first as LoadRequest
        val loading = generator.loadingData
        if (loading != null && loading === request) {
            val fetcher = request.fetcher
            generator.callback.onFetchFailed(generator.originalKey, exception, fetcher, fetcher.d())
        }
    }

    /**
     * Wraps the parser made by the inner factory in first, together with the list held in second,
     * so every parser this factory returns is built the same way.
     */
    override fun createParser(playlist: MainPlaylist, previous: MediaPlaylistRef): ManifestReader {
        return FilteredParser(
            6,
            (first as ParserFactory).createParser(playlist, previous),
            (second as List<*>))
    }

    override fun onLoadError(
        windowIndex: Int, periodId: PeriodId?,
        loadInfo: LoadInfo?, data: MediaData?, error: IOException?,
        wasCanceled: Boolean) {
        val pair = eventParameters(windowIndex, periodId)
        if (pair != null) {
            ((second as AdropSdk).eventHandler as HandlerRef).post(
                LoadErrorTask(this, pair, loadInfo, data, error, wasCanceled, 0)
            )
        }
    }

    /**
     * Glyphs with flag bit 4 set are skipped, but true is still returned so processing continues.
     * The spannable is created lazily on the first glyph that needs a span.
     */
    override fun handleEmoji(text: CharSequence, start: Int, end: Int, glyph: EmojiGlyph): Boolean {
        if (glyph.flags and 4 > 0) return true

        if (first == null) {
            // A text that is already Spannable is wrapped directly. Otherwise its content is
            // copied into a new SpannableString so spans can be attached.
            first = EmojiSpannable(if (text is Spannable) text else SpannableString(text))
        }
        val span = GlyphSpan(glyph)
        (first as EmojiSpannable).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return true
    }

    override fun createParser(): ManifestReader {
        return FilteredParser(6,
            (first as ParserFactory).createParser(),
            second as List<*>)
    }

    override fun onLoadStarted(
        windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo?,
        data: MediaData?
    ) {
        val pair = eventParameters(windowIndex, periodId)
        if (pair != null) {
            ((second as AdropSdk).eventHandler as HandlerRef).post(
                LoadEventTask(this, pair, loadInfo, data, 0)
            )
        }
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        periodId: PeriodId?,
        loadInfo: LoadInfo?,
        data: MediaData?
    ) {
        val pair = eventParameters(windowIndex, periodId)
        if (pair != null) {
            ((second as AdropSdk).eventHandler as HandlerRef).post(
                LoadEventTask(this,
                    pair,
                    loadInfo,
                    data,
                    1)
            )
        }
    }

    /**
     * Returns null when handleEmoji never attached a span, so callers can tell that nothing was
     * changed.
     */
    override fun getResult(): EmojiSpannable? {
        return first as EmojiSpannable?
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, periodId: PeriodId?, data: MediaData?) {
        val pair = eventParameters(windowIndex, periodId)
        if (pair != null) {
            ((second as AdropSdk).eventHandler as HandlerRef).post(
                PeriodEventTask(this,
                    pair,
                    data,
                    0)
            )
        }
    }

    /**
     * Handles a successful fetch for this request, ignoring it when another request has replaced
     * it. Cacheable, non-null data is stored on the generator and the work is rescheduled so the
     * cache write happens first. Otherwise the data goes straight to onFetchReady.
     */
    override fun l(data: Any?) {
        val generator = second as DataSourceStep
        val request = first as LoadRequest
        val loading = generator.loadingData
        if (loading != null && loading === request) {
            val strategy = generator.helper.diskStrategy
            if (data != null && strategy.isDataCacheable(request.fetcher.d())) {
                generator.dataToCache = data
                generator.callback.reschedule(2)
                // Returning here keeps onFetchReady from running twice. It will run after the
                // rescheduled cache step.
                return
            }

            val fetcher = request.fetcher
            generator.callback.onFetchReady(request.sourceKey, data, fetcher, fetcher.d(),
                generator.originalKey)
        }
    }
    override fun onLoadCanceled(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo?, data: MediaData?) {
        val pair = eventParameters(windowIndex, periodId)
        if (pair != null) {
            ((second as AdropSdk).eventHandler as HandlerRef).post(LoadEventTask(this, pair,
                loadInfo, data,
                2)
            )
        }
    }

    /**
     * Creates an empty marker file named by first inside the crash files' base directory. An
     * IOException is logged instead of being thrown.
     */
    fun createMarker() {
        val name = first as String?
        try {
            val files = second as CrashFiles
            File(files.baseDir as File, name).createNewFile()
        } catch (e1: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $name", e1)
        }
    }

    /**
     * Returns six renderers in a fixed order: video, audio, text, metadata, motion and image. The
     * context and CodecSelection come from a kind 8 holder. Text and metadata renderers get the
     * handler's looper for their output.
     */
    fun buildRenderers(
        handler: Handler,
        videoListener: RendererListener,
        audioListener: RendererListener,
        textListener: RendererListener,
        metadataListener: RendererListener
    ): Array<TrackRenderer> {
        val list = ArrayList<TrackRenderer>()
        val context = first as Context
        val selection = second as CodecSelection
        list.add(VideoTrackRenderer(context, selection, handler, videoListener))
        val builder = AudioSinkBuilder(context)
        // The builder is single-use. The state check throws if it has already been built, and the
        // flag is set before defaults are filled in.
        Checks.checkState(!builder.built)
        builder.built = true
        if (builder.processorChain == null) {
            builder.processorChain = ProcessorChain(emptyArray<SampleProcessor>())
        }
        if (builder.capabilities == null) {
            // Default capabilities are a kind 13 holder that carries only the context.
            builder.capabilities = MultiTypeHolder(context, 13)
        }
        val sink = AudioOutputSink(builder)
        list.add(AudioTrackRenderer(context, selection, handler, audioListener, sink))
        val looper = handler.looper
        list.add(TextTrackRenderer(textListener, looper))
        val looper1 = handler.looper
        list.add(MetadataTrackRenderer(metadataListener, looper1))
        list.add(MotionTrackRenderer())
        list.add(ImageTrackRenderer(ImageDecoding.DEFAULT))
        return list.toTypedArray()
    }

    /**
     * Passes the state to the object in first, then settles the future in second. A t_2 state
     * completes it with that state, an r_2 state fails it with the state's g value, and any other
     * state leaves it pending.
     */
    fun dispatchWorkResult(state: AdRequestHelper) {
        val future = second as ResultFuture<Any>
        (first as f0_2<Any>).g(state)
        if (state is t_2) {
            future.complete(state)
            return
        }
        if (state is androidx.work.r_2) {
            future.fail(state.g)
        }
    }

    /**
     * Opens a gap of right slots at index left. It shifts later entries up, fills the gap with -1
     * and moves every tracked item at or after left up by right. For example, left 2 and right 3
     * move the value at index 2 to index 5, and a tracked item at 4 becomes 7. Nothing happens
     * when the array is missing or left is past its end.
     */
    fun insertGap(left: Int, right: Int) {
        val current = first as IntArray? ?: return
        if (left >= current.size) { return }

        // Growing first makes room for the shifted values, so the copy below must read the array
        // again instead of using current.
        ensureCapacity(left + right)
        val grown = first as IntArray
        grown.copyInto(grown, left + right, left, grown.size - right)
        (first as IntArray).fill(-1, left, left + right)

        val tracker = second as ArrayList<b2_2>? ?: return
        // The reverse loop matches removeRange. Each tracked item is checked once against the
        // original left.
        for (k in tracker.size - 1 downTo 0) {
            val item = tracker[k]
            if (item.a >= left) {
                item.a += right
            }
        }
    }

    /**
     * Closes a run of right slots starting at left. Later values shift down, the freed tail is
     * filled with -1, and tracked items are updated. Items inside the removed run are dropped, and
     * items after it move down by right. For example, left 2 and right 3 drop an item at 3 and
     * move one at 6 to 3.
     */
    fun removeRange(left: Int, right: Int) {
        val current = first as IntArray? ?: return

        if (left >= current.size) { return }

        ensureCapacity(left + right)
        val grown = first as IntArray
        grown.copyInto(grown, left, left + right, grown.size)
        val cleared = first as IntArray
        cleared.fill(-1, cleared.size - right, cleared.size)

        val tracker = second as ArrayList<b2_2>? ?: return
        // Iterating from the end keeps removeAt from shifting items that have not been visited
        // yet.
        for (k in tracker.size - 1 downTo 0) {
            val item = tracker[k]
            if (item.a >= left) {
                if (item.a < left + right) {
                    tracker.removeAt(k)
                } else {
                    item.a -= right
                }
            }
        }
    }

    /**
     * Reads the preview stream size and throws if it is null. When the size equals the view's p
     * value, the change is logged and nothing is posted. Otherwise it posts a CameraUiTask to the
     * view's j_2, so the follow-up runs there instead of on the calling thread.
     */
    fun canStart() {
        val logger: CameraLog = first as CameraLog
        val cameraView: CameraView = second as CameraView
        val previewSize: StreamSize = cameraView.o.j(3)
            ?: throw RuntimeException("Preview stream size should not be null here.")
        if (previewSize.equals(cameraView.p)) {
            logger.log(1,
                "onCameraPreviewStreamSizeChanged:",
                "swallowing because the preview size has not changed.",
                previewSize
            )
            return
        }
        logger.log(1,
            "onCameraPreviewStreamSizeChanged: posting a requestLayout call.",
            "Preview stream size:",
            previewSize
        )
        cameraView.j_2.post(
            CameraUiTask(this, 4, 0.toByte())
        )
    }

    /**
     * Passes the destroy to the wrapped platform callback first, then tears down the delegate's
     * mode UI. That means cancelling any pending popup show, fading the mode view out, clearing
     * actionMode, requesting insets on the sub-decor and calling afterModeDestroyed.
     */
    fun onActionModeDestroyed(mode: SupportMode?) {

        val adapter = first as CallbackAdapter

        (adapter.callback as ActionMode.Callback)
            .onDestroyActionMode(adapter.wrap(mode))

        val delegate = second as DelegateImpl

        if (delegate.modePopup != null) {
            delegate.window.decorView
                .removeCallbacks(delegate.showModePopup)
        }

        if (delegate.modeView != null) {
            // The previous fade is cancelled so that two animators do not drive the same view's
            // alpha.
            val prev = delegate.fadeAnimator
            prev?.cancel()

            val anim = ViewSupport.animate(delegate.modeView!!)
            anim.alpha(0f)

            delegate.fadeAnimator = anim
            anim.setListener(FadeEndListener(this, 2))
        }

        delegate.actionMode = null
        val root = delegate.subDecor
        ViewSupport.animators
        InsetsRequest.request(root)
        delegate.afterModeDestroyed()
    }

    /**
     * Requests insets on the sub-decor, then forwards prepare to the platform callback. The menu
     * is wrapped through a cache keyed by the original menu, so repeated prepares reuse one
     * wrapper for each menu.
     */
    fun prepareActionMode(mode: SupportMode?, menu: Menu?): Boolean {

        val root = (second as DelegateImpl).subDecor
        ViewSupport.animators
        InsetsRequest.request(root)

        val adapter = first as CallbackAdapter

        val callback = adapter.callback as ActionMode.Callback
        val wrappedMode = adapter.wrap(mode)
        val menus = adapter.menus as SimpleMap<Any?, Any?>
        var menuWrapper = menus.get(menu) as Menu?

        if (menuWrapper == null) {
            menuWrapper = MenuWrapper(adapter.context as Context, menu as SupportMenu?)
            menus.put(menu, menuWrapper)
        }
        return callback.onPrepareActionMode(wrappedMode, menuWrapper)
    }

    /**
     * Keeps first at least minCapacity + 1 long, with every new slot set to -1. A missing array is
     * created with max(minCapacity, 10) + 1 slots, so minCapacity 4 gives 11. An existing array
     * doubles until its size exceeds minCapacity, so size 11 with minCapacity 15 becomes 22, and
     * old values are copied into the front.
     */
    fun ensureCapacity(minCapacity: Int) {
        val arr = first as IntArray?
        if (arr == null) {
            first = IntArray((minCapacity.coerceAtLeast(10)) + 1)
            (first as IntArray).fill(-1)
            return
        }
        if (minCapacity >= arr.size) {
            var newSize = arr.size
            while (newSize <= minCapacity) {
                newSize *= 2
            }
            first = IntArray(newSize)
            arr.copyInto(first as IntArray)
            (first as IntArray).fill(-1, arr.size)
        }
    }

    /**
     * Turns child-source event ids into the holder's ids. The window index is offset by
     * windowOffset, so index 1 with offset 2 becomes 3. A non-null period id is matched by window
     * sequence against the holder's period ids and given a uid pair of the holder's uid and the
     * period's uid. A null result tells the callers to drop the event. A null periodId passes
     * through as null.
     */
    fun eventParameters(windowIndex: Int,
                        periodId: PeriodId?): Pair<Int, PeriodId?>? {
        val holder = first as SourceHolder

        var mappedPeriodId: PeriodId? = null
        if (periodId != null) {
            for (i in 0 until holder.periodIds.size) {
                if ((holder.periodIds[i] as PeriodId).windowSequence == periodId.windowSequence) {
                    val periodUid = periodId.periodUid
                    val holderUid = holder.uid
                    ConfigFailure.count
                    mappedPeriodId = periodId.copyWithPeriodUid(Pair.create(holderUid, periodUid))
                    break
                }
            }
            if (mappedPeriodId == null) {
                return null
            }
        }
        return Pair.create(windowIndex + holder.windowOffset, mappedPeriodId)
    }

    /**
     * The completion signal is set before the channel closes, so anything waiting on the signal is
     * released even if closing throws. The closing exception carries the close code and reason.
     */
    fun onWebSocketClosed(webSocket: SocketConnection, code: Int, reason: String?) {
        (first as CompletionSignal).complete(EmptyResult.INSTANCE)
        val connectionError = ApolloWebSocketClosedException(
            "WebSocket Closed code='$code' reason='$reason'", null)

        (second as MessageChannel).close(connectionError)
    }

    /**
     * Creates the ReflectionFormatter over this holder on first use and reuses it afterwards.
     */
    fun getList(): List<*> {
        if (second == null) {
            second = ReflectionFormatter(this)
        }
        return second as ReflectionFormatter
    }

    /**
     * Logs the error, then posts a CameraUiTask carrying the exception to the view's j_2 so it is
     * handled there.
     */
    fun dispatchError(exception: CameraException) {
        (first as CameraLog).log(1, "dispatchError", exception)
        (second as CameraView).j_2.post(CameraUiTask(this, exception))
    }

    /**
     * Logs the frame time and the processor count, then hands the frame to a FrameTask on the
     * view's k executor. With no processors the frame is released at once, so it is not held while
     * nothing uses it.
     */
    fun dispatchFrame(frame: FrameData) {
        val logger = first as CameraLog
        val args = arrayOfNulls<Any>(4)
        args[0] = "dispatchFrame:"
        args[1] = frame.time()
        args[2] = "processors:"
        val cameraView = second as CameraView
        val processors: CopyOnWriteArrayList<*> = cameraView.s
        args[3] = processors.size
        logger.log(0, *args)
        if (processors.isEmpty()) {
            frame.release()
            return
        }
        cameraView.k.execute(FrameTask(this, false, frame, 2))
    }

    /**
     * Logs the focus result with its gesture and point, then posts a FocusEndTask to the view's
     * j_2.
     */
    fun dispatchFocusEnd(gestureType: FocusGesture?, success: Boolean, point: PointF?) {
        (first as CameraLog).log(1, "dispatchOnFocusEnd", gestureType, success, point)

        (second as CameraView).j_2.post(
            FocusEndTask(this, success, gestureType, point)
        )
    }

    companion object {
        @JvmStatic
        fun countRows(itemCount: Int, spanCount: Int): Int {
            var rows = 0
            var cells = 0
            for (i in 0 until itemCount) {
                cells++
                if (cells == spanCount) {
                    rows++
                    cells = 0
                } else if (cells > spanCount) {
                    rows++
                    cells = 1
                }
            }
            return if (cells > 0) rows + 1 else rows
        }
    }
    /**
     * When result is false, it deletes cached crash files from the base, session, priority and
     * native directories, marks unsent reports as handled and returns a completed task. When true,
     * it opens the collection gate and chains a ChainStep onto the task in first, running on the
     * controller's worker executor.
     */
    override fun then(result: Any?): Task<Any?> {
        val enabled = result as Boolean
        val controller = second as CrashController

        if (!(enabled)) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }

            val files = controller.fileStore
            val filter = CrashController.reportFilter
            // safeList is applied to each listFiles result, since File.listFiles returns null for
            // a missing or unreadable directory.
            val oldCrashFiles = CrashFiles
                .safeList(
                    (files.baseDir as File)
                        .listFiles(filter)
                ) as List<File>
            for (file in oldCrashFiles) {
                file.delete()
            }
            val reportFiles = (controller.sessionReports.store as ReportFiles).files
            ReportFiles.deleteAll(CrashFiles.safeList((reportFiles.sessionDir as File).listFiles()))
            ReportFiles.deleteAll(CrashFiles.safeList((reportFiles.priorityDir as File).listFiles()))
            ReportFiles.deleteAll(CrashFiles.safeList((reportFiles.nativeDir as File).listFiles()))

            // trySetResult does not throw when the task has already completed, so calling this
            // again is harmless.
            controller.unsentHandled.trySetResult(null)
            return Tasks.forResult<Any?>(null)
        }

        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }

        val gate = controller.collectionGate
        if (!enabled) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        (gate.approval as TaskCompletionSource<Any?>).trySetResult(null)

        // The follow-up runs only after the task in first succeeds. If that task fails, the
        // returned task fails too.
        return (first as Task<Any?>).onSuccessTask(
            controller.worker.executor,
            ChainStep(this, 15)
        ) as Task<Any?>
    }
}
