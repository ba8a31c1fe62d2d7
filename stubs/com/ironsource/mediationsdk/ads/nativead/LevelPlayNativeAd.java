// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.ironsource.mediationsdk.ads.nativead;

public class LevelPlayNativeAd {
    public static void c(LevelPlayNativeAd ad) { }
}
