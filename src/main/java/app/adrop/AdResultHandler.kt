/*
 * Forwards an interstitial load result to InterstitialResultReceiver.handleResult, then asks the
 * receiver to load backfill whenever the result carries a non-null payload.
 */
package app.adrop

import model.AdErrorCode
import model.AdInfo

internal class AdResultHandler(
    private val adType: Int,
    private val weakRef: InterstitialResultReceiver
) : (AdInfo?, AdErrorCode?) -> Unit {
    override fun invoke(result: AdInfo?, code: AdErrorCode?) {
        InterstitialResultReceiver.handleResult(weakRef, result, code)

        result?.payload?.let { _ ->
            weakRef.loadBackfill(result)
        }
    }
}
