/*
 * Mutable holder shared by the code that starts an AdFit native load and by AdfitNativeAdListener,
 * which reads loadListener and fills adCallback.
 */
package adloader

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.NativeAdMapper
import com.kakao.adfit.ads.na.AdFitNativeAdLoader

/**
 * State of one AdFit native load for mediation: the AdFit loader, the load callback, and the
 * native callback it returns on success (set by AdfitNativeAdListener).
 */
class AdfitNativeAdLoaderState(
    val adConfiguration: MediationNativeAdConfiguration,
    val loadListener: MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback>,
) {
    var nativeAdLoader: AdFitNativeAdLoader? = null
    /**
     * Null until onSuccess returns, so click reports made before then go nowhere.
     */
    var adCallback: MediationNativeAdCallback? = null
}
