/*
 * Records an ad event as a coroutine body: when adType is 0 it sends one AD_CLICK per adId,
 * remembered in the view's clickedAdUnits map; any other adType sends AD_IMPR on every call.
 */
package app.adrop

internal class AdEventCoroutine(
    private val adType: Int,
    private val sdk: AdSdk,
    private val adView: AdPlayerView,
    private val adId: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (adType) {
            0 -> {
                // A click is tracked only once per ad
                if (adView.clickedAdUnits[adId] != true) {
                    adView.clickedAdUnits[adId] = true
                    sdk.adapterManager.trackEvent(
                        AdEvent.AD_CLICK,
                        adId,
                        adView.unitIdOf()
                    )
                }
            }

            else -> {
                // Impressions have no dedup flag, so each invocation is tracked again.
                sdk.adapterManager.trackEvent(
                    AdEvent.AD_IMPR,
                    adId,
                    adView.unitIdOf()
                )
            }
        }
    }
}
