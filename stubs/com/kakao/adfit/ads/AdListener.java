// Stand-in for Kakao AdFit (not served on Maven Central): the called members only.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);
}
