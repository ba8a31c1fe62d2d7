/*
 * Acts on the initialization result for a VungleNativeAdRenderer. On success it creates the native
 * ad, applies the ad-options position, the listener and any watermark, then loads it with the
 * renderer's bid response. On failure it forwards the error to the renderer's callback.
 */
package vungle

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.NativeAd
import vunglecore.InitializationListener

class VungleInitListener(
    private val adapter: VungleNativeAdRenderer,
    private val context: Context,
    private val placementId: String,
    private val adOptionPosition: Int,
    private val watermark: String
) : InitializationListener {
    override fun onInitializeSuccess() {
        adapter.vungleAd = NativeAd(context, placementId)
        adapter.vungleAd.setAdOptionsPosition(adOptionPosition)
        adapter.vungleAd.setAdListener(adapter)
        adapter.adConfigHelper = ch.f_2(context)
        // TextUtils.isEmpty is true for null or empty strings, so only a non-empty watermark is
        // set on the ad's config.
        if (!TextUtils.isEmpty(watermark)) {
            adapter.vungleAd.adConfig.setWatermark(watermark)
        }
        adapter.vungleAd.load(adapter.bidResponse)
    }

    override fun onInitializeError(adError: AdError) {
        Log.d(VungleMediationAdapter.TAG, adError.toString())
        adapter.callback.onFailure(adError)
    }
}
