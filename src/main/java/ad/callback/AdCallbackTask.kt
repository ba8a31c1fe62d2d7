/*
 * Runs one deferred callback chosen by an integer opcode, carrying three untyped slots that run()
 * casts to whatever that opcode expects. Opcodes 0 and 1 wrap a request or response in a new event
 * and hand it to a dispatcher. Opcode 3 settles a banner refresh timeout. Opcodes 5, 8 and 11 turn
 * an AdEvent into listener calls, analytics events or updates to the static interstitial fields.
 * Opcode 7 filters popup campaigns into PopupAd entries and starts loading their HTML, and opcode
 * 10 configures and loads a web view. Any other opcode builds a native ad view result.
 */
package ad.callback

import torrevik.AdData
import ad.refresh.BackfillBanner
import adfit.AdSource
import ads.AdsState
import ads.InterstitialAdController
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import app.adrop.AdEvent
import app.adrop.AdPlayerBundle
import app.adrop.AdPlayerView
import app.adrop.AdPosition
import app.adrop.AdType
import app.adrop.AdWebView
import app.adrop.AdWebViews
import app.adrop.AdropSdk
import app.adrop.InterstitialResultReceiver
import app.adrop.MraidAdView
import app.adrop.PageFinishedClient
import app.adrop.PopupAd
import app.adrop.PopupAdReceiver
import app.adrop.PopupAlignment
import app.adrop.PopupOptions
import app.adrop.PopupTemplate
import app.adrop.ResponseHandler
import app.adrop.RewardedResultReceiver
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.analytics.FirebaseAnalytics
import com.kakao.adfit.ads.na.AdFitNativeAdView
import event.Callback
import event.CallbackDispatcher
import event.EventFactory
import event.Request
import event.Response
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import io.adrop.adrop_ads_backfill.refresh.RefreshError
import io.adrop.adrop_ads_backfill.refresh.onRefreshFailed
import kotlin.jvm.internal.Ref
import nativead.AdViewResult
import settings.ConfigValues
import model.AdErrorCode
import java.util.ArrayList
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

/**
 * Slot types must match the opcode: run() casts without checks, so a mismatch throws
 * ClassCastException on the thread running the task.
 */
class AdCallbackTask(
    val receiver: Any?,
    val argument: Any?,
    val extra: Any?,
    val opcode: Int
) : Runnable {

    /**
     * Opcodes 0 to 11 have their own branches, and every other value, negatives included, falls to
     * the native-view branch at the end; an early return inside a branch ends run() itself.
     */
    override fun run() {
        when (opcode) {
            // Opcodes 0 and 1 differ only in whether the fresh builder gets the request or the
            // response before dispatch.
            0 -> {
                val d = receiver as CallbackDispatcher
                val request = argument as Request
                val callback = extra as Callback
                val eb = EventFactory.newBuilder()
                eb.setRequest(request)
                d.dispatch(eb, callback)
            }
            1 -> {
                val d = receiver as CallbackDispatcher
                val response = argument as Response
                val callback = extra as Callback
                val eb = EventFactory.newBuilder()
                eb.setResponse(response)
                d.dispatch(eb, callback)
            }
            // The receiver and both strings are passed through unchanged, in slot order.
            2 -> {
                com.kakao.adfit.ads.a_2.c(
                    receiver as com.kakao.adfit.ads.a_2,
                    argument as String,
                    extra as String
                )
            }
            3 -> {
                val completed = receiver as AtomicBoolean
                val adView = argument as BackfillBanner
                val requestId = extra as UUID
                // Only the first caller to flip the flag goes on, so a timeout that fires after
                // the refresh has already been settled does nothing.
                if (completed.compareAndSet(false, true)) {
                    val state = adView.getRefreshState()
                    // The refresh state must still hold this request's id; if a newer request has
                    // replaced it, this stale timeout is ignored.
                    if (state.requestId == requestId) {
                        adView.setRequestId(requestId)
                        logDebug("[RefreshController] Refresh timeout: unitId=${adView.getAdUnitId()}")
                        RefreshController.onRefreshFailed(adView, RefreshError.Timeout)
                    }
                }
            }
            // The handler gets the string key and the config values in that order.
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = receiver as BiConsumer<String, ConfigValues>
                handler.accept(argument as String, extra as ConfigValues)
            }
            5 -> {
                val action = receiver as AdEvent
                val receiver = argument as RewardedResultReceiver
                val errCode = extra as AdErrorCode?
                when (action.ordinal) {
                    0 -> {
                        val ad = receiver.adHolder ?: return
                        receiver.adConfig?.onAdLoaded(ad)
                    }
                    1 -> {
                        val ad = receiver.adHolder ?: return
                        // A null error code is reported to the listener as AD_NO_FILL.
                        receiver.adConfig?.onAdFailedToLoad(ad, errCode ?: AdErrorCode.ERROR_CODE_AD_NO_FILL)
                    }
                    3 -> {
                        val ad = receiver.adHolder ?: return
                        receiver.adConfig?.onAdDismissed(ad)
                    }
                    4 -> {
                        val ad = receiver.adHolder ?: return
                        receiver.adConfig?.onAdShown(ad)
                    }
                    5, 6 -> {
                        receiver.adHolder ?: return
                        receiver.adConfig
                    }
                    7 -> {
                        val ad = receiver.adHolder ?: return
                        receiver.adConfig?.onAdClicked(ad)
                    }
                }
            }
            6 -> {
                AdWebView.handleAdEvent(
                    receiver as AdEvent,
                    argument as AdWebView,
                    extra as AdErrorCode?
                )
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val campaigns = receiver as List<AdData?>
                val receiver = argument as PopupAdReceiver
                val sdk = extra as AdropSdk
                var eligible: List<AdData?> = campaigns.filter { campaign ->
                    val key = "adrop_popup_ad_never_show_campaign_again_today" + receiver.unitId + "_" + campaign?.cpId
                    val store = sdk.getSessionManager()
                    // A missing key reads as 0, an epoch time in 1970, whose year is below the
                    // current one, so a never-stored campaign stays eligible.
                    val lastShownAt = (store.prefs.target as SharedPreferences).getLong(key, 0L)
                    val now = System.currentTimeMillis()
                    val lastCal = Calendar.getInstance().also { c -> c.timeInMillis = lastShownAt }
                    val nowCal = Calendar.getInstance().also { c -> c.timeInMillis = now }
                    val shownToday = lastCal.get(Calendar.YEAR) >= nowCal.get(Calendar.YEAR) &&
                            lastCal.get(Calendar.MONTH) >= nowCal.get(Calendar.MONTH) &&
                            lastCal.get(Calendar.DAY_OF_YEAR) >= nowCal.get(Calendar.DAY_OF_YEAR)
                    !shownToday
                }
                // The cap comes from the first eligible campaign only; for example 5 eligible with
                // limit 3 keeps the first 3, while a null limit or an empty list keeps them all.
                val maxCount = eligible.firstOrNull()?.limit
                if (maxCount != null && eligible.size > maxCount) {
                    eligible = eligible.take(maxCount)
                }
                val result = ArrayList<PopupAd>(eligible.size)
                for (campaign in eligible) {
                    // A null campaign or id gives an empty creative id, which is used both for the
                    // web load and the PopupAd.
                    val creative = campaign?.id ?: ""
                    val activity = receiver.activityRef.get()
                    if (activity != null) {
                        // HTML is loaded only while the activity reference is alive, but the
                        // PopupAd below is added either way.
                        val bundle = AdPlayerBundle.readBundledScript(sdk.getApplication(), sdk.getSessionManager().sdkVersion) ?: ""
                        val script = if (bundle.isNotEmpty()) "<script>$bundle</script>" else ""
                        // Every "</head>" gets the inline script placed before it; HTML without
                        // that tag is left as is.
                        var html = (campaign?.creative ?: "").replace("</head>", "$script</head>")
                        // The inlined player script replaces any external player bundle tag
                        if (script.isNotEmpty()) {
                            // Removes script tags whose attributes mention
                            // ad-player.bundled.min.js and that hold only whitespace, so the
                            // player is not loaded twice.
                            html = Pattern.compile("<script\\s+[^>]*ad-player\\.bundled\\.min\\.js[^>]*>\\s*</script>")
                                .matcher(html).replaceAll("")
                        }
                        // The response handler gets the full eligible list, not just this
                        // campaign.
                        AdWebViews.loadHtml(creative, MraidAdView(activity), html, ResponseHandler(receiver, creative, eligible))
                    }
                    val creativeHtml = campaign?.creative ?: ""
                    // A missing format uses index 5; any index outside the enum, such as 99, maps
                    // to AdType.NULL.
                    val format = AdType.values().getOrElse(campaign?.format ?: 5) { AdType.NULL }
                    val cta = campaign?.callToAction ?: "view_details"
                    val landingUrl = campaign?.destinationURL ?: ""
                    val width = campaign?.creativeSize?.width ?: 0.0
                    val height = campaign?.creativeSize?.height ?: 0.0
                    val opts = campaign?.popupOptions?.let { o ->
                        PopupOptions(
                            alignment = PopupAlignment.values().getOrElse(o.type ?: 0) { PopupAlignment.POPUP_BOTTOM },
                            template = PopupTemplate.values().firstOrNull { it.key == o.template } ?: PopupTemplate.PERFORMANCE,
                            closeButtonPosition = AdPosition.values().getOrElse(o.closeButtonPosition ?: 0) { AdPosition.INSIDE_BOTTOM },
                            useHideForToday = o.useHideForToday ?: true,
                            useHideThisAdForToday = o.useHideThisAdForToday ?: false,
                            useDimTapToClose = o.useDimTapToClose ?: true,
                            backgroundDimOpacity = o.backgroundDimOpacity ?: 0x50
                        )
                    }
                    // A missing browser target is stored as 0.
                    result.add(PopupAd(creative, creativeHtml, format, cta, landingUrl, width, height, opts, campaign?.cpId, campaign?.browserTarget ?: 0))
                }
                receiver.creatives = result
                // When nothing survives filtering, listeners get INVALID with AD_EMPTY and the
                // receiver is marked not hidden.
                if (result.isEmpty()) {
                    receiver.dispatchEvent(AdEvent.INVALID, AdErrorCode.ERROR_CODE_AD_EMPTY)
                    receiver.hidden = false
                }
            }
            8 -> {
                val action = receiver as AdEvent
                val receiver = argument as PopupAdReceiver
                val errCode = extra as AdErrorCode?
                when (action.ordinal) {
                    0 -> {
                        receiver.getAdHolder() ?: return
                        receiver.getAdConfig()?.let {
                            FirebaseAnalytics.getInstance((it.state as AdsState).context).logEvent("PopupAdReceived", null)
                        }
                    }
                    1 -> {
                        receiver.getAdHolder() ?: return
                        receiver.getAdConfig()?.let { config ->
                            val code = errCode ?: AdErrorCode.ERROR_CODE_AD_NO_FILL
                            val state = config.state as AdsState
                            // The failure flag is set on the shared state before the analytics
                            // event is sent, and the error is logged as the ordinal of the code,
                            // AD_NO_FILL when none was given.
                            state.popupLoadFailed = true
                            val analytics = FirebaseAnalytics.getInstance(state.context)
                            val params = Bundle()
                            params.putInt("errorCode", code.ordinal)
                            analytics.logEvent("PopupAdFailedToReceive", params)
                        }
                    }
                    3, 4, 5 -> {
                        receiver.getAdHolder() ?: return
                        receiver.getAdConfig()
                    }
                    6 -> {
                        receiver.getAdHolder() ?: return
                        receiver.getAdConfig()?.let {
                            FirebaseAnalytics.getInstance((it.state as AdsState).context).logEvent("PopupAdImpression", null)
                        }
                    }
                    7 -> {
                        receiver.getAdHolder() ?: return
                        receiver.getAdConfig()?.let {
                            FirebaseAnalytics.getInstance((it.state as AdsState).context).logEvent("PopupAdClicked", null)
                        }
                    }
                    9, 10, 11 -> {
                        receiver.getAdHolder() ?: return
                        receiver.getAdHolder()
                    }
                    else -> return
                }
            }
            // Event, view and optional error code are passed to the player view's static notifier
            // in that order.
            9 -> AdPlayerView.notifyListener(receiver as AdEvent, argument as AdPlayerView, extra as AdErrorCode?)
            10 -> {
                val self = receiver as AdPlayerView
                val receiver = argument as PageFinishedClient
                @Suppress("UNCHECKED_CAST")
                val content = extra as Ref.ObjectRef<String>
                // The client, JavaScript and the bridge are set up before the load, so the first
                // page load already reports page finished and page scripts can call the view,
                // which is exposed under the name "Android".
                with(self.getSettings()) {
                    javaScriptEnabled = true
                }
                self.setWebViewClient(receiver)
                self.addJavascriptInterface(self, "Android")
                // The referenced string is read when run() executes, so a value set into the ref
                // after posting is the one that loads; relative URLs in it resolve against the
                // fixed base.
                self.loadDataWithBaseURL("https://adrop.io", content.element, "text/html", "UTF-8", "")
            }
            11 -> {
                val action = receiver as AdEvent
                val receiver = argument as InterstitialResultReceiver
                val errCode = extra as AdErrorCode?
                when (action.ordinal) {
                    // Controller and result listener must both be present, or the event is
                    // dropped.
                    0 -> {
                        val controller = receiver.getAdController() ?: return
                        val result = receiver.getAdResult() ?: return
                        Log.d("InterstitialAdController", "전면광고 로드 완료")
                        // The controller is stored in the static slot and loading is cleared
                        // before onAdLoaded runs, so the listener already sees a ready ad.
                        InterstitialAdController.interstitialAd = controller
                        InterstitialAdController.isInterstitialLoading = false
                        result.onAdLoaded(controller)
                    }
                    1 -> {
                        receiver.getAdController() ?: return
                        receiver.getAdResult() ?: return
                        Log.e("InterstitialAdController", "전면광고 로드 실패: ${errCode ?: AdErrorCode.ERROR_CODE_AD_NO_FILL}")
                        // A failed load and a close both clear the stored ad and the loading flag,
                        // so another load is needed before showing again.
                        InterstitialAdController.interstitialAd = null
                        InterstitialAdController.isInterstitialLoading = false
                    }
                    3 -> {
                        receiver.getAdController() ?: return
                        receiver.getAdResult() ?: return
                        Log.d("InterstitialAdController", "전면광고 닫힘")
                        InterstitialAdController.interstitialAd = null
                        InterstitialAdController.isInterstitialLoading = false
                    }
                    4, 5 -> {
                        receiver.getAdController() ?: return
                        receiver.getAdResult()
                    }
                    6 -> {
                        receiver.getAdController() ?: return
                        receiver.getAdResult() ?: return
                        Log.d("InterstitialAdController", "전면광고 노출")
                    }
                    7 -> {
                        // Clicks reach the result listener together with the controller, as loads
                        // do.
                        val controller = receiver.getAdController() ?: return
                        val result = receiver.getAdResult() ?: return
                        result.onAdClicked(controller)
                    }
                    else -> return
                }
            }
            else -> {
                val flag = receiver as AdSource
                val adView = argument as AdFitNativeAdView
                @Suppress("UNCHECKED_CAST")
                val target = extra as Ref.ObjectRef<Any?>
                // A missing text view or text gives a null label in the result.
                val viewResult = AdViewResult(adView, flag.textView?.text?.toString())
                // The handler's return value is written into the shared ref, where the code that
                // posted this task can read it after run() finishes.
                target.element = flag.handler.onSuccess(viewResult)
            }
        }
    }

    // Debug logging is disabled; the message is built and discarded.
    private fun logDebug(message: String) {
    }
}
