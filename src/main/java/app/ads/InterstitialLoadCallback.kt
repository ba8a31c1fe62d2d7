/*
 * Hands a loaded AdMob interstitial to the backfill show handler together with a show callback, or
 * reports the load error code and message.
 */
package app.ads

import ads.backfill.BackfillShowHandler
import app.dispatch3.InterstitialShowCallback
import interstitial.InterstitialAd2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import admob.AdmobBackfillProvider

class InterstitialLoadCallback(
    val adapter: AdmobBackfillProvider,
    val callback: BackfillShowHandler,
    val controller: InterstitialAd2,
    val onLoaded: (Int, String) -> Unit,
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        // The ad is stored first so that the show callback and later full-screen callbacks can
        // find it on the provider.
        adapter.fullScreenAd = ad
        val showCallback = InterstitialShowCallback(adapter, ad, controller, 2)
        callback("<admob-interstitial />", showCallback)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The held ad is cleared before reporting, so no ad from an earlier load stays held after
        // a failed load.
        adapter.fullScreenAd = null
        onLoaded(loadAdError.code, loadAdError.message)
    }
}
