/*
 * Drives one view's single refresh timer from the tracker's update and pause calls.
 */
package callbacks

import ad.refresh.BackfillRefreshConfig
import android.graphics.Rect
import app.adrop.AdTimerTask
import app.adrop.ViewLifecycle
import io.adrop.ads.nativeAd.AdropNativeAdView
import nativead.NativeAd2
import java.util.Timer

/**
 * Visibility callbacks of the SDK's tracker for a native ad view (28): while more than half of
 * the view shows, one timer runs that reports the impression and refreshes the ad after the
 * refresh interval; hiding or pausing cancels it.
 */
class ViewLifecycleListener(
    private val kind: Int,
    private val view: AdropNativeAdView,
    private val ad: NativeAd2,
) : ViewLifecycle {

    override fun update() {
        val rect = Rect()
        val area = view.width * view.height
        // The visible share is an integer percent and must exceed 50; area > 0 prevents a division
        // by zero. For a 100×200 view, 100×101 visible gives 50 and fails, while 100×102 gives 51
        // and passes.
        val visible = view.isShown && area > 0 && view.getGlobalVisibleRect(rect) &&
            rect.width() * rect.height() * 100 / area > 50
        if (visible) {
            // Only one timer exists per view, so repeated updates while visible do not restart the
            // countdown.
            if (view.refreshTimer == null) {
                val timer = Timer()
                // Scheduled once with a delay, so AdTimerTask runs a single time after the
                // interval.
                timer.schedule(AdTimerTask(view, ad), BackfillRefreshConfig.interval.toLong())
                view.refreshTimer = timer
            }
        } else {
            pause()
        }
    }

    override fun pause() {
        view.refreshTimer?.cancel()
        view.refreshTimer = null
    }
}
