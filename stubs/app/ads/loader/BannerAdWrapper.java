// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package app.ads.loader;

import ad.scar.ScarBannerAdapter;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

public class BannerAdWrapper {
    public ScarBannerAdHandler listener;
    public ScarBannerAdapter adEvent;
}
