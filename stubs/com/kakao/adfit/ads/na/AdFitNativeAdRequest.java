// Stand-in for Kakao AdFit (not served on Maven Central): the called members only.
package com.kakao.adfit.ads.na;

public class AdFitNativeAdRequest {
    public static class Builder {
        public AdFitNativeAdRequest build() {
            return new AdFitNativeAdRequest();
        }
    }
}
