/*
 * Routes many unrelated callbacks through one class: menu hover and selection, MP4-boxed WebVTT
 * parsing, ad load and reward events, Play services task outcomes, media download streaming,
 * content info building, GraphQL optional JSON adapting and settings parsing. Each instance pairs
 * a target object with an integer kind, and both are fixed by whichever constructor built it. Most
 * methods cast target to the single type they expect and delegate to it, so calling a method on an
 * instance built for another purpose throws ClassCastException. onMessage, onMenuItemSelected,
 * onMenuModeChange and onAdLoaded switch on kind to choose among targets; any shared state lives
 * in the targets.
 */
package app.dispatch4

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.fragment.app.b1
import androidx.fragment.app.Fragment

import com.zenrenia.timestamp.R
import com.bytedance.sdk.component.vt.ouw.jg_2
import com.bytedance.sdk.component.vt.ouw.ko
import com.bytedance.sdk.component.vt.ouw.lh_2
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.zenrenia.timestamp.view.main.MainActivity
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.google.firebase.FirebaseApp
import com.kakao.adfit.ads.AdListener

import java.io.IOException
import java.io.InputStream
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.chromium.net.c_2
import org.json.JSONException
import org.json.JSONObject

import adcache.AdCache
import adfit.AdfitBannerLoader
import adrop.AdropLog
import adrop.LogListener
import adrop.PendingTask
import adsdk.LoadedAd
import adsdk.RewardListener
import adunits.AdLoadListener
import adunits.AdUnit
import audience.FacebookNativeAd
import clock.CurrentTimeProvider
import common.AbsoluteTime
import common.DefaultTransform
import common.ShiftedTime
import common.TimeOffset
import common.TimeValue
import components.ValueHolder
import compat.ContentInfoApi
import concurrent.NamedThreadFactory
import content.PlatformContentInfo
import kotlinx.coroutines.CancellableContinuation
import cue.Cue
import cue.CueBuilder
import download.MediaDownloader
import events.EventCallback
import holder.AdLoadRequest
import inject.InstanceProvider
import listeners.AttachStateCallback
import loader.SourceLoader
import menu.ActionMenuView
import menu.CascadingMenuInfo
import menu.CascadingMenuPopup
import menu.Toolbar
import model.ModelLoader
import model.ModelLoaderFactory
import model.MultiModelLoaderFactory
import runnables.MenuRunnable
import schema.SchemaKey
import app.albums.AlbumsFragment
import app.dispatch.NavigationListener
import selection.SelectionState
import serialization.SerialDescriptor
import sessions.SessionsComponent
import source.SourceConfig
import subtitle.CuesWithTiming
import subtitle.OutputOptions
import subtitle.Subtitle
import subtitle.SubtitleParser
import transform.Settings
import transform.SettingsJsonTransform
import transform.SettingsV3Transform
import util.Assertions
import app.util2.Consumer
import util.ParsableByteArray
import view.ContentInfoBuilder
import view.ContentInfoCompat
import view.MenuProvider
import view.ViewImpl
import webvtt.WebvttCueInfoBuilder
import webvtt.WebvttCueParser
import wrapper.ObjectWrapper

/**
 * Neither field is ever reassigned after construction, so the behaviour of an instance is settled
 * by the constructor that created it.
 */
class MultiTypeAdapter : MenuItemHoverListener, ModelLoaderFactory, MenuBuilder.Callback, lh_2, OnCompleteListener<Any?>,
    AdLoadListener, c_2, SubtitleParser,
    OnUserEarnedRewardListener, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, LogListener,
    ContentInfoBuilder, Adapter<Any?>,
    AdListener, InstanceProvider, MediaViewListener, Subtitle, EventCallback {

    /**
     * Chooses the branch in methods that switch on it; four constructors set it themselves (14,
     * 15, 18, 29), while the other two take it from the caller or derive the target from it.
     */
    val kind: Int
    /**
     * The delegate each method casts to its own expected type, so its runtime type must match the
     * method being called.
     */
    val target: Any

    /**
     * Generic pairing for targets built elsewhere, such as a PendingTask with kind 12 or a Class
     * used as a log tag.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    private fun onCloseMenu(menu: MenuBuilder) {
    }

    /**
     * Kind 12 ignores the text and treats the call as a trigger to stop a still-pending task.
     * Every other kind logs at error level under a tag built from the target class's simple name,
     * so a target of String::class.java gives the tag Adrop::String.
     */
    override fun onMessage(message: String) {
        when (kind) {
            12 -> {
                val task = target as PendingTask
                // The task is cancelled and then finished with null only while it is pending, so a
                // task that has already completed is left alone.
                if (task.isPending()) {
                    task.cancel()
                    task.finish(null)
                }
                return
            }

            else -> {
                // AdropLog.isSilent mutes this call and also the log and warn methods below.
                if (!AdropLog.isSilent) {
                    Log.e("Adrop::" + (target as Class<*>).simpleName, message)
                }
                return
            }
        }
    }

    // The (Class, 13) logger's levels, tagged like onMessage and muted the same way.
    fun log(message: String) {
        if (!AdropLog.isSilent) {
            Log.d("Adrop::" + (target as Class<*>).simpleName, message)
        }
    }

    fun warn(message: String) {
        if (!AdropLog.isSilent) {
            Log.w("Adrop::" + (target as Class<*>).simpleName, message)
        }
    }

    /**
     * Goes through onMessage, so on a kind-12 instance an error call cancels the pending task
     * instead of logging anything.
     */
    fun error(message: String) {
        onMessage(message)
    }

    /**
     * Models a timeline with one event at time 0. Any negative time has index 0 as its next event;
     * from 0 onward there is none, and -1 says so.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        return if (timeUs < 0L) 0 else -1
    }

    /**
     * Finishes the builder made by the (ClipData, Int) constructor and wraps the platform result
     * in the compat type.
     */
    override fun build(): ContentInfoCompat {
        return ContentInfoCompat(PlatformContentInfo((target as ContentInfo.Builder).build()))
    }

    /**
     * Clears all pending hover messages and finds the hovered menu among the showing cascaded
     * menus by identity. It then posts a MenuRunnable due 200 ms later, using menu as its token.
     * The runnable gets the next deeper menu's info, or null when the hovered menu is the last one
     * shown. For example, with three showing menus, hovering in the second gives index 1 and
     * passes the third's info.
     */
    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItem) {
        val popup = target as CascadingMenuPopup

        val handler = popup.subMenuHoverHandler
        // A null token removes every callback and message on the handler, not only those for this
        // menu.
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size: Int = showingMenus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showingMenus[index] as CascadingMenuInfo).menu) break
            index++
        }
        // A menu that is not currently showing gets no delayed action.
        if (index == -1) return
        val nextIndex = index + 1
        val nextInfo: CascadingMenuInfo?
        nextInfo = if (nextIndex < showingMenus.size) showingMenus[nextIndex] as CascadingMenuInfo else null
        // The menu token lets onItemHoverExit cancel just this runnable; the due time is in uptime
        // milliseconds.
        handler.postAtTime(MenuRunnable(this, nextInfo, item, menu, 3), menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Reads consecutive MP4 boxes from data[offset, offset+length). Each vttc box becomes one cue,
     * built from its optional settings and text children. Any other box is skipped whole. All cues
     * found are delivered together in one CuesWithTiming.
     */
    override fun parse(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: OutputOptions,
        output: Consumer
    ) {
        // The buffer is the kind-24 ParsableByteArray reused across calls. reset points it at the
        // caller's array with limit offset+length, and setPosition moves it to offset, so
        // bytesLeft counts only this range.
        val buffer = target as ParsableByteArray

        buffer.reset(offset + length, data)
        buffer.setPosition(offset)
        val cues = ArrayList<Cue>()
        while (buffer.bytesLeft() > 0) {
            // Every box header is a 4-byte size followed by a 4-byte type, so fewer than 8
            // remaining bytes fails the assertion.
            Assertions.checkWithMessage(
                "Incomplete Mp4Webvtt Top Level box header found.",
                buffer.bytesLeft() >= 8
            )
            var boxSize = buffer.readInt()
            // 'vttc' box holding one cue
            if (buffer.readInt() == 1987343459) {
                // The declared size includes the 8-byte header already read, so what remains is
                // the size of the children.
                boxSize -= 8
                var text: CharSequence? = null
                var cueBuilder: CueBuilder? = null
                while (boxSize > 0) {
                    Assertions.checkWithMessage(
                        "Incomplete vtt cue box header found.",
                        boxSize >= 8
                    )
                    // Each child's payload is decoded as UTF-8 and skipped before its type is
                    // checked, so unknown child types are consumed too. For example, a child of
                    // size 20 carries 12 payload bytes and lowers boxSize by 20 in total.
                    val childSize = buffer.readInt()
                    val childType = buffer.readInt()
                    boxSize -= 8
                    val payloadLength = childSize - 8
                    val payload = String(buffer.data, buffer.position, payloadLength, Charsets.UTF_8)
                    buffer.skipBytes(payloadLength)
                    boxSize -= payloadLength
                    // 'sttg' box with cue settings
                    if (childType == 1937011815) {
                        // A later sttg child replaces any builder from an earlier one, just as a
                        // later payl child replaces earlier text.
                        val infoBuilder = WebvttCueInfoBuilder()
                        WebvttCueParser.parseCueSettings(payload, infoBuilder)
                        cueBuilder = infoBuilder.toCueBuilder()
                        continue
                    }
                    // 'payl' box with cue text
                    if (childType == 1885436268) {
                        // Characters up to and including space are trimmed from both ends, and the
                        // text is parsed with no cue id and no styles.
                        text = WebvttCueParser.parseCueText(null, payload.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A vttc box with no payl child still produces a cue, with empty text.
                if (text == null) {
                    text = ""
                }
                val cue: Cue = if (cueBuilder != null) {
                    cueBuilder.text = text
                    cueBuilder.build()
                } else {
                    // Without a settings child, a default WebvttCueInfoBuilder supplies the cue's
                    // positioning.
                    val infoBuilder = WebvttCueInfoBuilder()
                    infoBuilder.text = text
                    infoBuilder.toCueBuilder().build()
                }
                cues.add(
                    cue
                )
            } else {
                // Other box types are skipped by their declared size minus the 8 header bytes
                // already read.
                boxSize -= 8
                buffer.skipBytes(boxSize)
            }
        }
        // One shared value is passed for both timing fields of the whole batch, rather than a time
        // for each cue.
        output.accept(CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L))
    }

    /**
     * Forwards to the platform builder through ContentInfoApi. Like setFlags and setExtras, this
     * expects a kind-14 target.
     */
    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCues(timeUs: Long): List<Cue> {
        // The target is this subtitle's cue list. It is returned for any time at or after 0, and
        // an empty list is returned before that.
        return if (timeUs >= 0L) target as List<Cue> else Collections.emptyList()
    }

    @Throws(IOException::class)
    fun g(): FileChannel {
        val descriptor = target as ParcelFileDescriptor

        // A statSize of -1 means the descriptor is not a regular file. It is closed before
        // throwing so it is not left open.
        if (descriptor.statSize == -1L) {
            descriptor.close()
            throw IllegalArgumentException("Not a file: $descriptor")
        }
        // On success the descriptor is handed to the AutoCloseInputStream, which closes it when
        // that stream is closed.
        return ParcelFileDescriptor.AutoCloseInputStream(descriptor).channel
    }

    override fun get(): Any {
        // Unwraps the FirebaseApp from the ValueHolder target and returns its sessions component.
        val firebaseApp = (target as ValueHolder).value as FirebaseApp

        return SessionsComponent.forApp(firebaseApp)
    }

    override fun getEventTime(index: Int): Long {
        // Only index 0 exists, which matches the event count of 1 below.
        Assertions.checkArgument(index == 0)
        return 0L
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
    }

    /**
     * Kind 3 forwards to the toolbar's handler and returns its answer. Kind 4 never handles an
     * item. Any other kind treats the target as a bottom navigation bar: reselecting the current
     * item may scroll the albums list and returns true, while other taps may switch the pager page
     * and return false. For example, tapping settings while albums is selected sets page 1 and
     * returns false.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        var handled = true
        when (kind) {
            3 -> {
                val listener = (target as ActionMenuView).z
                // Returns false when there is no listener or the toolbar handler declines;
                // otherwise it returns true.
                return if (listener == null || !((listener as ObjectWrapper).value as Toolbar).G.onMenuItemSelected(item)) false else handled
            }

            4 -> {
                return false
            }

            else -> {
                val navigationBar = target as BottomNavigationView

                val reselectedListener = navigationBar.reselectedListener
                var albumsFragment: AlbumsFragment? = null
                // This branch runs only when a reselected listener exists and the tapped item is
                // already selected; every other case goes to the selected branch.
                if (reselectedListener != null && item.itemId == navigationBar.selectedItemId) {
                    val activity = (reselectedListener as NavigationListener).activity as MainActivity
                    if (item.itemId == R.id.navigation_albums) {
                        val adapter = activity.mainFragmentAdapter
                        val fragments = adapter.fragmentsByPosition
                        // The albums fragment is looked up only at adapter position 0. A missing
                        // key gives null, and nothing scrolls.
                        val indexOfKey = fragments.indexOfKey(0)
                        val fragment: Fragment? = if (indexOfKey < 0) {
                            null
                        } else {
                            fragments.get(indexOfKey) as Fragment
                        }
                        if (fragment is AlbumsFragment) {
                            albumsFragment = fragment
                        }
                        if (albumsFragment != null) {
                            albumsFragment.scrollToTop()
                        }
                    }
                } else {
                    val selectedListener = navigationBar.selectedListener
                    if (selectedListener != null) {
                        val activity = (selectedListener as NavigationListener).activity as MainActivity
                        val itemId = item.itemId
                        // Items other than albums and settings return true right away without
                        // changing the page; albums maps to page 0 and settings to page 1.
                        if (itemId != R.id.navigation_albums) {
                            if (itemId != R.id.navigation_settings) {
                                return handled
                            }
                            activity.mainViewPager.currentItem = 1
                        } else {
                            activity.mainViewPager.currentItem = 0
                        }
                    }
                    // Reached after a page change or when no selected listener exists, so both
                    // cases return false.
                    handled = false
                }
                return handled
            }
        }
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        // Cancels only the runnable that onItemHoverEnter posted with this menu as its token.
        val popup = target as CascadingMenuPopup
        popup.subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * Only true marks the position; false leaves the SelectionState as it was rather than
     * deselecting it.
     */
    fun selectItem(
        position: Int,
        selected: Boolean
    ) {
        val state = target as SelectionState

        if (selected) state.select(
            position
        )
    }

    fun withNegatedDelay(time: TimeValue): TimeValue {
        // Absolute times pass through unchanged. Any other time is wrapped and shifted by minus
        // the offset's amount, so an offset of 5 shifts it by -5.
        return if (time is AbsoluteTime) time else ShiftedTime(-(target as TimeOffset).amount(), time)
    }

    override fun onAdLoaded() {
        when (kind) {
            7 -> {
                // Kind 7 stores the request's loaded ad in the cache's loadedAds, keyed by the ad
                // unit's id.
                val request = target as AdLoadRequest
                (request.cache as AdCache)
                    .loadedAds
                    .put((request.unit as AdUnit).id, request.ad as LoadedAd)
                return
            }

            else -> {
                Log.d("AdfitBannerAdLoader", "AdFit 배너 광고 로드 성공")

                val loader = target as AdfitBannerLoader
                // The mediation callback's onSuccess returns the banner callback, which is kept
                // before any impression is reported through it.
                loader.bannerCallback = loader.loadCallback.onSuccess(loader) as MediationBannerAdCallback

                val bannerView = loader.bannerView
                if (bannerView != null) {
                    // An impression is reported at once only when the banner is both attached to a
                    // window and shown.
                    if (bannerView.isAttachedToWindow && bannerView.isShown) {
                        val reported = loader.impressionReported
                        if (!reported) {
                            if (!reported) {
                                // The flag is set before reporting, so this path reports an
                                // impression at most once per loader.
                                loader.impressionReported = true
                                val callback: MediationAdCallback? = loader.bannerCallback
                                callback?.reportAdImpression()
                                Log.d("AdfitBannerAdLoader", "AdFit 배너 광고 impression 보고")
                            }
                            return
                        }
                    }
                    // Reached when the view is not both attached and shown, or when an impression
                    // was already reported. It registers an attach-state callback bound to the
                    // loader.
                    bannerView.addOnAttachStateChangeListener(
                        AttachStateCallback(
                            loader,
                            6
                        )
                    )
                }
                return
            }
        }
    }

    /**
     * Together with onFailure and onSuccess, any outcome counts down the kind-11 latch of count 1.
     * A single task result of any kind therefore releases a waiter.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Bridges a Play services Task to a coroutine. An exception resumes with failure; a cancelled
     * task without an exception cancels the continuation; otherwise it resumes with the task
     * result. Because the exception is checked first, a failed task never reaches the cancel
     * branch.
     */
    override fun onComplete(task: Task<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val continuation = target as CancellableContinuation<Any?>
        val exception = task.exception
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
                return
            }
            continuation.resumeWith(Result.success(task.result))
            return
        }
        continuation.resumeWith(Result.failure(exception))
    }

    /**
     * The fullscreen, pause, play and volume MediaView events are ignored; only onComplete near
     * the end acts on the media view.
     */
    override fun onEnterFullscreen(mediaView: MediaView) {
    }

    override fun onExitFullscreen(mediaView: MediaView) {
    }

    override fun onFailure(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onFullscreenBackground(mediaView: MediaView) {
    }

    override fun onFullscreenForeground(mediaView: MediaView) {
    }

    override fun onPause(mediaView: MediaView) {
    }

    override fun onPlay(mediaView: MediaView) {
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Signals the reward to the listener's callback without passing along the RewardItem's amount
     * or type.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        (target as RewardListener).callback.onUserEarnedReward()
    }

    override fun onVolumeChange(
        mediaView: MediaView,
        volume: Float
    ) {
    }

    override fun ouw(exception: IOException) {
        // A request that fails before any response is reported with code 30000 and the exception's
        // message.
        MediaDownloader.notifyFailure(target as MediaDownloader, 30000, exception.message)
    }

    /**
     * Does a two-level lookup in the kind-21 map: descriptor to an inner map, then key to a value.
     * An absent descriptor or key gives null.
     */
    fun lookup(descriptor: SerialDescriptor, key: SchemaKey): Any? {
        @Suppress("UNCHECKED_CAST")
        val map = (target as ConcurrentHashMap<Any, Any>)[descriptor] as Map<Any?, Any?>?
        val value: Any? = if (map != null) {
            map[key]
        } else {
            null
        }
        if (value == null) {
            return null
        }
        return value
    }

    override fun createLoader(factory: MultiModelLoaderFactory): ModelLoader {
        // Each call builds a new SourceLoader over the same shared SourceConfig target.
        return SourceLoader(target as SourceConfig)
    }

    override fun onAdFailed(errorCode: Int) {
        // Turns the AdFit error code into an AdError with the same code and the com.kakao.adfit
        // domain, then reports a load failure. No banner callback is stored on this path.
        Log.e("AdfitBannerAdLoader", "AdFit 배너 광고 로드 실패: errorCode=$errorCode")
        val error = AdError(errorCode, "AdFit banner ad failed", "com.kakao.adfit")
        (target as AdfitBannerLoader).loadCallback.onFailure(error)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, bundle)
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any? {
        // The wrapped adapter's result is boxed in Optional.Present, so a null from the wrapped
        // adapter still becomes a present value.
        return Optional.Present(
            (target as Adapter<Any?>).fromJson(reader, customScalarAdapters)
        )
    }

    @Throws(JSONException::class)
    fun parseSettings(jsonObject: JSONObject): Settings {
        // getInt throws JSONException when settings_version is missing, before any transform is
        // chosen.
        val settingsVersion = jsonObject.getInt("settings_version")
        val transform: SettingsJsonTransform
        // Only version 3 gets the V3 transform. Any other version is logged and falls back to
        // DefaultTransform(18).
        if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.",
                null
            )
            transform = DefaultTransform(18)
        } else {
            transform = SettingsV3Transform()
        }
        // The target is passed as the time provider the chosen transform builds from.
        return transform.buildFromJson(target as CurrentTimeProvider, jsonObject)
    }

    /**
     * Unwraps the Present and writes its inner value, which may be null, through the wrapped
     * adapter.
     */
    @Suppress("UNCHECKED_CAST")
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Optional.Present<*>) {
        (target as Adapter<Any?>).toJson(writer, customScalarAdapters, value.value)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any?) {
        // The value must be an Optional.Present, which fromJson produces. Any other type throws
        // ClassCastException.
        return writeValue(writer, customScalarAdapters, value as Optional.Present<*>)
    }

    /**
     * Kind 15 wraps the view in ViewImpl on API 30 and above, otherwise in ObjectWrapper, passing
     * 14 in both cases.
     */
    constructor(view: View) {
        this.kind = 15
        if (Build.VERSION.SDK_INT >= 30) {
            val impl = ViewImpl(view, 14)
            impl.view = view
            this.target = impl
        } else {
            this.target = ObjectWrapper(view, 14)
        }
    }

    /**
     * Streams a response body into the downloader's file, starting at startSaved. Failure is
     * reported for a null response, an unsuccessful status, a missing stream or any thrown error.
     * Writes happen under downloader.lock, and a thread waiting for a position is woken once
     * enough bytes are saved. The download finishes only when the cache file's length equals
     * totalLength.
     */
    override fun ouw(response: jg_2?) {
        val downloader = target as MediaDownloader
        if (response == null) {
            MediaDownloader.notifyFailure(downloader, 30002, "response is empty")
            return
        }
        var stream: InputStream? = null
        var body: ko? = null
        try {
            downloader.isSuccessful = response.vt()
            if (!downloader.isSuccessful) {
                // An unsuccessful response reports its own code and message instead of a fixed
                // code.
                MediaDownloader.notifyFailure(downloader, response.ouw(), response.lh())
            } else {
                body = response.yu()
                if (downloader.isSuccessful && body != null) {
                    // totalLength includes bytes saved earlier, so a resumed download with
                    // startSaved 100 and a 900-byte body expects 1000.
                    downloader.totalLength = body.ouw() + downloader.startSaved
                    stream = body.lh()
                }
                if (stream != null) {
                    val bufferSize = com.bumptech.glide.f_2.h
                    val buffer = ByteArray(bufferSize)
                    var writePosition = downloader.startSaved
                    com.bumptech.glide.c_2.X(
                        "CSJ_MediaDLPlay",
                        "start write, totalLength = ",
                        downloader.totalLength, " startSaved=", downloader.startSaved, " url=", downloader.request.pno()
                    )
                    var filled = 0
                    var saveSize = 0L
                    while (true) {
                        // Each read goes into the buffer after filled, so several short reads can
                        // collect in one buffer before it is written.
                        val read = stream.read(buffer, filled, bufferSize - filled)
                        var execAppend = true
                        if (read == -1) {
                            break
                        }
                        val end = filled + read
                        val total = saveSize + read
                        // A partly filled buffer is only written once the last bytes have arrived
                        if (total % bufferSize != 0L) {
                            if (total != downloader.totalLength - downloader.startSaved) {
                                execAppend = false
                            }
                        }
                        com.bumptech.glide.c_2.X(
                            "CSJ_MediaDLPlay",
                            "Write segment,execAppend =",
                            execAppend,
                            " offset=",
                            end,
                            " totalLength = ",
                            downloader.totalLength,
                            " saveSize =",
                            "$total, waitingAtPost=",
                            downloader.waitingAtPost
                        )
                        saveSize = total
                        if (execAppend) {
                            synchronized(downloader.lock) {
                                val file = downloader.file
                                // Writes land at writePosition, which then advances by the bytes
                                // written, so the file fills contiguously from startSaved. A
                                // failed write is printed and the position still advances.
                                val position = writePosition.toInt()
                                downloader.request.bly()
                                try {
                                    file.seek(position.toLong())
                                    file.write(buffer, 0, end)
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                                // Wakes one thread waiting on the lock once startSaved plus the
                                // saved bytes reach waitingAtPost.
                                if (downloader.isWaiting && downloader.waitingAtPost > -1L) {
                                    if (downloader.startSaved + saveSize >= downloader.waitingAtPost) {
                                        (downloader.lock as java.lang.Object).notify()
                                    }
                                }
                                writePosition += end.toLong()
                            }
                            filled = 0
                        } else {
                            filled = end
                        }
                    }
                    com.bumptech.glide.c_2.X(
                        "CSJ_MediaDLPlay",
                        "Write segment,Write over, startIndex =",
                        downloader.startSaved,
                        " totalLength = ",
                        downloader.totalLength,
                        " saveSize = ",
                        saveSize,
                        " writeEndSegment =",
                        saveSize == downloader.totalLength - downloader.startSaved
                    )
                } else {
                    MediaDownloader.notifyFailure(downloader, 30003, "input_stream is empty")
                }
            }
        } catch (e: Throwable) {
            MediaDownloader.notifyFailure(downloader, 30001, e.message)
            e.printStackTrace()
        } finally {
            // Closes the stream, body and response, then declares the download finished only if
            // the file on disk is full length.
            try {
                stream?.close()
                body?.close()
                response.close()
                if (downloader.isSuccessful && downloader.cacheFile.length() == downloader.totalLength) {
                    MediaDownloader.onDownloadFinished(downloader)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Kind 3 forwards the mode change to the ActionMenuView's callback when one is set. Kind 4
     * notifies each menu provider unless the overflow menu is showing. Other kinds do nothing.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        when (kind) {
            3 -> {
                val callback = (target as ActionMenuView).u
                if (callback != null) {
                    callback.onMenuModeChange(menu)
                }
                return
            }

            4 -> {
                val toolbar = target as Toolbar
                val presenter = toolbar.a.t
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    @Suppress("UNCHECKED_CAST")
                    for (provider in toolbar.G.menuProviders as CopyOnWriteArrayList<MenuProvider>) {
                        (provider as b1).a.t(menu)
                    }
                }
                return
            }

            else -> return
        }
    }

    /**
     * The only MediaView event acted on: it forwards video completion to the native ad's callback
     * when one is set.
     */
    override fun onComplete(mediaView: MediaView) {
        val callback = (target as FacebookNativeAd).nativeCallback
        if (callback != null) {
            callback.onVideoComplete()
        }
    }

    /**
     * Builds a new target for each kind: 11 a latch of count 1 for the task listeners, 16 a
     * SelectionState, 21 the map used by lookup, and 24 the buffer used by parse. Any other value
     * gets SourceConfig(28), which createLoader uses.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            11 -> CountDownLatch(1)
            16 -> SelectionState(6)
            21 -> ConcurrentHashMap<Any, Any>(16)
            24 -> ParsableByteArray()
            else -> SourceConfig(28)
        }
    }

    /**
     * Kind 18 is the Optional-wrapping JSON adapter around wrappedAdapter.
     */
    constructor(wrappedAdapter: Adapter<Any?>) {
        kind = 18
        target = wrappedAdapter
    }

    /**
     * Kind 29 builds an executor with no core threads and no thread limit. The SynchronousQueue
     * holds no tasks, so each submission reuses an idle thread or starts a new one, and idle
     * threads end after 60 seconds.
     */
    constructor(threadFactory: NamedThreadFactory) {
        kind = 29
        target = ThreadPoolExecutor(
            0,
            Integer.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
    }

    /**
     * Kind 14 holds a platform ContentInfo builder, which build, setLinkUri, setFlags and
     * setExtras act on.
     */
    constructor(clip: ClipData, source: Int) {
        kind = 14
        target = ContentInfoApi.newBuilder(clip, source)
    }

}

// The navigation bar keeps its listeners private; the menu callback above reads them as the bar does.
private val NavigationBarView.selectedListener: Any?
    get() = NavigationBarView::class.java.getDeclaredField("selectedListener").apply { isAccessible = true }.get(this)

/**
 * The field is looked up by reflection on every read, and a missing field throws
 * NoSuchFieldException.
 */
private val NavigationBarView.reselectedListener: Any?
    get() = NavigationBarView::class.java.getDeclaredField("reselectedListener").apply { isAccessible = true }.get(this)
