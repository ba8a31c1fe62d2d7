// Stand-in for Kakao AdFit (not served on Maven Central): the called members only.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.widget.FrameLayout;
import com.kakao.adfit.ads.AdListener;

/** Loads nothing: no ad network is reached, so a load reports no fill. */
public class BannerAdView extends FrameLayout {
    private AdListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    /**
     * The client id is ignored here, while the real AdFit view uses it to request ads.
     */
    public void setClientId(String clientId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) listener.onAdFailed(302);
    }
}
