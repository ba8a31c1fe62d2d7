/*
 * Checks that events from an AdMob banner view reach the mediation callback only after loading. A
 * click before the load is dropped, the load hands the view over through onSuccess, and the later
 * impression and click are reported in order.
 */
package app.ads.loader

import adloader.BannerAdLoaderState
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdEventForwarderTest {
    @Test fun admobBannerEventsReachMediationCallback() {
        val context = RuntimeEnvironment.getApplication()
        val events = mutableListOf<String>()
        // Records each mediation event by name, so that both order and absence can be checked.
        val bannerCallback = object : MediationBannerAdCallback {
            override fun reportAdImpression() { events += "impression" }
            override fun reportAdClicked() { events += "click" }
            override fun onAdOpened() { events += "open" }
            override fun onAdClosed() { events += "close" }
        }
        var loaded: MediationBannerAd? = null
        // onSuccess returns the callback that later events go to, and a failed load would appear
        // as "failure".
        val load = object : MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> {
            override fun onSuccess(ad: MediationBannerAd): MediationBannerAdCallback { loaded = ad; return bannerCallback }
            override fun onFailure(error: AdError) { events += "failure" }
        }
        val state = BannerAdLoaderState(MediationBannerAdConfiguration(context, Bundle(), AdSize.BANNER), load)
        state.adView = AdView(context)
        val forwarder = AdEventForwarder(state, 4)
        forwarder.onAdClicked() // before the load: nobody to tell
        // The load calls onSuccess, which supplies the callback for later events.
        forwarder.onAdLoaded()
        forwarder.onAdImpression()
        forwarder.onAdClicked()
        assertSame(state.adView, loaded!!.view)
        // Open and close never appear, and the early click is missing, so only the impression and
        // click after the load arrive.
        assertEquals(listOf("impression", "click"), events)
    }
}
