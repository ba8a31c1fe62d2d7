// Stand-in for a library internal (the AdMob custom-event banner and its configuration), used only by a library branch of app/ui/TaskRunnable (kind 2).
package app.mediation

import android.content.Context
import android.os.Bundle
import banner.BannerAdView2
import banner.BannerListener
import model.AdErrorCode

class MediationBanner(@JvmField val adConfiguration: Configuration) : BannerListener {
    @JvmField
    var banner: Any? = null

    class Configuration(val context: Context, val mediationExtras: Bundle, val serverParameters: Bundle)

    override fun onAdReceived(banner: BannerAdView2) {}
    override fun onAdFailedToReceive(banner: BannerAdView2, errorCode: AdErrorCode) {}
    override fun onAdClicked(banner: BannerAdView2) {}
}
