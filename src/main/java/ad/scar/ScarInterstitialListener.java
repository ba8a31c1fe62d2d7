/*
 * Pairs the handler and adapter for one interstitial with two forwarders over this listener.
 * loadListener receives results from InterstitialAd.load, and adListener is a
 * FullScreenCallbackForwarder built with 4.
 */
package ad.scar;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import app.ads.loader.BaseScarListener;
import app.ads.loader.FullScreenCallbackForwarder;
import app.ads.loader.InterstitialLoadForwarder;

public final class ScarInterstitialListener extends BaseScarListener {
    /**
     * Both forwarders are built during field initialization, before handler and adapter are
     * assigned.
     */
    public final FullScreenCallbackForwarder adListener = new FullScreenCallbackForwarder(this, 4);
    public final ScarFullScreenAdapter adapter;
    public final ScarInterstitialAdHandler handler;
    public final InterstitialLoadForwarder loadListener = new InterstitialLoadForwarder(this, 2);

    public ScarInterstitialListener(ScarInterstitialAdHandler scarInterstitialAdHandler, ScarFullScreenAdapter scarFullScreenAdapter) {
        this.handler = scarInterstitialAdHandler;
        this.adapter = scarFullScreenAdapter;
    }
}
