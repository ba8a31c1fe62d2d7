/*
 * Acts on the outcome of initialization for a VungleBannerRenderer. On success it builds the
 * banner, wires it to the renderer and loads it with the bid response. On failure it logs the
 * error and reports it through the renderer's callback.
 */
package vungle

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.AdConfig
import com.vungle.ads.e0_2
import vunglecore.InitializationListener

class VungleBannerLoader(
    private val adapter: VungleBannerRenderer,
    private val context: Context,
    private val placementId: String,
    private val adConfig: AdConfig,
    private val userId: String,
    private val bidResponse: String) : InitializationListener {
    override fun onInitializeSuccess() {
        adapter.banner =
            e0_2(context, placementId, adConfig)
        // The listener is attached before load so that load results reach the renderer.
        adapter.banner.setAdListener(adapter)
        if (!TextUtils.isEmpty(userId)) {
            adapter.banner.setUserId(userId)
        }
        adapter.banner.load(bidResponse)
    }

    override fun onInitializeError(adError: AdError) {
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        adapter.callback.onFailure(adError)
    }
}
