/*
 * Relays Google Mobile Ads AdListener events for banner and native ads to one of six destinations,
 * picked by the integer mode fixed at construction. Mode 0 goes to a BannerAdWrapper, 1 to a
 * BannerLoaderState, 2 to a NativeLoaderState, 3 to a ScarBannerListener, 4 to a
 * BannerAdLoaderState, and any other value to a NativeAdLoaderState. Each callback casts target to
 * the type its mode expects, so a target of another class throws ClassCastException on the first
 * event. In modes 1 and 4, onAdLoaded stores the adCallback returned by loadListener.onSuccess,
 * and later click, impression, open and close events go through it. Load failures either detach
 * the view and notify a listener (modes 0 and 3) or are rebuilt as an AdError for
 * loadListener.onFailure.
 */
package app.ads.loader

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import nativead.NativeLoaderState
import ad.scar.ScarBannerListener
import mediation.BannerLoaderState
import adloader.BannerAdLoaderState
import adloader.NativeAdLoaderState

/** Forwards banner and native ad events to the [target] kind selected by [mode]. */
class AdEventForwarder(
    val target: Any,
    val mode: Int,
) : AdListener() {
    private fun clearState() {
    }

    /**
     * Clicks reach mediation callbacks as reportAdClicked and reach wrapper listeners and handlers
     * as onAdClicked.
     */
    override fun onAdClicked() {
        // Only 0 through 4 are matched exactly; every other value, including negatives and 5 or
        // more, takes the else branch and is cast to NativeAdLoaderState.
        when (mode) {
            0 -> {
                // Wrapper modes 0 and 3 run the base AdListener hook before their own listener or
                // handler, while the mediation-state modes never call super.
                super.onAdClicked()
                (target as BannerAdWrapper).listener.onAdClicked()
            }

            // adCallback stays null until onAdLoaded stores what loadListener.onSuccess returned,
            // so a click arriving earlier is skipped by the ?. call.
            1 -> {
                (target as BannerLoaderState).adCallback?.reportAdClicked()
            }

            // Casting to the nullable MediationNativeAdCallback? lets a null adCallback pass
            // without an exception, and the ?. call then does nothing.
            2 -> {
                ((target as NativeLoaderState).adCallback as MediationNativeAdCallback?)?.reportAdClicked()
            }

            3 -> {
                super.onAdClicked()
                (target as ScarBannerListener).handler.onAdClicked()
            }

            4 -> {
                Log.d("AdmobBannerAdLoader", "AdMob 배너 광고 클릭")
                (target as BannerAdLoaderState).adCallback?.reportAdClicked()
            }

            else -> {
                Log.d("AdmobNativeAdLoader", "AdMob 네이티브 광고 클릭")
                val nativeLoaderState = target as NativeAdLoaderState
                (nativeLoaderState).adCallback?.reportAdClicked()
            }
        }
    }

    override fun onAdClosed() {
        when (mode) {
            0 -> {
                super.onAdClosed()
                (target as BannerAdWrapper).listener.onAdClosed()
            }

            1 -> {
                (target as BannerLoaderState).adCallback?.onAdClosed()
            }

            2 -> {
                ((target as NativeLoaderState).adCallback as MediationNativeAdCallback?)?.onAdClosed()
            }

            3 -> {
                super.onAdClosed()
                (target as ScarBannerListener).handler.onAdClosed()
            }

            4 -> {
                Log.d("AdmobBannerAdLoader", "AdMob 배너 광고 닫힘")
                (target as BannerAdLoaderState).adCallback?.onAdClosed()
            }

            else -> {
                Log.d("AdmobNativeAdLoader", "AdMob 네이티브 광고 닫힘")
                val nativeLoaderState = target as NativeAdLoaderState
                (nativeLoaderState).adCallback?.onAdClosed()
            }
        }
    }

    /**
     * Failures are reported in two forms: code and message for wrapper modes, or an AdError for
     * loader states.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (mode) {
            0 -> {
                super.onAdFailedToLoad(loadAdError)

                val wrapper = target as BannerAdWrapper
                val adEvent = wrapper.adEvent
                // The view is removed only when both container and adView are non-null, and this
                // happens before the listener is told, so the listener runs with the failed banner
                // already detached.
                adEvent.container?.let { container ->
                    adEvent.adView?.let { adView ->
                        container.removeView(adView)
                    }
                }
                // The listener gets the code and message as separate values, not the LoadAdError
                // object.
                wrapper.listener.onAdFailedToLoad(loadAdError.code, loadAdError.message)
            }

            1 -> {
                // A new AdError is built from the code, message and domain, so mediation receives
                // these three fields of the LoadAdError.
                val error =
                    AdError(
                        loadAdError.code,
                        loadAdError.message,
                        loadAdError.domain,
                    )

                (target as BannerLoaderState).loadListener.onFailure(error)
            }

            2 -> {
                val error =
                    AdError(
                        loadAdError.code,
                        loadAdError.message,
                        loadAdError.domain,
                    )

                val loadListener = (target as NativeLoaderState).loadListener
                // Generic arguments are erased at runtime, so this cast checks only that
                // loadListener is a MediationAdLoadCallback; onFailure does not depend on the type
                // arguments.
                @Suppress("UNCHECKED_CAST")
                val callback = loadListener as MediationAdLoadCallback<Any, MediationNativeAdCallback>
                callback.onFailure(error)
            }

            3 -> {
                super.onAdFailedToLoad(loadAdError)

                // Mode 3 follows the same steps as mode 0, but the container and adView come from
                // the listener's adapter.
                val listener = target as ScarBannerListener
                val adapter = listener.adapter
                adapter.container?.let { container ->
                    adapter.adView?.let { adView ->
                        container.removeView(adView)
                    }
                }
                listener.handler.onAdFailedToLoad(loadAdError.code, loadAdError.message)
            }

            4 -> {
                Log.e("AdmobBannerAdLoader", "AdMob 배너 광고 로드 실패: ${loadAdError?.message}")
                val error =
                    AdError(
                        loadAdError.code,
                        loadAdError.message,
                        loadAdError.domain,
                    )
                (target as BannerAdLoaderState).loadListener.onFailure(error)
            }

            else -> {
                Log.e("AdmobNativeAdLoader", "AdMob 네이티브 광고 로드 실패: ${loadAdError?.message}")
                val error =
                    AdError(
                        loadAdError.code,
                        loadAdError.message,
                        loadAdError.domain,
                    )
                (target as NativeAdLoaderState).loadListener.onFailure(error)
            }
        }
    }

    /**
     * Impressions reach mediation callbacks as reportAdImpression, and wrapper targets get
     * onAdImpression.
     */
    override fun onAdImpression() {
        when (mode) {
            0 -> {
                super.onAdImpression()
                (target as BannerAdWrapper).listener.onAdImpression()
            }

            1 -> {
                (target as BannerLoaderState).adCallback?.reportAdImpression()
            }

            2 -> {
                ((target as NativeLoaderState).adCallback as MediationNativeAdCallback?)?.reportAdImpression()
            }

            3 -> {
                super.onAdImpression()
                (target as ScarBannerListener).handler.onAdImpression()
            }

            4 -> {
                Log.d("AdmobBannerAdLoader", "AdMob 배너 광고 노출")
                (target as BannerAdLoaderState).adCallback?.reportAdImpression()
            }

            else -> {
                Log.d("AdmobNativeAdLoader", "AdMob 네이티브 광고 노출")
                val nativeLoaderState = target as NativeAdLoaderState
                (nativeLoaderState).adCallback?.reportAdImpression()
            }
        }
    }

    override fun onAdLoaded() {
        when (mode) {
            0 -> {
                super.onAdLoaded()
                (target as BannerAdWrapper).listener.onAdLoaded()
            }

            1 -> {
                val state = target as BannerLoaderState
                // The state object itself is passed to onSuccess as the loaded ad; the callback it
                // returns is kept in adCallback, which the other event methods read.
                state.adCallback = state.loadListener.onSuccess(state)
            }

            2 -> {
            }

            3 -> {
                super.onAdLoaded()
                (target as ScarBannerListener).handler.onAdLoaded()
            }

            4 -> {
                Log.d("AdmobBannerAdLoader", "AdMob 배너 광고 로드 성공")
                val state = target as BannerAdLoaderState
                state.adCallback = state.loadListener.onSuccess(state)
            }

            else -> {
                Log.e("AdmobNativeAdLoader", "AdMob 네이티브 광고 로드 성공")
            }
        }
    }

    /**
     * Mediation modes call onAdOpened on the stored adCallback, while wrapper modes call it on the
     * listener or handler after the base hook.
     */
    override fun onAdOpened() {
        when (mode) {
            0 -> {
                super.onAdOpened()
                (target as BannerAdWrapper).listener.onAdOpened()
            }

            1 -> {
                (target as BannerLoaderState).adCallback?.onAdOpened()
            }

            2 -> {
                ((target as NativeLoaderState).adCallback as MediationNativeAdCallback?)?.onAdOpened()
            }

            3 -> {
                super.onAdOpened()
                (target as ScarBannerListener).handler.onAdOpened()
            }

            4 -> {
                Log.d("AdmobBannerAdLoader", "AdMob 배너 광고 열림")

                (target as BannerAdLoaderState).adCallback?.onAdOpened()
            }

            else -> {
                Log.d("AdmobNativeAdLoader", "AdMob 네이티브 광고 열림")
                val nativeLoaderState = target as NativeAdLoaderState
                (nativeLoaderState).adCallback?.onAdOpened()
            }
        }
    }
}
