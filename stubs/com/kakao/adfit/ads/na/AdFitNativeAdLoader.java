// Stand-in for Kakao AdFit (not served on Maven Central): the called members only.
package com.kakao.adfit.ads.na;

import android.content.Context;

/** Loads nothing: no ad network is reached, so a load reports no fill. */
public class AdFitNativeAdLoader {
    public interface AdLoadListener {
        void onAdLoaded(AdFitNativeAdBinder binder);

        void onAdLoadError(int errorCode);
    }

    /**
     * Context and client id are ignored, while the real AdFit loader keeps them for its requests.
     */
    public static AdFitNativeAdLoader create(Context context, String clientId) {
        return new AdFitNativeAdLoader();
    }

    public boolean loadAd(AdFitNativeAdRequest request, AdLoadListener listener) {
        listener.onAdLoadError(302);
        return true;
    }
}
