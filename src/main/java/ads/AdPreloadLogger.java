/*
 * Logs how an app-open ad load ended under the "AdService" tag: a debug line on success, and an
 * error line with the error code on failure.
 */
package ads;

import android.util.Log;

import callbacks.AppOpenAd;
import callbacks.AppOpenAdListener;

import errors.AdErrorCode;

public final class AdPreloadLogger implements AppOpenAdListener {
    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        Log.d("AdService", "Adrop rewarded ad preloaded");
    }

    @Override
    public final void onAdLoadFailed(AppOpenAd appOpenAd, AdErrorCode adErrorCode) {
        Log.e("AdService", "Adrop rewarded ad preload failed: " + adErrorCode);
    }
}
