/*
 * Bridges a Smaato BannerView to Google Mobile Ads banner mediation. loadAd stores the load
 * callback, builds a view with auto-reload turned off, registers this object as the view's
 * listener and starts the request. A successful load hands the view to onSuccess and keeps the
 * banner callback it returns; later clicks and impressions are forwarded through that callback.
 * Load failures and expiry go to the load callback instead. onDestroy detaches the listener,
 * destroys the view and clears all three fields.
 */
package com.smaato.sdk.adapters.admob.banner;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.util.Objects;

public class SMAAdMobBannerViewAd implements BannerView.EventListener {
    private static final String TAG = SMAAdMobBannerViewAd.class.getSimpleName();

    /**
     * Set by loadAd and cleared by onDestroy; each use passes it through Objects.onNotNull first.
     */
    @Nullable
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;

    /**
     * Non-null only after onAdLoaded, so clicks and impressions reported before a successful load
     * are not forwarded.
     */
    @Nullable
    private MediationBannerAdCallback bannerAdCallback;

    @Nullable
    BannerView bannerView;

    /**
     * Converts a BannerError to an AdError code: NETWORK_ERROR gives 2, INVALID_REQUEST 1,
     * NO_AD_AVAILABLE 3, and every other value 0. The message is passed through unchanged.
     */
    public static AdError createAdError(
            @NonNull final BannerError bannerError,
            final String logMessage) {
        int errorCode;
        switch (bannerError) {
            case NETWORK_ERROR:
                errorCode = 2;
                break;
            case INVALID_REQUEST:
                errorCode = 1;
                break;
            case NO_AD_AVAILABLE:
                errorCode = 3;
                break;
            default:
                errorCode = 0;
                break;
        }

        return new AdError(errorCode, logMessage, "com.smaato.android.sdk");
    }

    public void loadAd(@NonNull String adSpaceId, @NonNull BannerAdSize bannerAdSize, @NonNull Context context, @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        bannerView = new BannerView(context);
        // With auto-reload off, the view loads only when loadAd below asks it to.
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        // Registered before the load starts, so load results reach this object.
        bannerView.setEventListener(this);
        Log.d(TAG, "Load Smaato banner ad...");
        bannerView.setMediationAdapterVersion("20.3.0");
        Log.i("GoogleApiAvailability", "20.3.0");
        bannerView.setMediationNetworkSDKVersion("20.3.0");
        bannerView.setMediationNetworkName(SMAAdMobSmaatoBannerAdapter.class.getSimpleName());
        bannerView.loadAd(adSpaceId, bannerAdSize);
    }

    @Override
    public void onAdClicked(@NonNull BannerView bannerView) {
        Log.d(TAG, "Smaato banner ad clicked.");
        // One click becomes three mediation events in this order: opened, clicked, then
        // left-application.
        Objects.onNotNull(bannerAdCallback, MediationAdCallback::onAdOpened);
        Objects.onNotNull(bannerAdCallback, MediationAdCallback::reportAdClicked);
        Objects.onNotNull(bannerAdCallback, MediationBannerAdCallback::onAdLeftApplication);
    }

    @Override
    public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
        final String logMessage = "Smaato banner ad failed to load. Error: " + bannerError.toString();
        Log.e(TAG, logMessage);
        Objects.onNotNull(mediationAdLoadCallback, cb -> cb.onFailure(createAdError(bannerError, logMessage)));
    }

    @Override
    public void onAdImpression(@NonNull BannerView bannerView) {
        Objects.onNotNull(bannerAdCallback, MediationAdCallback::reportAdImpression);
    }

    @Override
    public void onAdLoaded(@NonNull BannerView bannerView) {
        Log.d(TAG, "Smaato banner ad loaded.");
        final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback = this.mediationAdLoadCallback;
        Objects.onNotNull(
                callback,
                cb -> bannerAdCallback = callback.onSuccess(() -> bannerView));
    }

    @Override
    public void onAdTTLExpired(@NonNull BannerView bannerView) {
        Log.d(TAG, "Smaato banner ad expired.");
        // Expiry is reported to the load callback as an invalid-request failure, not through the
        // banner callback.
        Objects.onNotNull(mediationAdLoadCallback, cb -> cb.onFailure(SMAAdError.createInvalidRequestError("Smaato banner ad expired.")));
    }

    public void onDestroy() {
        if (bannerView != null) {
            // The listener is removed before destroy, so the view no longer reports events to this
            // object once teardown begins.
            bannerView.setEventListener(null);
            bannerView.destroy();
        }

        mediationAdLoadCallback = null;
        bannerAdCallback = null;
        bannerView = null;
    }
}
