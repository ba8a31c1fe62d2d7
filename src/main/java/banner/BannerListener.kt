/*
 * Only onAdImpression has a default, so implementers must handle the other three callbacks.
 */
package banner

import model.AdErrorCode

/** Events of a [BannerAdView2], in the order a banner reports them. */
interface BannerListener {
    fun onAdReceived(banner: BannerAdView2)
    fun onAdFailedToReceive(banner: BannerAdView2, errorCode: AdErrorCode)
    fun onAdClicked(banner: BannerAdView2)
    fun onAdImpression(banner: BannerAdView2) {}
}
