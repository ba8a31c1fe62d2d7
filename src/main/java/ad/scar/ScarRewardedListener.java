/*
 * Pairs the handler and adapter for one rewarded ad with three helpers over this listener.
 * loadListener receives results from RewardedAd.load, rewardListener is passed to RewardedAd.show,
 * and adListener is a FullScreenCallbackForwarder built with 5.
 */
package ad.scar;

import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import app.ads.loader.BaseScarListener;
import app.ads.loader.FullScreenCallbackForwarder;
import app.ads.loader.RewardedLoadForwarder;
import app.dispatch4.MultiTypeAdapter;

public final class ScarRewardedListener extends BaseScarListener {
    public final FullScreenCallbackForwarder adListener = new FullScreenCallbackForwarder(this, 5);
    public final ScarFullScreenAdapter adapter;
    public final ScarRewardedAdHandler handler;
    public final RewardedLoadForwarder loadListener = new RewardedLoadForwarder(this, 2);
    /**
     * Created before the constructor body runs, like the other helpers.
     */
    public final MultiTypeAdapter rewardListener = new MultiTypeAdapter(this, 10);

    public ScarRewardedListener(ScarRewardedAdHandler scarRewardedAdHandler, ScarFullScreenAdapter scarFullScreenAdapter) {
        this.handler = scarRewardedAdHandler;
        this.adapter = scarFullScreenAdapter;
    }
}
