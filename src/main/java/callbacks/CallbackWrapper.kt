/*
 * Unwraps a full-screen or native backfill result and stores the network's object under the SDK ad
 * before reporting.
 */
package callbacks

import app.adrop.AdBackfillStore
import model.AdErrorCode
import model.AdInfo

/**
 * Backfill success of a native (3), rewarded (4) or interstitial (7) ad: keeps the network's ad
 * or show handler for [ad] in AdBackfillStore.ads and reports the AdInfo as loaded.
 */
class CallbackWrapper(
    private val kind: Int,
    private val ad: Any,
    private val onLoaded: (AdInfo?, AdErrorCode?) -> Unit,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val adInfo = (if (p1 is Pair<*, *>) p1.first else p1) as AdInfo
        // For a pair, the second item is the stored object; otherwise the AdInfo's own nativeAd is
        // used.
        val backfillAd = if (p1 is Pair<*, *>) p1.second else adInfo.nativeAd
        // When the value is null nothing is stored, and any earlier entry for ad remains.
        if (backfillAd != null) AdBackfillStore.ads[ad] = backfillAd
        onLoaded(adInfo, null)
        return Unit
    }
}
