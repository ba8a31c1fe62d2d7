/*
 * A TimerTask whose kind picks one job to run each time the timer fires, using the target cast to
 * the matching screen or ad view. The jobs are a per-minute camera update, a banner refresh, popup
 * rotation, a one-time banner impression, and closing the splash or zing screen. Some branches
 * hand work to the main thread, a view's queue or the SDK executor. Others act directly on the
 * timer's thread.
 */
package app.dispatch

import ad.refresh.BackfillBanner
import ads.adrop.PhotoTaskImpl
import androidx.lifecycle.lifecycleScope
import app.adrop.AdropSdk
import app.adrop.QuestActivityTask
import banner.BannerAdView2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.adrop.ads.zing.AdropZingActivity
import io.adrop.ads.popupAd.AdropPopupAdActivity
import io.adrop.ads.splash.AdropSplashAdActivity
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import popup.PopupRunnable
import java.util.Calendar
import java.util.Date
import java.util.TimerTask

class TimerAction(val target: Any?, val kind: Int) : TimerTask() {

    override fun run() {
        when (kind) {
            // Only the minute field is compared. A tick at 10:05:59 after one at 10:05:01 does
            // nothing, while one at 10:06:00 stores the new date and launches the photo task on
            // the main dispatcher. A tick exactly one hour later at the same minute is also
            // skipped.
            0 -> {
                val current = Date()
                val camera = target as CameraFragment
                val previous = Calendar.getInstance()
                previous.time = camera.lastDate
                val lastMinute = previous.get(Calendar.MINUTE)
                val now = Calendar.getInstance()
                now.time = current
                // Only act when the minute has changed since the last tick
                if (lastMinute != now.get(Calendar.MINUTE)) {
                    camera.lastDate = current
                    camera.lifecycleScope.launch(Dispatchers.Main) { PhotoTaskImpl(camera, current, 2).invoke(this) }
                }
            }
            // Posts the banner's SwitchTask2 job through the controller's main-thread helper.
            1 -> RefreshController.runOnMain(SwitchTask2(target as BackfillBanner, 21))
            2 -> {
                val target = target as AdropPopupAdActivity
                // Posts only while the activity is alive; otherwise the rotation stops instead.
                if (!target.isFinishing && !target.isDestroyed) {
                    target.recyclerView.post(PopupRunnable(target, 1))
                } else {
                    target.stopAutoRotate()
                }
            }
            // The impression is tracked once, and then the banner's timer is cancelled and
            // cleared. If there is no active ad, only the tracking is skipped.
            3 -> {
                val target = target as BannerAdView2
                BannerAdView2.activeAd(target)?.trackImpression()
                target.timer?.cancel()
                target.timer = null
            }
            4 -> (target as AdropSplashAdActivity).close()
            else -> {
                val target = target as AdropZingActivity
                // Skipped once the page has loaded; otherwise the task runs on the SDK executor and the
                // activity closes.
                if (!target.isPageLoaded) {
                    AdropSdk.sdkHolder.get().executor().execute(QuestActivityTask(target, 0))
                    target.close()
                }
            }
        }
    }
}
