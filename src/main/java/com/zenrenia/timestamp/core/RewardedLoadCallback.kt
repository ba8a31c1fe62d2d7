/*
 * Puts every loaded rewarded ad into AdService.rewardedAds for showRewarded to use.
 */
package com.zenrenia.timestamp.core

import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedLoadCallback : RewardedAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedAd) {
        super.onAdLoaded(ad)
        AdService.rewardedAds.add(ad)
    }
}
