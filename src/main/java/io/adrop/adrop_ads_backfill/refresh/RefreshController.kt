package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.BackfillBanner
import ad.refresh.RefreshState
import ad.refresh.RefreshStatus
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import ad.refresh.ActivityLifecycleTracker
import ad.refresh.ComponentCallbackTracker
import app.ads.AdResultHandler
import app.coroutine.UnaryDispatcher
import runtime.AdropRuntime
import app.dispatch3.ConstantProvider
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Refresh of backfill ads: registered banner and native targets are reloaded by a one-second
 * ticker once their interval has passed while visible, up to the configured count.
 */
object RefreshController {
    /** Backfill unit id of each loaded native ad, keyed by the ad's identity hash. */
    val adUnitIds = ConcurrentHashMap<Int, String>()

    @JvmField val bannerTargets: MutableList<BannerRefreshTarget> = CopyOnWriteArrayList()
    @JvmField val nativeTargets: MutableList<NativeAdRefreshTarget> = CopyOnWriteArrayList()

    /** The ticker; null while no target is registered. */
    @JvmField var timer: Timer? = null

    /** True while the app is in the background; a backgrounded ad counts as not visible. */
    @JvmField @Volatile var isInBackground = false

    /** Debug log of the refresh engine; disabled, the message is built and discarded. */
    fun Log(message: String) {
    }

    /** Reloads a stale banner at once with a fresh request id, if it may still refresh. */
    fun refreshOnExpiry(banner: BackfillBanner) {
        val state = banner.refreshState
        if (!state.canRefresh()) return
        val requestId = UUID.randomUUID()
        state.refreshed = true
        state.requestId = requestId
        state.lastRefreshTime = System.currentTimeMillis()
        banner.setRequestId(requestId)
        banner.startLoad("backfill_$requestId", requestId, AdResultHandler(AtomicBoolean(false), banner, requestId, 1))
    }

    /** Reloads a stale target at once, if it may still refresh. */
    fun refreshOnExpiry(target: RefreshTarget) {
        if (!target.state.canRefresh()) return
        target.state.lastRefreshTime = System.currentTimeMillis()
        target.state.refreshCount++
        when (target) {
            is BannerRefreshTarget -> target.bannerRef.get()?.load()
            is NativeAdRefreshTarget -> target.nativeAdRef.get()?.load()
        }
    }

    /** Starts refresh work over: cancels the ticker, drops collected targets and restarts the ticker and every visibility timer. */
    fun restartAll() {
        timer?.cancel()
        timer = null
        purgeDeallocated()
        if (bannerTargets.isEmpty() && nativeTargets.isEmpty()) return
        startTicker()
        for (target in bannerTargets + nativeTargets) startVisibilityTimer(target)
    }

    fun startVisibilityTimer(target: RefreshTarget) {
        when (target) {
            is BannerRefreshTarget -> startVisibilityTimer(target)
            is NativeAdRefreshTarget -> startVisibilityTimer(target)
        }
    }

    /** Runs [block] at once on the main thread, or posts it there from another thread. */
    fun runOnMain(block: () -> Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post { block() }
    }

    /** Drops targets whose ad or view has been collected, cancelling their timers. */
    fun purgeDeallocated() {
        bannerTargets.removeIf { UnaryDispatcher(19).invoke(it) == true }
        nativeTargets.removeIf { UnaryDispatcher(20).invoke(it) == true }
    }

    /** Checks every second, on the main thread, whether the banner is at least half on screen. */
    fun startVisibilityTimer(target: BannerRefreshTarget) {
        target.timer?.cancel()
        target.timer = everySecond { target.bannerRef.get()?.let { target.state.visible = isVisible(it) } }
    }

    /** Checks every second, on the main thread, whether the native ad's view is at least half on screen. */
    fun startVisibilityTimer(target: NativeAdRefreshTarget) {
        target.timer?.cancel()
        target.timer = everySecond { target.viewRef.get()?.let { target.state.visible = isVisible(it) } }
    }

    /** Starts the one-second ticker (ConstantProvider kind 22) unless it already runs. */
    fun startTicker() {
        if (timer != null) return
        timer = everySecond(ConstantProvider(22))
    }

    fun checkIntervalRefresh(target: BannerRefreshTarget) {
        val banner = target.bannerRef.get() ?: return
        if (due(target.state)) banner.load()
    }

    fun checkNativeIntervalRefresh(target: NativeAdRefreshTarget) {
        val nativeAd = target.nativeAdRef.get() ?: return
        if (due(target.state)) nativeAd.load()
    }

    /** True, counting the refresh, when the target is visible, may still refresh and its interval (ms) has passed. */
    private fun due(state: RefreshState): Boolean {
        if (!state.visible || state.paused || !state.canRefresh()) return false
        val now = System.currentTimeMillis()
        if (now - (state.lastRefreshTime ?: now) < state.config.interval) return false
        state.lastRefreshTime = now
        state.refreshCount++
        state.status = if (state.refreshCount >= state.config.maxCount) RefreshStatus.COMPLETED else RefreshStatus.ACTIVE
        return true
    }

    private fun isVisible(view: View): Boolean {
        val rect = Rect()
        if (!view.isShown || view.width == 0 || view.height == 0 || !view.getGlobalVisibleRect(rect)) return false
        return 2L * rect.width() * rect.height() >= view.width.toLong() * view.height
    }

    private fun everySecond(block: () -> Any?): Timer = Timer(true).also {
        it.schedule(object : TimerTask() {
            override fun run() = runOnMain(block)
        }, 1000L, 1000L)
    }
}

/** Whether AdropBackfill has set up refresh for the app's lifecycle; set once on activation. */
@Volatile
internal var lifecycleRegistered = false

/** Called once by AdropBackfill.activate: activity pause/resume suspends and resumes refresh, low memory restarts it. */
internal fun RefreshController.registerLifecycleCallbacks() {
    if (lifecycleRegistered) return
    val application = AdropRuntime.application() ?: return
    application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    application.registerComponentCallbacks(ComponentCallbackTracker())
    lifecycleRegistered = true
}
