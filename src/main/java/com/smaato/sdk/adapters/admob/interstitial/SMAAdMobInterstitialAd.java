/*
 * Bridges a Smaato interstitial to Google Mobile Ads interstitial mediation. loadAd stores the
 * load callback, sets mediation metadata on the static InterstitialBase, and starts the request
 * with this object as listener. On load, onSuccess receives a show action that needs an Activity
 * context. The interstitial callback it returns is kept, so that open, close, click and impression
 * events can be forwarded. Request failures, ad errors and expiry are all reported as failures
 * through the load callback. onDestroy clears both callbacks.
 */
package com.smaato.sdk.adapters.admob.interstitial;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialBase;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

public class SMAAdMobInterstitialAd implements EventListener {
    private static final String TAG = SMAAdMobInterstitialAd.class.getSimpleName();

    @Nullable
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback;

    /**
     * Set only in onAdLoaded, so lifecycle events reported before a successful load are not
     * forwarded.
     */
    @Nullable
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    /**
     * Converts an InterstitialError to an AdError code: NETWORK_ERROR gives 2, INVALID_REQUEST 1,
     * NO_AD_AVAILABLE 3, and INTERNAL_ERROR and AD_UNLOADED 0. Any other value falls to 3, whereas
     * the banner mapping's default is 0.
     */
    private AdError createAdError(
            @NonNull final InterstitialError interstitialError,
            final String logMessage) {
        int errorCode;
        switch (interstitialError) {
            case NETWORK_ERROR:
                errorCode = 2;
                break;

            case INTERNAL_ERROR:
                errorCode = 0;
                break;

            case INVALID_REQUEST:
                errorCode = 1;
                break;

            case NO_AD_AVAILABLE:
                errorCode = 3;
                break;

            case AD_UNLOADED:
                errorCode = 0;
                break;

            default:
                errorCode = 3;
                break;
        }

        return new AdError(errorCode, logMessage, "com.smaato.android.sdk");
    }

    public void loadAd(@NonNull String adSpaceId, @NonNull String adapterName,
            @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {
        Log.d(TAG, "Load Smaato interstitial ad...");
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        // These setters are static on InterstitialBase, so the values are not tied to this
        // instance; they are set before the load starts.
        InterstitialBase.setMediationAdapterVersion("20.3.0");
        InterstitialBase.setMediationNetworkSDKVersion("20.3.0");
        InterstitialBase.setMediationNetworkName(SMAAdMobSmaatoInterstitialAdapter.class.getSimpleName());

        // Results come back through this object's EventListener methods.
        Interstitial.loadAd(adSpaceId,this);
    }

    @Override
    public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad clicked.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::reportAdClicked);
    }

    @Override
    public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad closed.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::onAdClosed);
    }

    @Override
    public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
        final String logMessage = "Smaato interstitial ad failed to load. Error: " + interstitialError.toString();
        Log.d(TAG, logMessage);
        Objects.onNotNull(mediationAdLoadCallback, cb -> cb.onFailure(createAdError(interstitialError, logMessage)));
    }

    @Override
    public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
        final String logMessage = "Smaato interstitial ad failed to load. Error: " + interstitialRequestError.getInterstitialError().toString();
        Log.d(TAG, logMessage);
        // The error enum is taken from the request error and mapped by createAdError;
        // NO_AD_AVAILABLE, for example, yields code 3.
        Objects.onNotNull(mediationAdLoadCallback, cb -> cb.onFailure(createAdError(interstitialRequestError.getInterstitialError(), logMessage)));
    }

    @Override
    public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad impressed.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::reportAdImpression);
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad loaded.");
        // Copied to a local so the show action below keeps this callback even if onDestroy later
        // nulls the field.
        final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback = this.mediationAdLoadCallback;
        Objects.onNotNull(
                callback,
                cb -> mediationInterstitialAdCallback = callback.onSuccess(
                                context -> {
                                    // Showing requires an Activity context
                                    if (context instanceof Activity) {
                                        interstitialAd.showAd((Activity) context);
                                    } else {
                                        Log.e(TAG, "Failed to show Smaato Interstitial ad due to not initialised interstitialAd and/or activity objects");
                                        callback.onFailure(SMAAdError.createInvalidRequestError("Failed to show Smaato Interstitial ad due to not initialised interstitialAd and/or activity objects"));
                                    }
                                }));
    }

    @Override
    public void onAdOpened(@NonNull InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad opened.");
        Objects.onNotNull(mediationInterstitialAdCallback, MediationAdCallback::onAdOpened);
    }

    @Override
    public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
        Log.d(TAG, "Smaato interstitial ad expired.");
        // Expiry is reported as a load failure with the invalid-request error from SMAAdError.
        Objects.onNotNull(mediationAdLoadCallback, cb -> cb.onFailure(SMAAdError.createInvalidRequestError("Smaato interstitial ad expired.")));
    }

    public void onDestroy() {
        // Only the callbacks are cleared. Later events are not forwarded because each passes
        // through Objects.onNotNull, but a show action already handed to mediation still holds its
        // own callback.
        mediationAdLoadCallback = null;
        mediationInterstitialAdCallback = null;
    }
}
