/*
 * Receives result bundles from the popup ad activity on the main looper and turns their action
 * codes into SDK events for one ad unit. startPopup launches the activity with this receiver, the
 * unit id and the creatives; the activity then sends code 1004 results back to onReceiveResult.
 * Impression, click and today-off actions are keyed by transaction id. Per-id maps keep them from
 * repeating, the adapter manager reports them on the task runner, and a callback task is queued on
 * the config manager. The context and the holder are held weakly, so either may be gone.
 */
package app.adrop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.fragment.app.FragmentActivity
import ad.callback.AdCallbackTask
import config.AdConfig
import holder.AdHolder
import io.adrop.ads.popupAd.AdropPopupAdActivity
import java.io.Serializable
import java.lang.ref.WeakReference
import model.AdErrorCode

internal class PopupAdReceiver(activityRef: WeakReference<Context>, unitId: String, callbackRef: WeakReference<AdHolder>) :
    ResultReceiver(Handler(Looper.getMainLooper())) {

    private var inProgress = false
    var hidden = false
    private var clickUrl: String? = null
    private var clickAction = 0
    // Per-transaction flags so each event is reported only once.
    private val clickedAds = HashMap<String, Boolean>()
    private val imprintedAds = HashMap<String, Boolean>()
    private val todayOffAds = HashMap<String, Boolean>()
    val activityRef: WeakReference<Context> = activityRef
    val unitId: String = unitId
    private val callbackRef: WeakReference<AdHolder> = callbackRef
    /**
     * Typed as Any? but cast to an Iterable and a Collection of PopupAd in selectCreative and
     * startPopup, so any other value throws there.
     */
    var creatives: Any? = emptyList<PopupAd>()
    // Page-load results of the creatives being loaded, by ad id (ResponseHandler).
    val loadResults = HashMap<String, AdErrorCode?>()

    /**
     * Wraps the event, this receiver and the error in a callback task that runs through the config
     * manager's execute.
     */
    fun dispatchEvent(event: AdEvent, error: AdErrorCode?) {
        AdropSdk.sdkHolder.getInstance().getConfigManager().execute(AdCallbackTask(event, this, error, 8))
    }

    /**
     * Linear search by ad id. With no match or a null id, the click URL becomes empty and the
     * browser target becomes 0.
     */
    fun selectCreative(adId: String?) {
        var creative: PopupAd? = null
        for (p in (creatives as Iterable<PopupAd>)) { if (p.adId == adId) { creative = p; break } }
        clickUrl = creative?.destinationURL ?: ""
        clickAction = creative?.browserTarget ?: 0
        // Derived identifiers are computed but not kept.
        adId?.substringBeforeLast(":")?.replace("_", "")
        creative?.cpId?.let { it.replace(":", it) }
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Other result codes are ignored. A bundle without the action key gives 0 from getInt and
        // a null bundle gives null, and neither matches any branch.
        if (resultCode != 1004) return
        val action = resultData?.getInt("Adrop_popup_Ad_Action")
        when (action) {
            4003 -> dispatchEvent(AdEvent.OPEN,null)
            4002 -> dispatchEvent(AdEvent.CLOSE,null)
            4004 -> dispatchEvent(AdEvent.OPEN_INVALID,null)
            4000 -> {
                val adId = resultData?.getString("popup_ad_tx_id")
                selectCreative(adId)
                // The flag is set before tracking is launched, so a repeated impression for the
                // same id reports nothing, whatever tracking returns.
                if (adId != null && imprintedAds[adId] != true) {
                    imprintedAds.put(adId,true)
                    val sdk = AdropSdk.sdkHolder.getInstance(); sdk.getTaskRunner().launch { sdk.getAdapterManager().trackEvent(AdEvent.AD_IMPR, adId, unitId) }
                    dispatchEvent(AdEvent.AD_IMPR, null)
                }
            }
            4001 -> {
                val adId = resultData?.getString("popup_ad_tx_id")
                selectCreative(adId)
                if (adId != null) {
                    // external is true for browser target 0, which includes the case where no
                    // creative matched.
                    val sdk = AdropSdk.sdkHolder.getInstance(); if (getAdHolder() == null) getAdHolder(); val external = clickAction == 0
                    // Browser target 0 tries a view intent first and falls back to the in-app opener.
                    activityRef.get()?.let { ctx -> val url = clickUrl ?: ""; if (external) { try { val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)); intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); ctx.startActivity(intent) } catch (e: Exception) { AppUtils.openUrl(ctx, url) } } else { AppUtils.openUrl(ctx, url) } }
                    // Unlike the impression flag, the click flag is written only inside the
                    // launched job, from trackEvent's result. A second click that arrives before
                    // the job finishes, or after a false result, reports again. The URL above is
                    // opened on every click.
                    if (clickedAds[adId] != true) {
                        sdk.getTaskRunner().launch { clickedAds[adId] = sdk.getAdapterManager().trackEvent(AdEvent.AD_CLICK, adId, unitId) }
                        dispatchEvent(AdEvent.AD_CLICK, null)
                    }
                }
            }
            // Both codes share the today-off handling. Unlike impression and click, no creative is
            // selected here.
            4005, 4006 -> {
                val adId = resultData?.getString("popup_ad_tx_id")
                if (adId != null && todayOffAds[adId] != true) {
                    todayOffAds.put(adId,true)
                    dispatchEvent(AdEvent.POPUP_TODAY_OFF, null)
                    val sdk = AdropSdk.sdkHolder.getInstance(); sdk.getTaskRunner().launch { sdk.getAdapterManager().trackEvent(AdEvent.AD_TODAY_OFF, adId, unitId) }
                }
            }
            4007 -> dispatchEvent(AdEvent.POPUP_DIM,null)
            4008 -> dispatchEvent(AdEvent.POPUP_CLOSE,null)
        }
    }

    /**
     * Null once the holder has been collected.
     */
    fun getAdConfig(): AdConfig? = getAdHolder()?.d



    fun getAdHolder(): AdHolder? = callbackRef.get()

    fun startPopup(activity: FragmentActivity) {
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. The receiver travels as a Parcelable extra
        // so the activity can send results back. All four color extras are null, and the creatives
        // are copied into an ArrayList.
        activity.startActivity(Intent(activity, AdropPopupAdActivity::class.java).apply { setFlags(0x10000000); putExtra("popup_ad_result_receiver", this@PopupAdReceiver); putExtra("popup_ad_unit_id", unitId); getAdHolder(); putExtra("popup_ad_bg_color", null as Serializable?); getAdHolder(); putExtra("popup_ad_close_color", null as Serializable?); getAdHolder(); putExtra("popup_ad_hide_for_today_color", null as Serializable?); getAdHolder(); putExtra("popup_ad_cta_color", null as Serializable?); putParcelableArrayListExtra("popup_ad_creatives", ArrayList(creatives as Collection<PopupAd>)) })
    }
}
