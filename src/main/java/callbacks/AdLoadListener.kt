/*
 * Closes the loading dialog on both load outcomes and shows the ad only when the screen is still
 * alive.
 */
package callbacks

import ads.AdShowListener
import ads.RewardCallback
import android.app.Activity
import appopen.AppOpenAd
import appopen.AppOpenAdListener
import model.AdErrorCode

/**
 * Kind 11: the editor's rewarded ad load. When it has loaded the loading dialog closes and the ad
 * is shown with the reward action; a failed load only closes the dialog.
 */
class AdLoadListener(
    private val onLoaded: () -> Unit,
    private val activity: Activity,
    private val onRewarded: () -> Unit,
    private val kind: Int,
) : AppOpenAdListener {
    override fun onAdLoaded(ad: AppOpenAd) {
        // Runs first on both paths, even when the screen is already finishing.
        onLoaded()
        if (activity.isFinishing || activity.isDestroyed) return
        // AdShowListener replaces this load listener for the showing phase.
        ad.listener = AdShowListener()
        // RewardCallback kind 0 wraps onRewarded as the (Int, Int) reward callback.
        ad.show(activity, RewardCallback(onRewarded, 0))
    }

    override fun onAdFailedToLoad(ad: AppOpenAd, error: AdErrorCode) {
        onLoaded()
    }
}
