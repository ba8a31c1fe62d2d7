/*
 * Specializes VungleBannerAd so that loading a banner only calls load(null) on bannerAdView; the
 * configuration argument is never read.
 */
package mediation.vungle

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.vungle.ads.k0_2
import vunglebanner.VungleBannerAd
import vunglefactory.VungleAdFactory

class VungleBannerAdapter (callback: MediationAdLoadCallback<*, *>, adListener: VungleAdFactory) :
  VungleBannerAd(callback, adListener) {
  override fun loadBanner(bannerAdView: k0_2, configuration: MediationBannerAdConfiguration) {
    // Load the ad.
    bannerAdView.load(null)
  }
}
