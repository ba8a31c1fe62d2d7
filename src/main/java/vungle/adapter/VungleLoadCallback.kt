/*
 * Waits for SDK initialization, then builds, wires and loads one kind of ad, or reports the init
 * failure to the right callback. The integer mode picks the branch: 0 for the interstitial
 * adapter, 1 for app-open, 2 for banner, and any other value for the interstitial holder. The same
 * four fields hold different objects per mode, so each branch casts them back to what its
 * constructor call stored.
 */
package vungle.adapter

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.vungle.ads.b_2
import com.vungle.ads.i0_2
import com.vungle.ads.k0_2
import com.vungle.ads.m_2
import com.vungle.ads.u_2
import com.vungle.mediation.VungleInterstitialAdapter
import vungle.VungleInterstitialHolder
import vungle.init.VungleInitCallback
import vungle.loader.AppOpenLoader
import vungle.loader.BannerLoader

/** Loads an ad once the SDK is initialized; [mode] selects which kind of ad is loaded. */
class VungleLoadCallback : VungleInitCallback {
    /**
     * Field roles depend on mode: in mode 1, listener holds the AppOpenLoader, adapter the
     * app-open configuration and extra the mediation extras bundle, while the other modes use the
     * values passed to the general constructor.
     */
    val mode: Int
    val adapter: Any
    val context: Context
    val placementId: String
    val listener: Any?
    val extra: Any?

    constructor(adapter: m_2, context: Context, placementId: String, listener: Any?, extra: Any?, mode: Int) {
        this.mode = mode
        this.adapter = adapter
        this.context = context
        this.placementId = placementId
        this.listener = listener
        this.extra = extra
    }

    /**
     * Always sets mode 1, rearranging its parameters into the shared fields as onInitializeSuccess
     * and onFailure expect for app-open loads.
     */
    constructor(
        adapter: AppOpenLoader,
        mediationExtras: Bundle,
        adConfig: MediationAppOpenAdConfiguration,
        context: Context,
        placementId: String,
    ) {
        mode = 1
        listener = adapter
        extra = mediationExtras
        this.adapter = adConfig
        this.context = context
        this.placementId = placementId
    }

    override fun onInitializeSuccess() {
        when(mode){
            0->{
                val checkAdapter=adapter as VungleInterstitialAdapter
                val checkAdConfig= listener as b_2
                VungleInterstitialAdapter.m(checkAdapter,u_2(context, placementId, checkAdConfig))
                // The ad is stored in the adapter first, so the following getter returns it for
                // setting the listener and loading with a null argument.
                VungleInterstitialAdapter.i(checkAdapter).setAdListener(VungleAdListener(checkAdapter,1))
                VungleInterstitialAdapter.i(checkAdapter).load(null)
            }
            1->{
                val checkAdapter=adapter as MediationAppOpenAdConfiguration
                val checkAdConfig=listener as AppOpenLoader
                val adConfig = b_2()
                val checkMediationExtras=extra as Bundle
                // The orientation is set only when the extras contain the key; without it the new
                // config keeps its own default.
                if (checkMediationExtras.containsKey("adOrientation")) {
                    adConfig.setAdOrientation(
                        checkMediationExtras.getInt("adOrientation", 2)
                    )
                }
                checkAdConfig.configure(adConfig, checkAdapter)
                checkAdConfig.appOpenAd= u_2(context, placementId, adConfig)
                // If appOpenAd is null after creation, the load below throws
                // UninitializedPropertyAccessException instead of failing silently.
                checkAdConfig.appOpenAd?.setAdListener(checkAdConfig)
                (checkAdConfig.appOpenAd
                    ?: throw UninitializedPropertyAccessException("appOpenAd")).load(
                    checkAdConfig.buildRequest(
                        checkAdapter
                    )
                )
            }
            2->{
                val checkAdapter=adapter as BannerLoader
                val checkAdConfig=extra as MediationBannerAdConfiguration
                var adSize=listener as i0_2
                // The banner is stored on the loader before wiring, so the loader is its listener
                // and attachAd gets the same instance.
                checkAdapter.bannerAd = k0_2(context, placementId, adSize)
                checkAdapter.bannerAd!!.setAdListener(checkAdapter)
                checkAdapter.attachAd(checkAdapter.bannerAd, checkAdConfig)
            }
            else->{
                val checkAdapter=adapter as VungleInterstitialHolder
                var adConfig=listener as b_2
                checkAdapter.interstitialAd = u_2(context, placementId, adConfig)
                checkAdapter.interstitialAd.setAdListener(checkAdapter)
                // The extra value is passed to load as an optional String and may be null.
                checkAdapter.interstitialAd.load(extra as String?)
            }
        }

    }

    override fun onFailure(error: AdError) {
        when(mode){
            // Mode 0 reports the failure to the interstitial listener stored in extra before
            // logging; the other modes log first and then notify their loader's or holder's
            // callback.
            0->{
                (extra as MediationInterstitialListener).onAdFailedToLoad(
                    adapter as VungleInterstitialAdapter,
                    error
                )
                Log.w(VungleMediationAdapter.TAG, error.toString())
            }
            1->{
                Log.w(VungleMediationAdapter.TAG, error.toString())
                (listener as AppOpenLoader).callback.onFailure(error)
            }
            2->{
                Log.w(VungleMediationAdapter.TAG, error.toString())
                (adapter as BannerLoader).callback.onFailure(error)
            }
            else->{
                Log.w(VungleMediationAdapter.TAG, error.toString())
                (adapter as VungleInterstitialHolder).callback.onFailure(error)
            }
        }
    }
}
