/*
 * Relays FullScreenContentCallback events for interstitial and rewarded ads to one of six
 * destinations chosen by mode. Mode 0 goes to an InterstitialAdWrapper, 1 to a RewardedAdWrapper,
 * 2 to an InterstitialLoaderState, 3 to a RewardedLoaderState, 4 to a ScarInterstitialListener,
 * and any other value to a ScarRewardedListener. The interstitial and rewarded load forwarders
 * attach modes 2 and 3 when their mediation loads succeed, and these modes report through the
 * adCallback stored at load success. Wrapper and Scar modes run the base hook first, then rename
 * events: dismissed becomes onAdClosed and showed becomes onAdOpened. In modes 2 and 3, dismissal
 * and show failure both set state.ad to null.
 */
package app.ads.loader

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import ad.scar.ScarInterstitialListener
import ad.scar.ScarRewardedListener
import mediation.InterstitialLoaderState
import mediation.RewardedLoaderState

/** Forwards full-screen ad events to the [target] kind selected by [mode]. */
class FullScreenCallbackForwarder(
    val target: Any,
    val mode: Int,
) : FullScreenContentCallback() {
    /**
     * In mediation modes 2 and 3, a missing adCallback makes the let block skip the click report;
     * the other modes always reach their listener or handler.
     */
    override fun onAdClicked() {
        when (mode) {
            0 -> {
                super.onAdClicked()
                (target as InterstitialAdWrapper).listener.onAdClicked()
            }

            1 -> {
                super.onAdClicked()
                (target as RewardedAdWrapper).listener.onAdClicked()
            }

            2 -> {
                (target as InterstitialLoaderState).adCallback?.reportAdClicked()
            }

            3 -> {
                val state = target as RewardedLoaderState
                state.adCallback?.let {
                    it.reportAdClicked()
                }
            }

            4 -> {
                super.onAdClicked()
                (target as ScarInterstitialListener).handler.onAdClicked()
            }

            else -> {
                super.onAdClicked()
                (target as ScarRewardedListener).handler.onAdClicked()
            }
        }
    }

    /**
     * Dismissal is reported as a close in every mode.
     */
    override fun onAdDismissedFullScreenContent() {
        when (this.mode) {
            0 -> {
                super.onAdDismissedFullScreenContent()
                (this.target as InterstitialAdWrapper).listener.onAdClosed()
            }

            1 -> {
                super.onAdDismissedFullScreenContent()
                (this.target as RewardedAdWrapper).listener.onAdClosed()
            }

            2 -> {
                val state = this.target as InterstitialLoaderState
                state.adCallback?.let {
                    it.onAdClosed()
                }
                // The ad is cleared after the close callback runs, so the state no longer holds
                // the interstitial once it is dismissed.
                state.ad = null
            }

            3 -> {
                val state = this.target as RewardedLoaderState
                state.adCallback?.let {
                    it.onAdClosed()
                }
                state.ad = null
            }

            4 -> {
                super.onAdDismissedFullScreenContent()
                (this.target as ScarInterstitialListener).handler.onAdClosed()
            }

            else -> {
                super.onAdDismissedFullScreenContent()
                (this.target as ScarRewardedListener).handler.onAdClosed()
            }
        }
    }

    /**
     * Wrapper and Scar modes pass adError.toString() as the text, which holds more than the
     * message alone, while mediation modes pass the AdError object unchanged.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (this.mode) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (this.target as InterstitialAdWrapper).listener.onAdFailedToShow(adError.code, adError.toString())
            }

            1 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (this.target as RewardedAdWrapper).listener.onAdFailedToShow(adError.code, adError.toString())
            }

            2 -> {
                val state = this.target as InterstitialLoaderState
                state.adCallback?.let {
                    it.onAdFailedToShow(adError)
                }
                // As with dismissal, a failed show clears the ad, so the state holds no ad after
                // either outcome.
                state.ad = null
            }

            3 -> {
                val state = this.target as RewardedLoaderState
                state.adCallback?.let {
                    it.onAdFailedToShow(adError)
                }
                state.ad = null
            }

            4 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (this.target as ScarInterstitialListener).handler.onAdFailedToShow(adError.code, adError.toString())
            }

            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (this.target as ScarRewardedListener).handler.onAdFailedToShow(adError.code, adError.toString())
            }
        }
    }

    /**
     * Impressions reach mediation callbacks as reportAdImpression; each of the other modes runs
     * the base hook first.
     */
    override fun onAdImpression() {
        when (this.mode) {
            0 -> {
                super.onAdImpression()
                (this.target as InterstitialAdWrapper).listener.onAdImpression()
            }

            1 -> {
                super.onAdImpression()
                (this.target as RewardedAdWrapper).listener.onAdImpression()
            }

            2 -> {
                val state = this.target as InterstitialLoaderState
                state.adCallback?.let {
                    it.reportAdImpression()
                }
            }

            3 -> {
                val state = this.target as RewardedLoaderState
                state.adCallback?.let {
                    it.reportAdImpression()
                }
            }

            4 -> {
                super.onAdImpression()
                (this.target as ScarInterstitialListener).handler.onAdImpression()
            }

            else -> {
                super.onAdImpression()
                (this.target as ScarRewardedListener).handler.onAdImpression()
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (this.mode) {
            0 -> {
                super.onAdShowedFullScreenContent()
                (this.target as InterstitialAdWrapper).listener.onAdOpened()
            }

            1 -> {
                super.onAdShowedFullScreenContent()
                (this.target as RewardedAdWrapper).listener.onAdOpened()
            }

            2 -> {
                val state = this.target as InterstitialLoaderState
                state.adCallback?.let {
                    it.onAdOpened()
                }
            }

            // For rewarded mediation, onAdOpened is reported before onVideoStart, so the callback
            // sees the ad opened before its video starts; each step checks adCallback for null on
            // its own.
            3 -> {
                val state = this.target as RewardedLoaderState
                state.adCallback?.let {
                    it.onAdOpened()
                }
                state.adCallback?.let {
                    it.onVideoStart()
                }
            }

            4 -> {
                super.onAdShowedFullScreenContent()
                (this.target as ScarInterstitialListener).handler.onAdOpened()
            }

            else -> {
                super.onAdShowedFullScreenContent()
                (this.target as ScarRewardedListener).handler.onAdOpened()
            }
        }
    }
}
