/*
 * Mutable holder that ties an AdMob AdLoader to the configuration and callbacks of one native
 * mediation load.
 */
package adloader

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.NativeAdMapper

/**
 * State of one AdMob native load for mediation: the loader, the load callback, and the native
 * callback it returns on success (set by nativeads.NativeAdListener).
 */
class NativeAdLoaderState(
    val adConfiguration: MediationNativeAdConfiguration,
    val loadListener: MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback>,
) {
    var loader: AdLoader? = null
    /**
     * Stays null until onSuccess returns a callback, so readers must allow for null.
     */
    var adCallback: MediationNativeAdCallback? = null
}
