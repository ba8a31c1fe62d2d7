/*
 * Adapts one object to many callback, reader and factory interfaces, with each method casting
 * [target] to the kind of object it needs. Each constructor fixes [type] and fills [target],
 * either with an object it builds itself or with one passed in. Callers must therefore pair a
 * constructor with the methods that match what it stored, or the cast fails with a
 * ClassCastException when the method runs. Only onUrl and get branch on [type]; the other methods
 * rely on the runtime class of [target] alone, and the menu, video and zoom methods change state
 * held in that object.
 */
package app.wrapper

import android.content.ClipDescription
import android.content.Context
import android.graphics.Typeface
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import app.adrop.AdPlayerView
import app.adrop.BackgroundExceptionHandler
import app.adrop.UrlListener
import app.dispatch4.MultiTypeAdapter
import app.ui.ViewCallback
import nativead.NativeAd2
import ads.backfill.BackfillDataHandler
import audio.AudioApi29
import audio.AudioApi32
import audio.AudioConfig
import binding.Binding
import binding.BindingProvider
import channel.ChannelSource
import com.applovin.impl.o9_2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import compat.ContentInfoHolder
import encoding.JsonEncoderConfig
import encoding.JsonEncoderContext
import factory.Factory
import factory.InstanceFactory
import font.TypefaceCallback
import image.ByteReader
import input.PlatformContentInfo
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import loader.AdLoadedListener
import model.Entry
import provider.ValueProvider
import session.AdSessionController
import session.SessionHandler
import session.SessionManager
import settings.SettingsProvider
import storage.EventDatabaseHelper
import store.DataStore
import text.TitleTextHelper
import util.Checks
import util.DeviceInfo
import util.GrowableArray
import video.FrameListener
import video.VideoRenderer
import widget.ActionListener
import widget.ActionMenuHelper
import zoom.ZoomController
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.nio.channels.FileChannel
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

// Serves several unrelated roles; [type] selects which one applies to [target].
class TypedWrapper(val type: Int, z: Boolean) : MenuPresenter.Callback, ActionListener, ByteReader, ChannelSource, org.chromium.net.c_2, FrameListener, TypefaceCallback, UrlListener, Adapter<Any?>, Factory, Binding, ViewCallback {
    /**
     * Holds the delegate that every method casts, exposed to Java as a plain field; the secondary
     * constructors assign it after the primary constructor runs.
     */
    @JvmField
    var target: Any? = null

    constructor(i: Int) : this(i, false) {
        // Builds a fresh object for the given code: 7, 13 and 16 each get their own object, and
        // any other code falls through to DataStore(24).
        when (i) {
            7 -> {
                target = CopyOnWriteArrayList<Any>()
            }
            13 -> {
                target = MultiTypeAdapter(Entry::class.java, 13)
                val newSingleThreadExecutor = Executors.newSingleThreadExecutor()
                newSingleThreadExecutor.asCoroutineDispatcher()
                BackgroundExceptionHandler(this)
            }
            16 -> {
                target = GrowableArray(10)
            }
            else -> {
                target = DataStore(24)
            }
        }
    }

    /**
     * Caller picks both the code and the object, and nothing checks that they agree.
     */
    constructor(o: Any?, i: Int) : this(i, false) {
        target = o
    }

    /**
     * Uses code 11, which onUrl treats as "run this function" instead of handling a player click.
     */
    constructor(a: () -> Any?) : this(11, false) {
        target = a
    }

    override fun onUrl(url: String) {
        // Code 11 runs the stored function and ignores the URL; any other code assumes an
        // AdPlayerView and sets its click URL before handleClick, so the click handling can read
        // the new URL.
        if (type != 11) {
            val playerView = target as AdPlayerView
            playerView.clickUrl = url
            playerView.handleClick()
        } else {
            (target as () -> Any?).invoke()
        }
    }

    constructor(uri: Uri, clipDescription: ClipDescription, uri2: Uri) : this(20, false) {
        // The platform class is used only on API 25 or later; older devices get ContentInfoHolder
        // with the same three values.
        target = if (Build.VERSION.SDK_INT >= 25)
            PlatformContentInfo(uri, clipDescription, uri2)
        else
            ContentInfoHolder(uri, clipDescription, uri2, 8)
    }

    constructor(e: AudioConfig) : this(15, false) {
        val builder = AudioAttributes.Builder()
            .setContentType(0)
            .setFlags(0)
            .setUsage(1)
        // Each API-specific setter runs only on SDK levels that have it; older devices keep just
        // the three settings applied above.
        val sdk = DeviceInfo.SDK_INT
        if (sdk >= 29) {
            AudioApi29.setCapturePolicy(builder, 1)
        }
        if (sdk >= 32) {
            AudioApi32.setSpatialization(builder, 0)
        }
        target = builder.build()
    }

    constructor(b: UUID?, i: Int, bs: ByteArray?) : this(0, false) {
        target = b
    }

    constructor(b: Adapter<*>) : this(17, false) {
        target = b
    }

    fun loadNativeAd(unitId: String, host: NativeAd2, backfill: BackfillDataHandler, callback: (Int, String) -> Unit) {
        // Ad loading must run on the main thread, so a call from another thread re-posts itself
        // with the same arguments and returns at once, and the callback then fires later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { loadNativeAd(unitId, host, backfill, callback) }
        } else {
            val context = host.webView.context
            val loader = AdLoader.Builder(context, unitId)
                .forNativeAd(AdLoadedListener(4, this, backfill))
                .withAdListener(NativeAdFailureListener(callback, host, 1))
                .build()
            // Exceptions thrown synchronously by loadAd go to callback with code 0 and the
            // message, or a fixed text when the message is null; asynchronous load failures reach
            // the listener attached above.
            try {
                loader.loadAd(AdRequest.Builder().build())
            } catch (e: Exception) {
                callback.invoke(0, e.message ?: "Unknown error")
            }
        }
    }

    override fun notifyFirstFrame() {
        val owner = target as VideoRenderer
        // Fails fast when no surface is set, before anything is posted.
        Checks.checkNotNull(owner.surface)
        val dispatcher = owner.eventDispatcher
        val surface = owner.surface
        val handler = dispatcher.handler
        // With no handler the event is dropped, but firstFrameRendered is still set below, so the
        // flag becomes true either way.
        if (handler != null) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            handler.post(o9_2(dispatcher, surface, elapsedRealtime, 2))
        }
        owner.firstFrameRendered = true
    }

    @Throws(IOException::class)
    override fun readUnsignedShort(): Int {
        // Combines two bytes big-endian: 0x12 then 0x34 gives 0x1234 = 4660. Each readByte throws
        // at end of stream, so a half-read value is never returned.
        val b = readByte().toInt()
        val b2 = readByte().toInt()
        return (b shl 8) or b2
    }

    @Throws(IOException::class)
    override fun readBytes(length: Int, bs: ByteArray): Int {
        // Loops because one read may return fewer bytes than asked. Example: length 4 on a stream
        // holding 2 bytes returns 2, and the next call reads nothing, sees -1 and throws. A length
        // of 0 skips the loop and returns 0 without throwing.
        var totalBytesRead = 0
        var bytesRead = 0
        while (totalBytesRead < length) {
            bytesRead = (target as InputStream).read(bs, totalBytesRead, length - totalBytesRead)
            if (bytesRead == -1) {
                break
            }
            totalBytesRead += bytesRead
        }
        if (totalBytesRead == 0 && bytesRead == -1) {
            throw ByteReader.EndOfFileException()
        }
        return totalBytesRead
    }

    @Throws(IOException::class)
    override fun readByte(): Short {
        // The result is 0 to 255, never negative, because InputStream.read returns an unsigned
        // byte or -1.
        val read = (target as InputStream).read()
        if (read == -1) {
            throw ByteReader.EndOfFileException()
        }
        return read.toShort()
    }

    @Throws(FileNotFoundException::class)
    override fun openChannel(): FileChannel {
        // A missing file throws before any channel exists; closing the returned channel also
        // closes the underlying stream.
        val stream = FileInputStream(target as File)
        return stream.channel
    }

    override fun get(): Any {
        // Builds a new object on every call, so callers needing a single shared instance must keep
        // it themselves. Code 19 opens the event database helper with the provider's Context, 22
        // builds a SessionManager, and any other code builds a SessionHandler.
        return when (type) {
            19 -> {
                val context = (target as ValueProvider).get() as Context
                EventDatabaseHelper(context, "com.google.android.datatransport.events", EventDatabaseHelper.SCHEMA_VERSION)
            }
            22 -> {
                val factory = (target as InstanceFactory).instance as SettingsProvider
                SessionManager(factory)
            }
            else -> {
                val controller = (target as BindingProvider).get() as AdSessionController
                SessionHandler(controller)
            }
        }
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val helper = target as ActionMenuHelper
        // The root menu returns false without touching openSubMenuId; for a submenu the item id is
        // stored before the callback runs, and a missing callback also yields false.
        if (menu === helper.menu) {
            return false
        }
        helper.openSubMenuId = (menu as SubMenuBuilder).item.itemId
        return helper.callback?.onOpenSubMenu(menu) ?: false
    }

    override fun applyTypeface(typeface: Typeface?) {
        val helper = target as TitleTextHelper
        // Recalculates only when updateTypeface returns true.
        if (helper.updateTypeface(typeface)) {
            helper.recalculate(false)
        }
    }

    fun toJsonString(hashMap: Any?): String {
        val stringWriter = StringWriter()
        // An IOException is swallowed and whatever already reached the StringWriter is returned,
        // which may be partial or empty.
        try {
            val writer = target as JsonEncoderConfig
            val jsonWriter = JsonEncoderContext(stringWriter, writer.objectEncoders, writer.valueEncoders, writer.fallbackEncoder, writer.ignoreNullValues)
            jsonWriter.encode(hashMap)
            jsonWriter.close()
            jsonWriter.jsonWriter.flush()
        } catch (ignored: IOException) {
        }
        return stringWriter.toString()
    }

    fun hideKeyboard() {
        // A null target makes this a no-op.
        val view = target as View? ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun applyZoom(range: Float, x: Float, y: Float) {
        val zoomer = target as ZoomController
        // Stops at the limits: at or above maxScale any range of 1 or more returns, and at or
        // below minScale any range of 1 or less returns. Example: scale 3 with maxScale 3 and
        // range 1.2 stops here, while range 0.8 zooms out.
        if (!(zoomer.getScale() < zoomer.maxScale) && !(range < 1.0f) ||
            !(zoomer.getScale() > zoomer.minScale) && !(range > 1.0f)
        ) {
            return
        }
        // Scales the stored matrix around the point (x, y); applyMatrix must follow or the change
        // is not applied.
        zoomer.matrix.postScale(range, range, x, y)
        zoomer.applyMatrix()
    }

    override fun resetPosition() {
        (target as VideoRenderer).updateDroppedFrames(0, 1)
    }

    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        val inputStream = target as InputStream
        // A negative count skips nothing.
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        while (remaining > 0L) {
            var skipped = inputStream.skip(remaining)
            // InputStream.skip may return 0 before the end, so one byte is read to tell a stall
            // from end of stream. At the end the loop stops and only the bytes actually skipped
            // are counted. Example: 10 requested with 6 left returns 6.
            if (skipped <= 0L) {
                if (inputStream.read() == -1) break
                skipped = 1L
            }
            remaining -= skipped
        }
        return total - remaining
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any? {
        // The wrapped adapter reads the fields inside an enclosing JSON object, so beginObject and
        // endObject must bracket the call or the reader is left inside the object.
        reader.beginObject()
        val read = (target as Adapter<Any?>).fromJson(reader, customScalarAdapters)
        reader.endObject()
        return read
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any?) {
        // Mirrors fromJson: the wrapped adapter writes fields between beginObject and endObject.
        val adapter = target as Adapter<Any?>
        writer.beginObject()
        adapter.toJson(writer, customScalarAdapters, value)
        writer.endObject()
    }

    override fun onCloseMenu(menu: MenuBuilder, z: Boolean) {
        // Closing a submenu also closes its root menu before the callback hears about the submenu
        // itself.
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        (target as ActionMenuHelper).callback?.onCloseMenu(menu, z)
    }
}
