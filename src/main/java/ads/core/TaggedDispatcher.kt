/*
 * Routes many unrelated platform and library callbacks through one class. The integer kind says
 * which role an instance plays, and target holds the object that role works on. Most callbacks
 * cast target to the type they need, so an instance answers correctly only the callbacks that
 * match the role it was built for. The secondary constructors fix kind and build target
 * themselves, while the primary constructor takes both from the caller. update is the main method
 * that branches on kind, choosing between banner visibility tracking and clearing stored backfill
 * keys.
 */
package ads.core

import accessibility.LegacyNodeProvider
import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import adload.AdLoadListener
import adload.AdLoadRequest
import android.app.Application
import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import banner.BannerAdView2
import camera.CameraErrorHandler
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import connection.IdleConnectionPool
import contentinfo.ContentInfoWrapper
import app.dispatch.TimerAction
import events.EventListener
import typeface.FontCallback
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as Element
import com.apollographql.apollo3.api.Adapter as ScalarAdapter
import inject.InstanceProvider
import inject.ValueHolder
import io.adrop.ads.splash.AdropSplashAdActivity
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Timer
import java.util.concurrent.CancellationException
import json.JsonItem
import json.JsonValue
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import media.Playlist
import app.adrop.AdPlayerBundle
import app.adrop.ViewLifecycle
import preload.AdPreloader
import reporting.ContextReporter
import app.ads.loader.RewardedAdWrapper
import scheduling.TaskScheduler
import splash.SplashController
import splashapi.SplashControllerApi31
import storage.LocalStore
import text.TextLayoutHelper
import time.WallTimeSource
import uptime.UptimeSource
import util.ArgsHolder
import widget.StateListener

public class TaggedDispatcher : OnCompleteListener<Any?>, OnUserEarnedRewardListener, StateListener, InstanceProvider,
    AdLoadListener, FontCallback, ViewLifecycle, ContentInfoWrapper, ScalarAdapter<Any?>, EventListener {

    /**
     * The role selector is read by update, get, toString and the constructors.
     */
    public val kind: Int
    /**
     * The object a role works on, such as a banner, preferences, a ContentInfo, an ArgsHolder or a
     * JSON adapter; each callback casts it.
     */
    public val target: Any?

    public constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // ContentInfo (kind = 11)
    public constructor(contentInfo: ContentInfo) {
        kind = 11
        target = contentInfo
    }

    // Preferences (kind = 10)
    public constructor(application: Application) {
        kind = 10
        // Mode 0 opens the preferences file private to this app.
        target = application.getSharedPreferences("io.adrop.ads", 0)
    }

    // Map (kind = 15); any other kind wraps an accessibility node provider
    public constructor(b: Byte, kind: Int) {
        this.kind = kind
        // The byte argument is ignored; only kind selects what target becomes, and the node
        // provider receives this dispatcher.
        target = when (kind) {
            15 -> LinkedHashMap<String, JsonItem>()
            else -> if (Build.VERSION.SDK_INT >= 26) NodeProviderApi26(this) else LegacyNodeProvider(this)
        }
    }

    // Connection pool (kind = 17)
    public constructor(h: Int) {
        kind = 17
        // The pool is built with the shared TaskScheduler and the given int.
        target = IdleConnectionPool(TaskScheduler.INSTANCE, h)
    }

    // Splash (kind = 6)
    public constructor(splashAdActivity: AdropSplashAdActivity) {
        kind = 6
        // On API 31 and up the subclass for that API level is used; the controller is installed
        // before it is stored as target.
        val controller: SplashController = if (Build.VERSION.SDK_INT >= 31) {
            SplashControllerApi31(splashAdActivity)
        } else {
            SplashController(splashAdActivity)
        }
        controller.install()
        target = controller
    }

    // ── BannerLifecycle ──
    override fun pause() {
        // Pausing cancels any pending visibility timer and tells the player the banner is not
        // visible.
        val banner = target as BannerAdView2
        banner.visibilityTimer?.cancel()
        banner.visibilityTimer = null
        val player = BannerAdView2.adPlayerOf(banner)
        if (player != null) {
            player.notifyVisibility(false)
            player.setTrackingBlocked(false)
        }
    }

    /**
     * put returns the value previously stored under key, or null, and casts it to JsonValue.
     */
    public fun putElement(key: String, element: JsonItem): JsonValue? {
        return (target as LinkedHashMap<String, JsonItem>).put(key, element) as JsonValue?
    }

    // ── OnComplete ──
    override fun onComplete(task: Task<Any?>) {
        // The holder carries the pending job first and the owning Future third.
        val handler = target as ArgsHolder
        val completeHandler = handler.first as PendingJob
        val loadHandler = handler.third as Future
        val exception = task.exception
        // An exception wins over cancellation; a task that neither failed nor was canceled reports
        // its result.
        if (exception != null) {
            Future.logger.log(2, completeHandler.name.uppercase(Locale.getDefault()), "- Finished with ERROR.", exception)
            if (completeHandler.dispatchExceptions) {
                CameraErrorHandler.handle(loadHandler.owner.host, exception, false)
            }
            completeHandler.completion.trySetException(exception)
        } else if (task.isCanceled) {
            Future.logger.log(1, completeHandler.name.uppercase(Locale.getDefault()), "- Finished because ABORTED.")
            completeHandler.completion.trySetException(CancellationException())
        } else {
            Future.logger.log(1, completeHandler.name.uppercase(Locale.getDefault()), "- Finished.")
            completeHandler.completion.trySetResult(task.result)
        }
        // The job's completion is settled before Future.finish runs, and finish runs under the
        // Future's lock.
        synchronized(loadHandler.lock) {
            Future.finish(loadHandler, completeHandler)
        }
    }

    // ── Preferences ──
    public fun putPreference(key: String, value: String) {
        val sharedPreferences = target as SharedPreferences
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        // commit writes synchronously on the calling thread.
        editor.commit()
    }

    // ── RewardItem ──
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        (target as RewardedAdWrapper).rewardListener.onUserEarnedReward()
    }

    override fun applyFont(typeface: Typeface?) {
        val helper = target as TextLayoutHelper
        // Layout is recalculated only when applyTypeface reports true.
        if (helper.applyTypeface(typeface)) {
            helper.recalculate(false)
        }
    }

    // Reads a JSON array, each item through the wrapped adapter
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any? {
        // Reads one JSON array and decodes each element with the wrapped adapter; an empty array
        // gives an empty list.
        reader.beginArray()
        val list = ArrayList<Any?>()
        while (reader.hasNext()) {
            list.add((target as Element<Any?>).fromJson(reader, customScalarAdapters))
        }
        reader.endArray()
        return list
    }

    override fun update() {
        when (kind) {
            9 -> {
                // Banner lifecycle: visibility tracking
                val banner = target as BannerAdView2
                val view = banner._host
                // Example: a 100x200 view with a visible rect of 100x120 gives 12000 * 100 / 20000
                // = 60, which counts as visible. A hidden view or one with zero area gives -1.
                val percent = if (view.isShown) {
                    val rect = Rect()
                    view.getGlobalVisibleRect(rect)
                    val visibleArea = rect.width() * rect.height()
                    val totalArea = view.width * view.height
                    if (totalArea != 0) visibleArea * 100 / totalArea else -1
                } else -1
                // The test is strictly greater than 50, and the division rounds down, so 101 of
                // 200 pixels (50) does not count.
                val isVisible = percent > 50
                if (isVisible) {
                    // The timer is started once; while the banner stays visible, later updates
                    // keep the pending timer instead of restarting it.
                    if (banner.visibilityTimer == null) {
                        val timer = Timer()
                        // TimerAction runs 500 ms after the banner first becomes visible, unless a
                        // non-visible update cancels it first.
                        timer.schedule(TimerAction(banner, 3), 500L)
                        banner.visibilityTimer = timer
                    }
                } else {
                    banner.visibilityTimer?.cancel()
                    banner.visibilityTimer = null
                }
                val player = BannerAdView2.adPlayerOf(banner)
                if (player != null) {
                    player.notifyVisibility(isVisible)
                    // The same flag drives both calls, matching pause, which sets both to false.
                    player.setTrackingBlocked(isVisible)
                }
                // Any visible pixels are enough here. For video markup, the player reinjects its
                // scripts and loads the markup on each such update.
                if (percent > 0) {
                    val p = BannerAdView2.adPlayerOf(banner)
                    if (p != null) {
                        val markup = p.adInfo?.markup
                        if (markup != null && AdPlayerBundle.containsVideoMarkup(markup)) {
                            p.injectScriptsAndLoad(markup)
                        }
                    }
                }
            }
            else -> {
                // Preferences: remove backfill keys
                val prefs = target as SharedPreferences
                // Only keys with this prefix are removed; the key list is collected before any
                // edit starts.
                val keysToRemove = prefs.all.keys.filter { it.startsWith("adrop_backfill_") }
                for (key in keysToRemove) {
                    // Each key gets its own editor and synchronous commit.
                    val editor = prefs.edit()
                    editor.remove(key)
                    editor.commit()
                }
            }
        }
    }

    override fun onProgress(i: Int, f: Float) {}

    public fun findItem(i: Int): NodeInfo? = null

    public fun getPendingItem(i: Int): NodeInfo? = null

    public fun performAction(i: Int, i1: Int, bundle: Bundle?): Boolean = false

    /**
     * The holder carries the playlist first, the load request second and the preloader third.
     */
    override fun onAdLoaded() {
        val vh = target as ArgsHolder
        val loader = vh.third as AdPreloader
        val playlist = vh.first as Playlist
        // A later load with the same request key replaces the earlier playlist.
        loader.loadedAds[(vh.second as AdLoadRequest).key] = playlist
    }

    /**
     * value must be a List; each element is written through the wrapped adapter inside one JSON
     * array.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any?) {
        val list = value as List<*>
        writer.beginArray()
        for (element in list) {
            (target as Element<Any?>).toJson(writer, customScalarAdapters, element)
        }
        writer.endArray()
    }

    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    override fun onSelected(i: Int) {}

    override fun getClip(): ClipData? {
        return (target as ContentInfo).clip
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun get(): Any {
        val ctx = (target as ValueHolder).value as Context
        // Each call builds a new instance from the held context: a LocalStore for kind 4 and a
        // ContextReporter for any other kind.
        return if (kind == 4) LocalStore(ctx, WallTimeSource(), UptimeSource(), 26) else ContextReporter(ctx)
    }

    override fun toString(): String {
        // Only the ContentInfo role formats itself around the wrapped object.
        return if (kind == 11) "ContentInfoCompat{$target}" else super.toString()
    }

    override fun onStateChanged(i: Int) {}
}
