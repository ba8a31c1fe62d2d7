/*
 * Turns a single-string callback into a static call on BannerAdView, so one class can serve four
 * interfaces declared in k0_2. The constructor fixes the host, view, callback and a mode, and
 * a(String) uses the mode to pick which static BannerAdView method receives them along with the
 * incoming string.
 */
package ad.banner;

import com.kakao.adfit.a.k0_2;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.kakao.adfit.ads.ba.c_2;

// One callback type for several banner events; mode picks the BannerAdView handler to call.
public final class BannerAdHandler implements k0_2.f_2, k0_2.e_2, k0_2.d_2, k0_2.g_2 {
    public final int mode;
    public final k0_2 host;
    public final BannerAdView bannerView;
    public final c_2 callback;

    public BannerAdHandler(k0_2 host, BannerAdView bannerView, c_2 callback, int mode) {
        this.mode = mode;
        this.host = host;
        this.bannerView = bannerView;
        this.callback = callback;
    }

    public void a(String value) {
        // Only 0 and 1 are matched; any other mode, such as 2 or -1, falls through to
        // BannerAdView.f.
        switch (mode) {
            case 0:
                BannerAdView.e(this.host, this.bannerView, this.callback, value);
                break;
            case 1:
                BannerAdView.d(this.host, this.bannerView, this.callback, value);
                break;
            default:
                BannerAdView.f(this.host, this.bannerView, this.callback, value);
                break;
        }
    }
}
