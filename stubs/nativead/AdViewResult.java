// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package nativead;

import com.kakao.adfit.ads.na.AdFitNativeAdView;

public class AdViewResult {
    public AdViewResult(AdFitNativeAdView adView, String text) {
    }
}
