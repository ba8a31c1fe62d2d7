/*
 * Mediation bridge that copies the headline, body and call to action of a loaded AdMob native ad
 * into a NativeAdMapper. It then reports the mapper to the loader state's load listener.
 */
package nativeads

import adloader.NativeAdLoaderState
import com.google.android.gms.ads.mediation.NativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd

/** Maps a loaded AdMob native ad's texts and hands it to the mediation load callback. */
class NativeAdListener(val state: NativeAdLoaderState) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        val mapper = NativeAdMapper()
        mapper.headline = ad.headline
        mapper.body = ad.body
        mapper.callToAction = ad.callToAction
        // The callback returned by onSuccess is kept on the shared loader state.
        state.adCallback = state.loadListener.onSuccess(mapper)
    }
}
