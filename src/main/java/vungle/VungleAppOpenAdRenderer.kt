/*
 * Fills in two overrides of VungleAppOpenAdBase for app-open ads: where the bid response comes
 * from, and how the watermark is applied to the AdConfig. Both read their value from the mediation
 * configuration passed in.
 */
package vungle

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.AdConfig
import vungleappopen.VungleAppOpenAdBase
import vunglecore.VungleFactory

class VungleAppOpenAdRenderer(
    callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>, adapter: VungleFactory) : VungleAppOpenAdBase(callback, adapter) {
    override fun getBidResponse(mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration): String {
        return mediationAppOpenAdConfiguration.bidResponse
    }

    override fun applyWatermark(
            vungleAdErr: AdConfig,
            mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration) {
        val watermark: String = mediationAppOpenAdConfiguration.watermark
        // An empty watermark leaves the AdConfig untouched, so no watermark is set on it.
        if (watermark.length > 0) {
            vungleAdErr.setWatermark(watermark)
        }
    }
}
