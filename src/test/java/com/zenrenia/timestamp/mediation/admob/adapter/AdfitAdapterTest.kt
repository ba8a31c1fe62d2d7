/*
 * Feeds the adapter's banner and native loads through LoadRecorder and checks the one error each
 * load reports. The unit ID is read from the "parameter" entry of the server-parameters bundle.
 * Without it the banner fails before any request is made, and a native load fails when its context
 * is not an Activity. With a unit ID and an Activity, the load goes on and ends in the adapter's
 * own failure message.
 */
package com.zenrenia.timestamp.mediation.admob.adapter

import android.app.Activity
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.NativeAdMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdfitAdapterTest {
    /**
     * Both tests share this bundle; "parameter" is the key the unit ID is read from.
     */
    private val params = Bundle().apply { putString("parameter", "DAN-unit") }

    @Test fun bannerLoadReportsNetworkResult() {
        val context = RuntimeEnvironment.getApplication()
        val missing = LoadRecorder<MediationBannerAd, MediationBannerAdCallback>()
        // An empty bundle carries no unit ID, and the error is already recorded when the call
        // returns.
        AdfitAdapter().loadBannerAd(MediationBannerAdConfiguration(context, Bundle(), AdSize.BANNER), missing)
        assertEquals("Missing ad unit ID", missing.errors.single().message)

        val callback = LoadRecorder<MediationBannerAd, MediationBannerAdCallback>()
        AdfitAdapter().loadBannerAd(MediationBannerAdConfiguration(context, params, AdSize.BANNER), callback)
        // This failure is also recorded by the time the call returns, so no looper idling is
        // needed before reading it.
        assertEquals("AdFit banner ad failed", callback.errors.single().message)
    }

    @Test fun nativeLoadNeedsActivity() {
        val context = RuntimeEnvironment.getApplication()
        val noActivity = LoadRecorder<NativeAdMapper, MediationNativeAdCallback>()
        // The application context fails the Activity check even though the unit ID is present.
        AdfitAdapter().loadNativeAdMapper(MediationNativeAdConfiguration(context, params), noActivity)
        assertEquals("Context must be an Activity", noActivity.errors.single().message)

        // A built and resumed Activity passes the check, so the error that follows comes from the
        // load itself.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = LoadRecorder<NativeAdMapper, MediationNativeAdCallback>()
        AdfitAdapter().loadNativeAdMapper(MediationNativeAdConfiguration(activity, params), callback)
        assertEquals("AdFit native ad failed", callback.errors.single().message)
    }
}
