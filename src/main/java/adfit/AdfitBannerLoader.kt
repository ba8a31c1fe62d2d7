/*
 * Holds the per-load state AdMob mediation needs for an AdFit banner, and gives the banner view
 * back to AdMob as the MediationBannerAd itself.
 */
package adfit

import android.view.View
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback

/**
 * State of one AdFit banner load for AdMob mediation: the AdFit view, AdMob's load callback, the
 * banner callback it returns on success, and whether the impression was reported.
 */
class AdfitBannerLoader(
    @JvmField val loadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
) : MediationBannerAd {
    /**
     * Null until a view is assigned.
     */
    @JvmField var bannerView: View? = null
    @JvmField var bannerCallback: MediationBannerAdCallback? = null
    @JvmField var impressionReported = false

    /**
     * Callers must set bannerView first, because the !! throws NullPointerException while it is
     * still null.
     */
    override fun getView(): View = bannerView!!
}
