/*
 * Runnable that reloads the native ad held by an AdropNativeAdView; a view with no ad is left
 * alone.
 */
package nativead

import io.adrop.ads.nativeAd.AdropNativeAdView

/** Posted when a native ad's refresh timer fires (1): the view's ad loads again. */
class AdRefreshRunnable(private val view: AdropNativeAdView, private val kind: Int) : Runnable {
    override fun run() {
        view.nativeAd?.load()
    }
}
