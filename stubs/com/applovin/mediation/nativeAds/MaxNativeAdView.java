// Stand-in for AppLovin MAX (not served), used only by a library branch of app/dispatch/DispatchClickListener.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdView {
    public static void b(MaxNativeAd ad, View view) {
    }
}
