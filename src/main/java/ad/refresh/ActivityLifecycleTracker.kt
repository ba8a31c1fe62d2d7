/*
 * Ties ad refresh to the app moving between foreground and background through RefreshController's
 * shared isInBackground flag and target lists. A pause resets each banner and native target's
 * state once per foreground period. The matching resume refreshes stale targets whose ad object
 * still exists, calls purgeDeallocated, then starts the ticker and visibility timers.
 */
package ad.refresh

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.adrop.adrop_ads_backfill.refresh.RefreshController

internal class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * The background flag makes pause idempotent: only the first pause after a resume resets every
     * target's state.
     */
    override fun onActivityPaused(activity: Activity) {
        if (RefreshController.isInBackground) return
        RefreshController.isInBackground = true

        for (state in RefreshController.bannerTargets) {
            state.state.reset()
        }
        for (state in RefreshController.nativeTargets) {
            state.state.reset()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Only the first resume after a pause does any work; further resumes return here.
        if (!RefreshController.isInBackground) return
        RefreshController.isInBackground = false

        for (state in RefreshController.bannerTargets) {
            // Targets whose banner was collected are skipped; purgeDeallocated runs later.
            state.bannerRef.get() ?: continue
            if (!state.state.isStale()) continue
            // A stale target is refreshed when it is off screen, or when it is on screen with a
            // load in progress; a visible target that is not loading is left alone.
            if (state.state.visible && state.state.loading) {
                RefreshController.refreshOnExpiry(state)
            } else if (!state.state.visible) {
                RefreshController.refreshOnExpiry(state)
            }
        }
        for (state in RefreshController.nativeTargets) {
            state.nativeAdRef.get() ?: continue
            if (!state.state.isStale()) continue
            if (state.state.visible && state.state.loading) {
                RefreshController.refreshOnExpiry(state)
            } else if (!state.state.visible) {
                RefreshController.refreshOnExpiry(state)
            }
        }

        RefreshController.purgeDeallocated()

        val adObjects = RefreshController.nativeTargets + RefreshController.bannerTargets
        if (adObjects.isNotEmpty()) {
            RefreshController.startTicker()
            for (obj in adObjects) {
                // Skips targets that already have a refreshTimer or are not ready, so a resume
                // does not give one target a second timer.
                if (obj.refreshTimer != null) continue
                if (!obj.isReady()) continue
                RefreshController.startVisibilityTimer(obj)
            }
        }
    }
}
