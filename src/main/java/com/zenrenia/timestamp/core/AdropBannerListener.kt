/*
 * Adds each Adrop banner that finishes loading to AdService.adropPools under its placement key,
 * where requestBanner takes it; clicks and failures are only printed.
 */
package com.zenrenia.timestamp.core

import oc.AdropBanner
import pc.AdropErrorCode

class AdropBannerListener(
    private val placement: AdService.Placement,
    private val adropBanner: AdropBanner
) : oc.AdropBannerListener {

    override fun onAdClicked(banner: AdropBanner) {
        print("onAdClicked")
    }

    override fun onAdFailedToReceive(banner: AdropBanner, error: AdropErrorCode) {
        print("onAdFailedToReceive")
    }

    override fun onAdReceived(banner: AdropBanner) {
        // Adds the banner given to the constructor, not the callback argument.
        AdService.adropPools[placement.key]?.add(adropBanner)
    }
}
