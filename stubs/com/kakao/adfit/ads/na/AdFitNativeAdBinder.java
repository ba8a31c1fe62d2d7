// Stand-in for Kakao AdFit (not served on Maven Central): the called members only.
package com.kakao.adfit.ads.na;

import android.view.View;

public class AdFitNativeAdBinder {
    public interface OnAdClickListener {
        void onAdClicked(View view);
    }

    /**
     * The listener is ignored, while the real AdFit binder keeps it for ad clicks.
     */
    public void setOnAdClickListener(OnAdClickListener listener) {
    }
}
