/*
 * Receives the result of an InterstitialAd load and routes it by mode: 0 to an
 * InterstitialAdWrapper, 1 to an InterstitialLoaderState, and any other value to a
 * ScarInterstitialListener. On success each path stores the ad and attaches a
 * FullScreenContentCallback to it, so show-time events reach the matching forwarder or adListener.
 * On failure the error is passed on as a code and text, or as an AdError in mode 1.
 */
package app.ads.loader

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ad.scar.ScarInterstitialListener
import mediation.InterstitialLoaderState

/** Forwards interstitial load results to the [target] kind selected by [mode]. */
class InterstitialLoadForwarder(
    val target: Any,
    val mode: Int,
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (mode) {
            0 -> {
                // The text passed on is loadAdError.toString(), not only its message.
                super.onAdFailedToLoad(loadAdError)
                (target as InterstitialAdWrapper).listener.onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }

            1 -> {
                // The mediation listener gets a new AdError built from the code, message and
                // domain.
                val error =
                    AdError(
                        loadAdError.code,
                        loadAdError.message,
                        loadAdError.domain,
                    )

                (target as InterstitialLoaderState).loadListener.onFailure(error)
            }

            else -> {
                super.onAdFailedToLoad(loadAdError)
                (target as ScarInterstitialListener).handler.onAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }
        }
    }

    override fun onAdLoaded(arg: InterstitialAd) {
        when (this.mode) {
            0 -> {
                val interstitialAd = arg
                super.onAdLoaded(interstitialAd)
                (target as InterstitialAdWrapper).apply {
                    // The listener is told first; holder.ad is set only after listener.onAdLoaded
                    // returns, and loadListener runs last, when the ad is stored and its callback
                    // attached.
                    listener.onAdLoaded()
                    interstitialAd.fullScreenContentCallback = fullScreenCallback
                    holder.ad = interstitialAd
                    loadListener?.onAdLoaded()
                }
            }

            1 -> {
                val ad = arg
                (target as InterstitialLoaderState).apply {
                    // The ad and its show callback are in place before onSuccess runs, so a show
                    // started from within onSuccess finds both.
                    this.ad = ad
                    // Mode 2 routes this interstitial's show events to this state's adCallback and
                    // clears ad on dismissal or a failed show.
                    ad.fullScreenContentCallback = FullScreenCallbackForwarder(this, 2)
                    this.adCallback = this.loadListener.onSuccess(this)
                }
            }

            else -> {
                val interstitialAd = arg
                super.onAdLoaded(interstitialAd)
                (target as ScarInterstitialListener).apply {
                    handler.onAdLoaded()
                    interstitialAd.fullScreenContentCallback = this.adListener
                    this.adapter.ad = interstitialAd
                    adLoadListener?.onAdLoaded()
                }
            }
        }
    }
}
