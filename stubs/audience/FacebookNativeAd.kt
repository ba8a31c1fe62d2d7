// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package audience

import com.google.android.gms.ads.mediation.MediationNativeAdCallback

class FacebookNativeAd {
    @JvmField
    var nativeCallback: MediationNativeAdCallback? = null
}
