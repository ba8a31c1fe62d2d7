/*
 * Loads and shows full-screen ads through the Google Mobile Ads SDK, where each instance is either
 * interstitial or rewarded. loadAd passes the ad unit from adMetadata and the listener's load
 * forwarder to the matching static load call. showAd casts loadedAd to the matching type and shows
 * it, or reports an error through errorHandler when nothing has been loaded. scarListener must be
 * the listener class that matches adType.
 */
package ad.scar;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.loader.BaseScarAd;
import app.ads.loader.BaseScarListener;
import app.ads.loader.InterstitialLoadForwarder;
import app.ads.loader.RewardedLoadForwarder;
import app.scar.ScarAdConfig;
import app.scar.ShowableAd;
import app.scarinfo.ScarAdInfo;

// adType 0 is an interstitial ad, any other value a rewarded ad.
public final class ScarFullScreenAdapter extends BaseScarAd implements ShowableAd {
    public final int adType;

    public ScarFullScreenAdapter(Context context, ScarAdConfig adConfig, ScarAdInfo adInfo, com.unity3d.scar.adapter.common.d_2 adMetadata, int i) {
        // The superclass always receives 1 as its last argument; the caller's int becomes adType
        // instead.
        super(context, adConfig, adInfo, adMetadata, 1);
        this.adType = i;
    }

    @Override
    public final void showAd(Activity activity) {
        switch (this.adType) {
            case 0:
                // For adType 0, loadedAd must be an InterstitialAd or the cast below throws.
                Object obj = loadedAd;
                if (obj != null) {
                    ((InterstitialAd) obj).show(activity);
                    return;
                } else {
                    errorHandler.handleError(com.unity3d.scar.adapter.common.b_2.a(adMetadata));
                    return;
                }
            default:
                Object obj2 = loadedAd;
                // Rewarded shows pass the listener's rewardListener as the reward callback.
                if (obj2 != null) {
                    ((RewardedAd) obj2).show(activity, ((ScarRewardedListener) ((BaseScarListener) scarListener)).rewardListener);
                    return;
                } else {
                    errorHandler.handleError(com.unity3d.scar.adapter.common.b_2.a(adMetadata));
                    return;
                }
        }
    }

    @Override
    public final void loadAd(AdRequest adRequest) {
        // adType 0 needs a ScarInterstitialListener and any other value a ScarRewardedListener, or
        // the cast throws ClassCastException.
        switch (this.adType) {
            case 0:
                String adUnitId = adMetadata.c;
                Context context = this.context;
                InterstitialLoadForwarder loadListener = ((ScarInterstitialListener) ((BaseScarListener) scarListener)).loadListener;
                InterstitialAd.load(context, adUnitId, adRequest, loadListener);
                return;
            default:
                String adUnitId2 = adMetadata.c;
                Context context2 = this.context;
                RewardedLoadForwarder loadListener2 = ((ScarRewardedListener) ((BaseScarListener) scarListener)).loadListener;
                RewardedAd.load(context2, adUnitId2, adRequest, loadListener2);
                return;
        }
    }
}
