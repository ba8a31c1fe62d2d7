/*
 * Callback contract for native ads. Only receive and fail must be implemented; click and
 * impression default to doing nothing.
 */
package nativead

import model.AdErrorCode

/** Events of a [NativeAd2]. */
interface NativeAdListener {
    fun onAdReceived(ad: NativeAd2)
    fun onAdFailedToReceive(ad: NativeAd2, errorCode: AdErrorCode)
    fun onAdClicked(ad: NativeAd2) {}
    fun onAdImpression(ad: NativeAd2) {}
}
