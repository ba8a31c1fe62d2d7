// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package ad.scar;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

public class ScarBannerListener {
    public ScarBannerAdHandler handler;
    public ScarBannerAdapter adapter;
}
