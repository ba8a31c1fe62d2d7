/*
 * Defines LoadRecorder, a load callback that only collects failures, and uses it to test the
 * adapter's banner and native loads. A unit that does not have the ad unit ID format is rejected
 * with the adapter's own message. A well-formed unit is passed on, and the network's error code
 * reaches the callback through the adapter's forwarder.
 */
package com.zenrenia.timestamp.mediation.admob.adapter

import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.NativeAdMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Records what the adapter reports, as Google Mobile Ads' load callback would receive it. */
class LoadRecorder<A, C> : MediationAdLoadCallback<A, C> {
    /**
     * Every failure is appended, so single() in the tests also asserts that exactly one failure
     * was reported.
     */
    val errors = mutableListOf<AdError>()
    /**
     * A success hands back null, so the adapter gets no event callback to report to.
     */
    override fun onSuccess(ad: A): C? = null
    override fun onFailure(error: AdError) { errors += error }
}

@RunWith(RobolectricTestRunner::class)
class AdmobAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Builds the server-parameters bundle with the unit under "parameter", the key the adapters
     * read.
     */
    private fun params(unit: String) = Bundle().apply { putString("parameter", unit) }

    @Test fun bannerChecksUnitThenLoadsIt() {
        val bad = LoadRecorder<MediationBannerAd, MediationBannerAdCallback>()
        AdmobAdapter().loadBannerAd(MediationBannerAdConfiguration(context, params("bad-unit"), AdSize.BANNER), bad)
        assertEquals("Invalid ad unit ID format", bad.errors.single().message)

        val good = LoadRecorder<MediationBannerAd, MediationBannerAdCallback>()
        // This unit passes the format check, so the error recorded next comes from the load rather
        // than the check.
        AdmobAdapter().loadBannerAd(MediationBannerAdConfiguration(context, params("ca-app-pub-1/2"), AdSize.BANNER), good)
        assertEquals(3, good.errors.single().code) // the network's no fill, passed on by the forwarder
    }

    @Test fun nativeLoadsValidUnit() {
        val callback = LoadRecorder<NativeAdMapper, MediationNativeAdCallback>()
        // The native path applies the same format check and passes a valid unit on in the same way
        // as the banner.
        AdmobAdapter().loadNativeAdMapper(MediationNativeAdConfiguration(context, params("ca-app-pub-1/2")), callback)
        assertEquals(3, callback.errors.single().code)
    }
}
