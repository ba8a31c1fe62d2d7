/*
 * Pairs the handler and adapter for one banner with an AdEventForwarder over this listener, which
 * ScarBannerAdapter installs on its AdView.
 */
package ad.scar;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

import app.ads.loader.AdEventForwarder;
import app.ads.loader.BaseScarListener;

public final class ScarBannerListener extends BaseScarListener {
    /**
     * Built during field initialization, before the constructor assigns handler and adapter.
     */
    public final AdEventForwarder listener = new AdEventForwarder(this, 3);
    public final ScarBannerAdHandler handler;
    public final ScarBannerAdapter adapter;

    public ScarBannerListener(ScarBannerAdHandler scarBannerAdHandler, ScarBannerAdapter scarBannerAdapter) {
        this.handler = scarBannerAdHandler;
        this.adapter = scarBannerAdapter;
    }
}
