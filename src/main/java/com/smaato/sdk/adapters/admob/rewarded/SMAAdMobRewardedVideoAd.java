/*
 * Adapts a Smaato rewarded interstitial to AdMob's mediation rewarded-ad contract. loadAd stores
 * AdMob's load callback and starts a Smaato load with this object as the event listener. A
 * successful load hands AdMob a show action and keeps the MediationRewardedAdCallback it returns.
 * Later playback events (start, click, reward, close) go to that callback, while load failures,
 * errors and expiry go to the load callback. onDestroy clears both callbacks, and every forwarding
 * call is wrapped in onNotNull.
 */
package com.smaato.sdk.adapters.admob.rewarded;

import static com.smaato.sdk.core.util.Objects.onNotNull;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.smaato.sdk.interstitial.InterstitialBase;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SMAAdMobRewardedVideoAd implements EventListener {
    private static final String TAG = SMAAdMobRewardedVideoAd.class.getSimpleName();
    private static final String ERROR_DOMAIN = "com.smaato.android.sdk";
    @Nullable
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    @Nullable
    private MediationRewardedAdCallback mediationRewardedAdCallback;

    /**
     * Maps Smaato error kinds to AdMob request error codes under one shared domain. For example,
     * NO_AD_AVAILABLE becomes ERROR_CODE_NO_FILL, and any kind not listed in the switch, such as
     * INTERNAL_ERROR, reaches the internal-error return after the switch.
     */
    private AdError createAdError(@NonNull RewardedError error, String description) {
        switch (error) {
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, description, ERROR_DOMAIN);
            case NO_AD_AVAILABLE:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, description, ERROR_DOMAIN);
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, description, ERROR_DOMAIN);
        }
        return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, description, ERROR_DOMAIN);
    }

    public void loadAd(@NonNull final String placementId, @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        Log.d(TAG,"Loading Smaato rewarded video ad...");
        // The callback is stored before the Smaato load starts because the load outcome arrives
        // through this listener's methods, which read it.
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        // Mediation name and version metadata are set on InterstitialBase before the request is
        // made.
        InterstitialBase.setMediationNetworkSDKVersion("20.3.0");
        InterstitialBase.setMediationNetworkName(SMAAdMobSmaatoRewardedVideoAdapter.class.getSimpleName());
        InterstitialBase.setMediationAdapterVersion("20.3.0");
        RewardedInterstitial.loadAd(placementId, this);
    }

    @Override
    public void onAdClicked(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG,"Smaato rewarded video ad clicked.");
        onNotNull(mediationRewardedAdCallback, MediationAdCallback::reportAdClicked);
    }

    @Override
    public void onAdClosed(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG,"Smaato rewarded video ad closed.");
        onNotNull(mediationRewardedAdCallback, MediationAdCallback::onAdClosed);
    }

    @Override
    public void onAdError(@NonNull RewardedInterstitialAd rewardedInterstitialAd, @NonNull RewardedError rewardedError) {
        final String message = "Smaato rewarded video ad error. Error: " + rewardedError.toString();
        Log.d(TAG, message);
        // Errors are reported through the load callback rather than the rewarded-ad callback.
        onNotNull(mediationAdLoadCallback, adLoadCallback -> adLoadCallback.onFailure(createAdError(rewardedError, message)));
    }

    @Override
    public void onAdFailedToLoad(@NonNull RewardedRequestError rewardedRequestError) {
        // Load failures are logged and passed to the load callback, as are failures from
        // onAdError and onAdTTLExpired.
        final String message = "Smaato rewarded video ad failed to load. Error: " + rewardedRequestError.getRewardedError().toString();
        Log.d(TAG, message);
        onNotNull(mediationAdLoadCallback, adLoadCallback -> adLoadCallback.onFailure(createAdError(rewardedRequestError.getRewardedError(), message)));
    }

    @Override
    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG,"Smaato rewarded video ad loaded.");

        // A fresh single-thread executor polls isAvailableForPresentation in a loop until it
        // returns true. It then posts to the main looper, where AdMob is told the load succeeded.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            // Wait on a background thread until the ad can be shown
            while (!rewardedInterstitialAd.isAvailableForPresentation()) {
            }

            new Handler(Looper.getMainLooper()).post(() ->
                onNotNull(mediationAdLoadCallback, adLoadCallback ->
                    mediationRewardedAdCallback = adLoadCallback.onSuccess(context -> rewardedInterstitialAd.showAd())
                )
            );

        });
        // shutdown stops the executor from accepting new tasks but lets the submitted polling task
        // run to completion, after which its thread ends.
        executor.shutdown();
    }

    @NonNull
    private RewardItem getDefaultRewardItem() {
        return new RewardItem() {
            @Override
            public String getType() {
                return "";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        };
    }

    @Override
    public void onAdReward(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG,"Smaato rewarded video ad reward.");
        // Video completion is reported before the earned reward.
        onNotNull(mediationRewardedAdCallback, MediationRewardedAdCallback::onVideoComplete);
        onNotNull(mediationRewardedAdCallback, callback -> callback.onUserEarnedReward(getDefaultRewardItem()));
    }

    @Override
    public void onAdStarted(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG,"Smaato rewarded video ad opened.");
        Log.d(TAG,"Smaato rewarded video ad started.");
        // A single Smaato start event produces three AdMob reports in this order: impression,
        // opened, then video start.
        onNotNull(mediationRewardedAdCallback, MediationAdCallback::reportAdImpression);
        onNotNull(mediationRewardedAdCallback, MediationAdCallback::onAdOpened);
        onNotNull(mediationRewardedAdCallback, MediationRewardedAdCallback::onVideoStart);
    }

    @Override
    public void onAdTTLExpired(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG,"Smaato rewarded video ad expired.");
        // Expiry is passed as INTERNAL_ERROR, which createAdError maps to AdMob's internal-error
        // code.
        onNotNull(mediationAdLoadCallback, adLoadCallback ->
                adLoadCallback.onFailure(createAdError(RewardedError.INTERNAL_ERROR, "Smaato rewarded video ad expired."))
        );
    }

    /**
     * After this call, events that arrive later are given null callbacks, which onNotNull wraps.
     */
    public void onDestroy() {
        this.mediationAdLoadCallback = null;
        this.mediationRewardedAdCallback = null;
    }
}
