/*
 * Stores a loaded rewarded ad on the provider and hands the backfill show handler an
 * AdResultHandler that will show it, or reports the load error with its code and message.
 */
package app.ads

import ads.backfill.BackfillShowHandler
import appopen.AppOpenAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import admob.AdmobBackfillProvider

class RewardedLoadCallback(
    val adapter: AdmobBackfillProvider,
    val controller: AppOpenAd,
    val callback: BackfillShowHandler,
    val onLoaded: (Int, String) -> Unit,
) : RewardedAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedAd) {
        adapter.fullScreenAd = ad
        // Kind 0 selects AdResultHandler's show path, which later receives the activity and the
        // reward callback.
        callback("<admob-rewarded />", AdResultHandler(adapter, ad, controller, 0))
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        adapter.fullScreenAd = null
        onLoaded(loadAdError.code, loadAdError.message)
    }
}
