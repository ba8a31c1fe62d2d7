/*
 * Drives backfill refresh. Targets sit in two copy-on-write lists, and each target has its own
 * one-second visibility timer; one shared one-second ticker posts its work to the main thread.
 * refreshOnExpiry stamps a new request id and time, posts a timeout and starts the load.
 * restartAll rebuilds every timer, and registerLifecycleCallbacks ties refresh to the app
 * lifecycle once.
 */
package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.BackfillBanner
import ad.refresh.RefreshState
import ad.refresh.RefreshStatus
import android.os.Handler
import android.os.Looper
import ad.refresh.ActivityLifecycleTracker
import ad.refresh.ComponentCallbackTracker
import ad.callback.AdCallbackTask
import app.ads.AdResultHandler
import app.dispatch.TimerAction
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

    /**
     * Copy-on-write lists, so timer threads and the main thread can iterate while targets are
     * added or removed; each iteration sees a snapshot.
     */
    @JvmField val bannerTargets: MutableList<BannerRefreshTarget> = CopyOnWriteArrayList()
    @JvmField val nativeTargets: MutableList<NativeAdRefreshTarget> = CopyOnWriteArrayList()

    /** The ticker; null while no target is registered. */
    @JvmField var timer: Timer? = null

    /** True while the app is in the background; a backgrounded ad counts as not visible. */
    @JvmField @Volatile var isInBackground = false

    /** Debug log of the refresh engine; disabled, the message is built and discarded. */
    fun Log(message: String) {
    }

    /** Reloads a stale banner at once with a fresh request id, if it may still refresh; the result or the timeout (AdCallbackTask 3) ends the refresh. */
    fun refreshOnExpiry(banner: BackfillBanner) {
        val state = banner.refreshState
        // A target that may no longer refresh is left untouched.
        if (!state.canRefresh()) return
        // A fresh id is made per refresh. The timeout task and the result handler both carry it,
        // together with one shared done flag.
        val requestId = UUID.randomUUID()
        state.refreshed = true
        state.requestId = requestId
        // Counted from the start of the request. With a 60 000 ms interval, the next refresh is
        // due 60 s after this one began, not after it finished.
        state.lastRefreshTime = System.currentTimeMillis()
        banner.setRequestId(requestId)
        val done = AtomicBoolean(false)
        // Posted before the load starts, so the timeout already exists even when startLoad reports
        // its result at once, as the native target does.
        Handler(Looper.getMainLooper()).postDelayed(AdCallbackTask(done, banner, requestId, 3), REFRESH_TIMEOUT_MS)
        banner.startLoad(banner.adUnitId, requestId, AdResultHandler(done, banner, requestId, 1))
    }

    /** How long a refresh may take before it counts as failed. */
    private const val REFRESH_TIMEOUT_MS = 30_000L

    /** Starts refresh work over: cancels the ticker, drops collected targets and restarts the ticker and every visibility timer. */
    fun restartAll() {
        timer?.cancel()
        timer = null
        purgeDeallocated()
        // With nothing registered, the ticker stays null.
        if (bannerTargets.isEmpty() && nativeTargets.isEmpty()) return
        startTicker()
        for (target in bannerTargets + nativeTargets) startVisibilityTimer(target)
    }

    /** Checks every second (TimerAction 1 → SwitchTask2 21) whether the ad is on screen and still the one registered. */
    fun startVisibilityTimer(target: BackfillBanner) {
        target.refreshTimer?.cancel()
        // Daemon timer whose first check comes after one second. The old timer is cancelled first,
        // so a target never has two.
        target.refreshTimer = Timer(true).also { it.schedule(TimerAction(target, 1), 1000L, 1000L) }
    }

    /** Runs [block] at once on the main thread, or posts it there from another thread. */
    fun runOnMain(block: () -> Any?) {
        // When called on the main thread, block runs before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post { block() }
    }

    /** Drops targets whose ad or view has been collected, cancelling their timers. */
    fun purgeDeallocated() {
        bannerTargets.removeIf { UnaryDispatcher(19).invoke(it) == true }
        nativeTargets.removeIf { UnaryDispatcher(20).invoke(it) == true }
    }

    /** Starts the one-second ticker (ConstantProvider kind 22) unless it already runs. */
    fun startTicker() {
        // Repeated calls never stack a second ticker.
        if (timer != null) return
        timer = everySecond(ConstantProvider(22))
    }

    fun checkIntervalRefresh(target: BannerRefreshTarget) {
        if (due(target.state)) refreshOnExpiry(target)
    }

    fun checkNativeIntervalRefresh(target: NativeAdRefreshTarget) {
        if (due(target.state)) refreshOnExpiry(target)
    }

    /** True when the target is on screen (SwitchTask2 21 keeps loading), active, may still refresh and its interval (ms) has passed. */
    private fun due(state: RefreshState): Boolean {
        if (!state.loading || state.status != RefreshStatus.ACTIVE || !state.canRefresh()) return false
        // A target with no recorded refresh time is never due.
        val last = state.lastRefreshTime ?: return false
        // For example, with interval 60 000 and the last refresh 59 500 ms ago, the target is not
        // due; at the next tick, 60 500 ms ago, it is.
        return System.currentTimeMillis() - last >= state.config.interval
    }

    private fun everySecond(block: () -> Any?): Timer = Timer(true).also {
        it.schedule(object : TimerTask() {
            // The TimerTask runs on the timer's own thread, so block is handed to the main thread.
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
    // With no Application available, the flag stays false and a later call tries again.
    val application = AdropRuntime.application() ?: return
    application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    application.registerComponentCallbacks(ComponentCallbackTracker())
    lifecycleRegistered = true
}
