/*
 * A ResultReceiver that links the interstitial activity with its ad controller. handleResult
 * checks a loaded ad and stores it, and showInterstitial parcels this receiver into the activity
 * intent. The activity then sends action codes back, and onReceiveResult turns each code into an
 * AdEvent. Every event goes through postEvent onto the SDK executor. The Context and the
 * InterstitialAd2 controller are held only weakly, so once either has been collected, the steps
 * that need it are skipped.
 */
package app.adrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.zenrenia.timestamp.view.main.MainActivity;

import ad.callback.AdCallbackTask;
import app.dispatch2.ActionRunnable;
import callbacks.AdLoadCallback;
import interstitial.InterstitialAd2;
import io.adrop.ads.interstitial.AdropInterstitialAdActivity;
import model.AdErrorCode;
import model.AdInfo;

import java.lang.ref.WeakReference;

public final class InterstitialResultReceiver extends ResultReceiver {
    public final WeakReference adViewRef;
    public AdInfo ad;
    public final WeakReference controllerRef;
    public boolean retryPending;
    public boolean clickHandled;
    public final String unitId;
    public boolean ready;

    public InterstitialResultReceiver(WeakReference weakReference, String str, WeakReference weakReference2) {
        // A main-looper Handler makes onReceiveResult run on the main thread, whatever thread
        // calls send.
        super(new Handler(Looper.getMainLooper()));
        this.adViewRef = weakReference;
        this.unitId = str;
        this.controllerRef = weakReference2;
    }

    /**
     * Accepts an ad only when its id is non-empty and its numeric type equals the ordinal of the
     * expected format. That format is the controller's unit format, or INTERSTITIAL when the
     * controller or unit info is gone. For example, type 2 matches INTERSTITIAL, while type 3
     * (REWARDED) against an interstitial unit is rejected.
     */
    public static final void handleResult(InterstitialResultReceiver receiver, AdInfo ad, AdErrorCode error) {
        String adId = ad != null ? ad.getAdId() : null;
        if (adId != null && adId.length() > 0) {
            Integer type = ad.type;
            // A missing type counts as 0, the NULL ordinal.
            int i = type != null ? type.intValue() : 0;
            InterstitialAd2 adController = receiver.getAdController();
            AdUnitInfo unitInfo = adController != null ? adController.unitInfo : null;
            AdType expectedType = unitInfo != null ? unitInfo.getFormat() : AdType.INTERSTITIAL;
            if (i == expectedType.ordinal()) {
                receiver.ad = ad;
                // Only an accepted backfill ad (id starting with "backfill_") clears the retry
                // flag; other accepted ads leave it as it was.
                if (receiver.isBackfill()) {
                    receiver.retryPending = false;
                }
                receiver.postEvent(AdEvent.VALID, null);
                return;
            }
        }
        // On rejection both the stored ad and the retry flag are cleared before INVALID is posted
        // with the given error, so isBackfill and showInterstitial then see no ad.
        receiver.retryPending = false;
        receiver.ad = null;
        receiver.postEvent(AdEvent.INVALID, error);
    }

    /**
     * The event, this receiver and the error are wrapped in an AdCallbackTask and handed to the
     * SDK executor instead of being run on the calling thread.
     */
    public final void postEvent(AdEvent adEvent, AdErrorCode adErrorCode) {
        AdSdk.Companion.getInstance().getExecutor().execute(new AdCallbackTask(adEvent, this, adErrorCode, 11));
    }

    /**
     * Null once the controller has been collected.
     */
    public final AdLoadCallback getAdResult() {
        InterstitialAd2 adController = getAdController();
        return adController != null ? adController.listener : null;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        // Only result code 1002 is handled. The Bundle's action picks the event: 2003 OPEN, 2002
        // CLOSE, 2001 click, 2004 OPEN_INVALID, 2000 impression, and 2005 runs an ActionRunnable.
        if (resultCode == 1002) {
            // getInt gives 0 for a missing key, which matches no branch; a null bundle leaves
            // action null, so nothing happens.
            Integer action = resultData != null ? Integer.valueOf(resultData.getInt("Adrop_Interstitial_Action")) : null;
            if (action != null && action.intValue() == 2003) {
                postEvent(AdEvent.OPEN, null);
            } else if (action != null && action.intValue() == 2002) {
                postEvent(AdEvent.CLOSE, null);
            } else if (action != null && action.intValue() == 2001) {
                String string = resultData.getString("Adrop_Interstitial_Open_Url");
                // Clicks on backfill ads are neither opened nor tracked here.
                if (!isBackfill()) {
                    AdInfo adInfo = this.ad;
                    String adId = adInfo != null ? adInfo.getAdId() : null;
                    if (adId != null) {
                        Context context = (Context) this.adViewRef.get();
                        if (context != null) {
                            // A missing URL becomes an empty string before Uri.parse.
                            if (string == null) {
                                string = "";
                            }
                            AdInfo adInfo2 = this.ad;
                            Integer otherOpen = adInfo2 != null ? adInfo2.getOtherOpen() : null;
                            // An otherOpen of 0, or none, means an external ACTION_VIEW intent is
                            // tried first; any other value goes straight to AppUtils.openUrl.
                            boolean openInBrowser = (otherOpen != null ? otherOpen.intValue() : 0) == 0;
                            if (openInBrowser) {
                                try {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(string));
                                    // NEW_TASK is needed because the context may not be an
                                    // Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    // If no app can take the VIEW intent or the start fails, the
                                    // URL goes to AppUtils.openUrl instead.
                                    AppUtils.openUrl(context, string);
                                }
                            } else {
                                AppUtils.openUrl(context, string);
                            }
                        }
                        // This check sits outside the context check, so the click is tracked and
                        // posted even when the context is gone and no URL was opened.
                        if (!this.clickHandled) {
                            AdSdk sdk = AdSdk.Companion.getInstance();
                            AdEventTracker.track(AdEvent.AD_CLICK, adId, this.unitId);
                            postEvent(AdEvent.AD_CLICK, null);
                        }
                    }
                }
            } else if (action != null && action.intValue() == 2004) {
                postEvent(AdEvent.OPEN_INVALID, null);
            } else if (action != null && action.intValue() == 2000) {
                // Impressions are tracked and posted only for a non-backfill ad that has an id.
                if (!isBackfill()) {
                    AdInfo adInfo3 = this.ad;
                    String adId2 = adInfo3 != null ? adInfo3.getAdId() : null;
                    if (adId2 != null) {
                        AdSdk sdk = AdSdk.Companion.getInstance();
                        AdEventTracker.track(AdEvent.AD_IMPR, adId2, this.unitId);
                        postEvent(AdEvent.AD_IMPR, null);
                    }
                }
            } else if (action != null && action.intValue() == 2005) {
                AdSdk.Companion.getInstance().getExecutor().execute(new ActionRunnable(this, 29));
            }
        }
    }

    /**
     * The parcelled receiver lets the activity send results back here. The html and tx id extras
     * are null when no ad is stored, and setFlags replaces any flags with NEW_TASK alone.
     */
    public final void showInterstitial(MainActivity activity) {
        Intent intent = new Intent((Context) activity, AdropInterstitialAdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("interstitial_result_receiver", this);
        AdInfo adInfo = this.ad;
        intent.putExtra("interstitial_web_data", adInfo != null ? adInfo.getHtml() : null);
        intent.putExtra("interstitial_unit_id", this.unitId);
        AdInfo adInfo2 = this.ad;
        intent.putExtra("interstitial_tx_id", adInfo2 != null ? adInfo2.getAdId() : null);
        activity.startActivity(intent);
    }

    /**
     * An ad already marked "backfill_" only clears retryPending. Otherwise, given an id and a live
     * context, an InterstitialPrepareTask runs on the SDK executor. With no id or no context,
     * nothing happens and retryPending is left unchanged.
     */
    public final void loadBackfill(AdInfo adInfo) {
        String txId = adInfo.getAdId();
        if (txId != null && txId.startsWith("backfill_")) {
            this.retryPending = false;
            return;
        }
        String adId = adInfo.getAdId();
        if (adId != null) {
            Context context = (Context) this.adViewRef.get();
            if (context != null) {
                AdSdk.Companion.getInstance().getExecutor().execute(new InterstitialPrepareTask(adId, context, adInfo, this));
            }
        }
    }

    public final InterstitialAd2 getAdController() {
        return (InterstitialAd2) this.controllerRef.get();
    }

    /**
     * False when no ad is stored; true only for an id with the "backfill_" prefix.
     */
    public final boolean isBackfill() {
        AdInfo adInfo = this.ad;
        if (adInfo != null) {
            String adId = adInfo.getAdId();
            if (adId != null && adId.startsWith("backfill_")) {
                return true;
            }
        }
        return false;
    }
}
