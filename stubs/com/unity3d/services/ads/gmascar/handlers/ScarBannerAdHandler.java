// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarBannerAdHandler {
    public void onAdLoaded() { }

    public void onAdFailedToLoad(int code, String message) { }

    public void onAdOpened() { }

    public void onAdClicked() { }

    public void onAdClosed() { }

    public void onAdImpression() { }
}
