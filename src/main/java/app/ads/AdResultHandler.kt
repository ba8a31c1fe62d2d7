package app.ads

import ad.refresh.BackfillBanner
import ad.refresh.RefreshStatus
import android.app.Activity
import app.callback.CallbackWrapper
import app.fullscreen.AppOpenAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.unity3d.scar.adapter.common.a_2
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Kind 0 shows a loaded rewarded ad for (activity, onRewarded);
 * any other kind handles the (success, error) result of a backfill refresh.
 */
class AdResultHandler(
    val adapter: Any,
    val ad: Any,
    val holder: Any,
    val kind: Int,
) : (Any?, Any?) -> Any {

    override fun invoke(first: Any?, second: Any?): Any {
        when (kind) {
            0 -> {
                val scarHolder = adapter as a_2
                val rewardedAd = ad as RewardedAd
                val appOpenAd = holder as AppOpenAd
                val activity = first as Activity
                val onRewarded = second as Function2<*, *, *>
                // The current status bar colour is kept so the dismiss or failure callback can
                // restore it; it is set to 0 while the ad is on screen.
                scarHolder.b = activity.window.statusBarColor
                activity.window.statusBarColor = 0
                // The callback must be set before show so dismissal and failure are reported; kind
                // 1 routes them to the AppOpenAd listener.
                rewardedAd.setFullScreenContentCallback(FullScreenAdCallback(activity, scarHolder, appOpenAd, 1))
                // The ad shown is the one the holder still holds, so nothing is shown if the
                // holder was cleared after loading.
                val shownAd = scarHolder.c as RewardedAd?
                shownAd?.show(activity, CallbackWrapper(onRewarded, 7))
                return Unit
            }
            else -> {
                val requestActive = adapter as AtomicBoolean
                val controller = ad as BackfillBanner
                val requestId = holder as UUID
                val success = first as Boolean
                val error = second as Exception?
                if (requestActive.compareAndSet(false, true) && controller.state().requestId == requestId) {
                    if (success) {
                        if (controller.canRefresh()) {
                            // A success counts only while refresh is allowed; at 3 of maxCount 3
                            // the status becomes COMPLETED, below it stays ACTIVE.
                            controller.state().completedCount++
                            controller.state().hasLoaded = true
                            controller.state().isLoading = false
                            controller.state().lastLoadedAt = System.currentTimeMillis()
                            val completed = controller.state().completedCount
                            val maxCount = controller.state().config.maxCount
                            // A refresh is scheduled with a fresh id even when the count has
                            // reached the maximum.
                            controller.scheduleRefresh("backfill_" + UUID.randomUUID())
                            if (completed >= maxCount) {
                                controller.state().status = RefreshStatus.COMPLETED
                                debugLog("[RefreshController]   unitId: " + controller.unitId())
                                debugLog("[RefreshController]   completed: " + completed + " / " + maxCount + " (STOPPED)")
                            } else {
                                controller.state().status = RefreshStatus.ACTIVE
                                debugLog("[RefreshController]   unitId: " + controller.unitId())
                                debugLog("[RefreshController]   completed: " + completed + " / " + maxCount)
                            }
                        }
                    } else {
                        io.adrop.adrop_ads_backfill.refresh.b_2.c(controller, error)
                    }
                }
                return Unit
            }
        }
    }

    private fun debugLog(message: String) {
        // Messages are built but not written anywhere.
    }
}
