/*
 * Carries the inputs for one banner load: ad unit, placement, size, result handler and the owning
 * view.
 */
package ad.refresh;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import banner.BannerAdView2;
import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;

public final class BannerRequest {
    public final String adUnitId;
    /**
     * Left null by the constructor; the only field that can change after construction.
     */
    public AdView adView;
    public final AdSize adSize;
    public final Function2<Object, Object, Object> listener;
    /**
     * Held weakly so the request does not keep the owning BannerAdView2 reachable; get() may
     * return null once it is collected.
     */
    public final WeakReference<BannerAdView2> ownerRef;
    public final String placementId;

    public BannerRequest(String str, String str2, BannerAdView2 bannerAdView2, AdSize adSize2, Function2<Object, Object, Object> adResultHandler) {
        this.adUnitId = str;
        this.placementId = str2;
        this.adSize = adSize2;
        this.listener = adResultHandler;
        this.ownerRef = new WeakReference<>(bannerAdView2);
    }
}
