/*
 * Runs one of four delayed ad actions chosen by type, casting target and argument to whatever that
 * type expects. The default type hands a player and a rewarded activity to a RewardedProgressTask
 * on the SDK executor. Type 1 reports a native ad impression and queues a refresh, type 2 marks a
 * splash image cache finished and calls its callback, and any other type reports a splash
 * impression. The fields are untyped, so a type paired with the wrong objects fails with a
 * ClassCastException only when the timer fires.
 */
package app.adrop

import androidx.media3.common.Player
import io.adrop.ads.nativeAd.AdropNativeAdView
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity
import io.adrop.ads.splash.AdropSplashAdActivity
import nativead.AdRefreshRunnable
import nativead.NativeAd2
import java.util.TimerTask

class AdTimerTask(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : TimerTask() {

    companion object {
        const val TYPE_DEFAULT = 0
    }

    /**
     * Fixes type 1 and puts the ad in target and the view in argument, which is the order branch 1
     * casts them back in.
     */
    constructor(
        view: AdropNativeAdView,
        nativeAd: NativeAd2
    ) : this(1, nativeAd, view)

    override fun run() {
        when (type) {
            TYPE_DEFAULT -> {
                val executor = AdropSdk.holder.getInstance().getExecutor()
                val repository = target as Player
                val activity = argument as AdropRewardedAdActivity
                executor.execute(RewardedProgressTask(repository, activity))
            }
            1 -> {
                val nativeView = argument as AdropNativeAdView
                val nativeAd2 = target as NativeAd2
                val webView = nativeAd2.webView
                // Report the impression once; backfill ads are only marked
                if (!webView.impressionSent) {
                    val adInfo = webView.ad
                    val txId = adInfo?.txId
                    if (txId != null) {
                        if (webView.isBackfill) {
                            // Backfill ads are only flagged, so later runs skip them, but they get
                            // no tracking call and no AD_IMPR dispatch.
                            webView.impressionSent = true
                        } else {
                            webView.impressionSent = true
                            val sdk = AdSdk.getInstance()
                            sdk.taskRunner.launch(AdEventSuspendLambda(sdk, txId, webView, 1))
                            webView.dispatchEvent(AdEvent.AD_IMPR, null)
                        }
                    }
                }
                // Cancels and clears the view's current timer before posting, so the refresh runs
                // on the view's thread with no older timer still attached to the view.
                val timerState = nativeView.refreshTimer
                timerState?.cancel()
                nativeView.refreshTimer = null
                nativeView.post(AdRefreshRunnable(nativeView, 1))
            }
            2 -> {
                val splashCache = target as SplashImageCache
                val loadCallback = argument as () -> Unit
                splashCache.finished = true
                loadCallback.invoke()
            }
            else -> {
                val activity = target as AdropSplashAdActivity
                // Setting shown here makes any later run for the same activity return early, so
                // the impression is reported at most once and never for an activity that is
                // finishing or destroyed.
                if (activity.isFinishing || activity.isDestroyed || activity.shown) return
                activity.shown = true
                activity.imageCache?.let { cache ->
                    val txId = argument as String
                    if (!cache.loaded) {
                        cache.loaded = true
                        AdEventTracker.track(AdEvent.AD_IMPR, txId, cache.unitId)
                    }
                }
                activity.dispatchEvent(AdEvent.AD_IMPR)
            }
        }
    }
}
