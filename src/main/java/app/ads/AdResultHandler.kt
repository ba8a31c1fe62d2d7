/*
 * Works as a two-argument function that does one of two jobs, chosen by kind: it shows a loaded
 * rewarded ad, or it settles the answer to one backfill refresh request. When showing, the
 * provider saves the status bar color, and FullScreenAdCallback restores it and clears the held
 * ad. When refreshing, the AtomicBoolean, UUID and BackfillBanner are captured at construction, so
 * the handler acts at most once and only while its id is still current.
 */
package app.ads

import ad.refresh.BackfillBanner
import ad.refresh.RefreshStatus
import android.app.Activity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import appopen.AppOpenAd
import com.google.android.gms.ads.rewarded.RewardedAd
import admob.AdmobBackfillProvider
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import io.adrop.adrop_ads_backfill.refresh.onRefreshFailed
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
                val scarHolder = adapter as AdmobBackfillProvider
                val rewardedAd = ad as RewardedAd
                val appOpenAd = holder as AppOpenAd
                val activity = first as Activity
                val onRewarded = second as Function2<*, *, *>
                // The color is saved before it is cleared so FullScreenAdCallback can put it back
                // when the ad closes or fails to show.
                scarHolder.statusBarColor = activity.window.statusBarColor
                activity.window.statusBarColor = 0
                // Kind 1 selects that callback's AppOpenAd branch, which also tells the AppOpenAd
                // listener about the dismissal.
                rewardedAd.fullScreenContentCallback = FullScreenAdCallback(activity, scarHolder, appOpenAd, 1)
                // Shows whatever ad the provider holds at this moment; if that is null, nothing is
                // shown and onRewarded is never called.
                val shownAd = scarHolder.fullScreenAd as RewardedAd?
                shownAd?.show(activity, OnUserEarnedRewardListener { (onRewarded as (Int, Int) -> Unit)(0, it.amount) })
                return Unit
            }
            else -> {
                val requestActive = adapter as AtomicBoolean
                val controller = ad as BackfillBanner
                val requestId = holder as UUID
                val success = first as Boolean
                val error = second as Exception?
                if (requestActive.compareAndSet(false, true) && controller.refreshState.requestId == requestId) {
                    if (success) {
                        // A success while refresh is disabled changes no state.
                        if (controller.isRefreshEnabled) {
                            controller.refreshState.refreshCount++
                            controller.refreshState.failed = false
                            controller.refreshState.refreshed = false
                            controller.refreshState.lastRefreshTime = System.currentTimeMillis()
                            val completed = controller.refreshState.refreshCount
                            val maxCount = controller.refreshState.config.maxCount
                            // The finished request's id is replaced even when the count has
                            // reached the maximum, so no late answer to it counts again.
                            controller.setRequestId(UUID.randomUUID())
                            // With maxCount 3, for example, the third success raises the count to
                            // 3 and marks the refresh COMPLETED, while the second success leaves
                            // it ACTIVE.
                            if (completed >= maxCount) {
                                controller.refreshState.status = RefreshStatus.COMPLETED
                                debugLog("[RefreshController]   unitId: " + controller.adUnitId)
                                debugLog("[RefreshController]   completed: " + completed + " / " + maxCount + " (STOPPED)")
                            } else {
                                controller.refreshState.status = RefreshStatus.ACTIVE
                                debugLog("[RefreshController]   unitId: " + controller.adUnitId)
                                debugLog("[RefreshController]   completed: " + completed + " / " + maxCount)
                            }
                        }
                    } else {
                        // The error may be null here; handling the failure is left to
                        // RefreshController.
                        RefreshController.onRefreshFailed(controller, error)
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
