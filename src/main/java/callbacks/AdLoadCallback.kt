/*
 * Shows each loaded interstitial at once and records the showing.
 */
package callbacks

import ads.InterstitialAdController
import ads.InterstitialGroup
import com.zenrenia.timestamp.view.main.MainActivity
import interstitial.InterstitialAd2

/**
 * The app's interstitial listener: a loaded ad is shown at once on the MainActivity that asked for
 * it, and the showing is recorded for the daily cap.
 */
class AdLoadCallback(@JvmField val group: InterstitialGroup, @JvmField val kind: Int) {

    fun onAdLoaded(ad: InterstitialAd2) {
        // Proceeds only while the activity reference is alive and is a MainActivity; otherwise the
        // ad is dropped unshown.
        val activity = ad.activityRef.get() as? MainActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        ad.show(activity)
        // Recorded only after show has been called.
        InterstitialAdController.recordShown()
    }

    fun onAdClicked(ad: InterstitialAd2) {
    }
}
