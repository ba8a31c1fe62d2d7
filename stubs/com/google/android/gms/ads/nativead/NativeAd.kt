// Stand-in for Google Mobile Ads (not served on Maven Central): the called members only.
package com.google.android.gms.ads.nativead

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}
