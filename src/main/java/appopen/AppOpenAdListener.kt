/*
 * Every callback receives the AppOpenAd itself, so one listener can serve several ads.
 */
package appopen

import model.AdErrorCode

/** Events of the rewarded ad; each has an empty default. */
interface AppOpenAdListener {
    fun onAdLoaded(ad: AppOpenAd) {}
    fun onAdFailedToLoad(ad: AppOpenAd, error: AdErrorCode) {}
    fun onAdClicked(ad: AppOpenAd) {}
    fun onAdShown(ad: AppOpenAd) {}
    fun onAdDismissed(ad: AppOpenAd) {}
}
