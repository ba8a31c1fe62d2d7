package io.adrop.adrop_ads_backfill.refresh

import android.os.Handler
import android.os.Looper
import app.coroutine.UnaryDispatcher
import app.dispatch3.ConstantProvider
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Refresh of backfill ads: the backfill unit of each native ad, and work on the main thread. */
object RefreshController {
    /** Backfill unit id of each loaded native ad, keyed by the ad's identity hash. */
    val adUnitIds = ConcurrentHashMap<Int, String>()

    /** Registered banners and native ads; together at most 30. */
    val bannerTargets = CopyOnWriteArrayList<BannerRefreshTarget>()
    val nativeTargets = CopyOnWriteArrayList<NativeAdRefreshTarget>()

    /** The ticker that checks every target each second (ConstantProvider 22); null while none is running. */
    @Volatile
    var timer: Timer? = null

    /** Drops the targets whose ad or view has been collected, cancelling their timers. */
    fun purgeDeallocated() {
        bannerTargets.removeIf { UnaryDispatcher(19)(it) == true }
        nativeTargets.removeIf { UnaryDispatcher(20)(it) == true }
    }

    /** Starts the ticker unless one runs already. */
    fun startTicker() {
        if (timer != null) return
        timer = Timer(true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    runOnMain(ConstantProvider(22))
                }
            }, 1000L, 1000L)
        }
    }

    /** Gives [target] its own timer, which unregisters it once its ad or view has been collected. */
    fun startVisibilityTimer(target: NativeAdRefreshTarget) {
        target.timer?.cancel()
        target.timer = Timer(true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    if (UnaryDispatcher(20)(target) == true) nativeTargets.remove(target)
                }
            }, 1000L, 1000L)
        }
    }

    /** Reloads the banner once its interval has passed, until it has been refreshed maxCount times. */
    fun checkIntervalRefresh(target: BannerRefreshTarget) {
        val banner = target.bannerRef.get() ?: return
        val now = System.currentTimeMillis()
        if (target.refreshCount >= target.maxCount || now - target.lastRefreshTime < target.interval) return
        target.refreshCount++
        target.lastRefreshTime = now
        banner.load()
    }

    /** Reloads the native ad once its interval has passed, unless a refresh is in flight or maxCount is reached. */
    fun checkNativeIntervalRefresh(target: NativeAdRefreshTarget) {
        val nativeAd = target.nativeAdRef.get() ?: return
        val now = System.currentTimeMillis()
        if (target.refreshInProgress || target.refreshCount >= target.maxCount ||
            now - target.lastRefreshTime < target.interval) return
        target.refreshInProgress = true
        target.refreshCount++
        target.lastRefreshTime = now
        nativeAd.load()
    }

    /** Runs [block] at once on the main thread, or posts it there from another thread. */
    fun runOnMain(block: () -> Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post { block() }
    }
}

/** Whether AdropBackfill has set up refresh for the app's lifecycle; set once on activation. */
@Volatile
internal var lifecycleRegistered = false

/** Called once by AdropBackfill.activate. */
internal fun RefreshController.registerLifecycleCallbacks() {
    lifecycleRegistered = true
}
