package com.zenrenia.timestamp.core

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerAdListener(
    private val placement: AdService.Placement,
    private val view: AdView
) : AdListener() {
    /**
     * A clicked banner is removed from the pool and a replacement is loaded.
     */
    override fun onAdClicked() {
        // Code to be executed when the user clicks on an ad.
        AdService.admobPools[placement.key]?.remove(view)
        AdService.loadBanners(placement)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Code to be executed when an ad request fails.
        print("onAdFailedToLoad")
    }

    /**
     * The view goes into the pool first, so the requestBanner call below can take it or any other
     * ready banner.
     */
    override fun onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        if (view.parent != null) return
        AdService.admobPools[placement.key]?.add(view)
        synchronized(AdService.waitingObservers) {
            val hasPending = AdService.waitingObservers[placement.key]?.isNotEmpty() ?: false
            if (hasPending) {
                val observer = AdService.waitingObservers[placement.key]?.removeAt(0)
                if (observer != null) {
                    // requestBanner may queue the observer again, which is safe because this
                    // thread already holds the waitingObservers lock.
                    AdService.requestBanner(placement, observer)
                }
            }
        }
    }
}
