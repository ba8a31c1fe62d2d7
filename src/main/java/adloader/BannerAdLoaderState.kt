/*
 * Holds one AdMob banner mediation load, and as the MediationBannerAd itself hands its AdView to
 * AdMob.
 */
package adloader

import android.view.View
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

/**
 * State of one AdMob banner load for mediation: the AdMob view, the load callback, and the banner
 * callback it returns on success (set by AdEventForwarder mode 4).
 */
class BannerAdLoaderState(
    val adConfiguration: MediationBannerAdConfiguration,
    val loadListener: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
) : MediationBannerAd {
    var adView: AdView? = null
    /**
     * Null until the load succeeds.
     */
    var adCallback: MediationBannerAdCallback? = null

    /**
     * adView must be assigned before AdMob asks for the view, or the !! throws
     * NullPointerException.
     */
    override fun getView(): View = adView!!
}
