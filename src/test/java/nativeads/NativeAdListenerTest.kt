/*
 * Hands NativeAdListener a minimal AdMob NativeAd and checks that exactly one NativeAdMapper
 * reaches the mediation load callback. That mapper must carry the ad's headline, body and call to
 * action unchanged. onSuccess records the mapper and returns no ad callback. onFailure does
 * nothing, so a failed load shows up when single() finds an empty list.
 */
package nativeads

import adloader.NativeAdLoaderState
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.NativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdListenerTest {
    @Test fun loadedAdMobNativeGoesToMediationAsMapper() {
        val mapped = mutableListOf<NativeAdMapper>()
        val load = object : MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback> {
            override fun onSuccess(ad: NativeAdMapper): MediationNativeAdCallback? { mapped += ad; return null }
            override fun onFailure(error: AdError) {}
        }
        // An empty server bundle is enough, since only the mapping of the loaded ad is checked.
        val config = MediationNativeAdConfiguration(RuntimeEnvironment.getApplication(), Bundle())
        NativeAdListener(NativeAdLoaderState(config, load)).onNativeAdLoaded(object : NativeAd() {
            override val headline = "Title"
            override val body = "Body"
            override val callToAction = "Install"
        })
        assertEquals(listOf("Title", "Body", "Install"), mapped.single().let { listOf(it.headline, it.body, it.callToAction) })
    }
}
