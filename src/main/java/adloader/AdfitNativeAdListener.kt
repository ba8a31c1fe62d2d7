/*
 * Bridges an AdFit native load to AdMob mediation: on success it wires up clicks and stores the
 * native callback AdMob returns, and on failure it forwards the AdFit code.
 */
package adloader

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.NativeAdMapper
import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import com.kakao.adfit.ads.na.AdFitNativeAdLoader

/** Passes an AdFit native load's result and clicks on to AdMob's mediation callbacks. */
class AdfitNativeAdListener(
    val state: AdfitNativeAdLoaderState,
    val activity: Activity,
) : AdFitNativeAdLoader.AdLoadListener {
    override fun onAdLoaded(binder: AdFitNativeAdBinder) {
        // The lambda reads state.adCallback when the click happens, so it sees the callback stored
        // on the next line; the safe call drops a click that comes before that.
        binder.setOnAdClickListener { state.adCallback?.reportAdClicked() }
        state.adCallback = state.loadListener.onSuccess(NativeAdMapper())
    }

    override fun onAdLoadError(errorCode: Int) {
        // AdFit's numeric error code is passed on unchanged, under the com.kakao.adfit domain.
        state.loadListener.onFailure(AdError(errorCode, "AdFit native ad failed", "com.kakao.adfit"))
    }
}
