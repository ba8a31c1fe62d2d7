/*
 * Adapter from the AdMob native load callback to a backfill handler. Each loaded ad is wrapped
 * with a null creative and carried only as nativeAd.
 */
package loader

import ads.backfill.BackfillDataHandler
import com.google.android.gms.ads.nativead.NativeAd
import nativead.NativeAdData

/**
 * Hands an AdMob native ad loaded for the native backfill (kind 4) to its backfill handler as
 * native ad data.
 */
class AdLoadedListener(val kind: Int, val target: Any?, val handler: BackfillDataHandler) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        handler.invoke(NativeAdData(null, nativeAd = ad))
    }
}
