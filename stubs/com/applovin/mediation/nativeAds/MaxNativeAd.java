// Stand-in for AppLovin MAX (not served), used only by a library branch of app/dispatch/DispatchClickListener.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
}
