/*
 * Receives results from the rewarded ad activity on the main thread and turns them into tracking
 * calls, SDK events and a reward callback. validateAd stores the loaded AdInfo, and
 * startRewardedActivity then launches AdropRewardedAdActivity with this receiver and the ad's web
 * data, unit id and tx id as extras, so that activity reports back here. Ads whose tx id starts
 * with "backfill_" skip impression and click tracking. Context and the AppOpenAd are held weakly,
 * so any step that needs them does nothing once they are collected.
 */
package app.adrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import appopen.AppOpenAd
import appopen.AppOpenAdListener
import ad.callback.AdCallbackTask
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import model.AdErrorCode
import model.AdInfo

class RewardedResultReceiver(
    @JvmField val contextRef: WeakReference<Context>,
    @JvmField val unitId: String,
    @JvmField val adHolderRef: WeakReference<AppOpenAd>
) : ResultReceiver(Handler(Looper.getMainLooper())) {

    /**
     * Cleared whenever validateAd rejects an ad or an ad turns out to be backfill.
     */
    @JvmField var rewardPending = false
    @JvmField var rewardGranted = false
    @JvmField var clickTracked = false
    @JvmField var adData: AdInfo? = null
    @JvmField var rewardListener: ((Int, Int) -> Unit)? = null

    /**
     * For example, a tx id of "backfill_7" gives true, while a null ad or a null tx id gives
     * false.
     */
    val isBackfill: Boolean
        get() = adData?.txId?.startsWith("backfill_") == true

    val adHolder: AppOpenAd? get() = adHolderRef.get()

    val adConfig: AppOpenAdListener? get() = adHolder?.listener

    /** The loaded ad, null until one has arrived. */
    val content: AdInfo? get() = adData

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Only results carrying a rewarded action are handled
        if (resultCode != 1003) return
        // getInt yields 0 for a missing key, so only a null Bundle returns here; a missing action
        // simply matches no branch.
        val action = resultData?.getInt("adrop_rewarded_action") ?: return

        when (action) {
            3000 -> {
                if (!isBackfill) {
                    val txId = adData?.txId
                    if (txId != null) {
                        AdEventTracker.track(AdEvent.AD_IMPR, txId, unitId)
                        dispatchEvent(AdEvent.AD_IMPR)
                    }
                }
            }
            3001 -> {
                val openUrl = resultData.getString("adrop_rewarded_open_url")
                if (!isBackfill) {
                    val txId = adData?.txId
                    if (txId != null) {
                        val context = contextRef.get()
                        if (context != null) {
                            val url = openUrl ?: ""
                            val openFlag = adData?.openFlag ?: 0
                            // Flag 0 tries an external viewer first
                            if (openFlag == 0) {
                                try {
                                    // NEW_TASK is needed to start an activity from a context that
                                    // may not be an Activity. If no viewer can be started, the URL
                                    // goes to AppUtils.openUrl instead, and a null URL arrives as
                                    // an empty string.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                } catch (_: Exception) {
                                    AppUtils.openUrl(context, url)
                                }
                            } else {
                                AppUtils.openUrl(context, url)
                            }
                        }
                        // The click is tracked even when the context is gone and the URL could not
                        // be opened.
                        if (!clickTracked) {
                            AdEventTracker.track(AdEvent.AD_CLICK, txId, unitId)
                            dispatchEvent(AdEvent.AD_CLICK)
                        }
                    }
                }
            }
            3002 -> dispatchEvent(AdEvent.CLOSE)
            3003 -> dispatchEvent(AdEvent.OPEN)
            3004 -> dispatchEvent(AdEvent.OPEN_INVALID)
            3005 -> {
                // Both values default to 0 when they are missing from the extras.
                val rewardType = resultData.getInt("adrop_rewarded_earn_type")
                val rewardAmount = resultData.getInt("adrop_rewarded_earn_amount")
                rewardListener?.invoke(rewardType, rewardAmount)
            }
        }
    }

    /**
     * Backfill ads only clear rewardPending. Otherwise the first double-quoted src of a source tag
     * in the web data is taken, so <source src="v.mp4"> gives v.mp4, with an empty string when
     * nothing matches, and the result goes to a RewardedPrepareTask on the SDK executor. Nothing
     * happens for a null tx id or a collected context.
     */
    fun loadBackfillSource(adInfo: AdInfo) {
        val txId = adInfo.txId
        if (txId != null && txId.startsWith("backfill_")) {
            rewardPending = false
            return
        }
        if (txId == null) return
        val webData = adInfo.webData ?: ""
        val sourcePattern = Pattern.compile("<source\\s+src=\"([^\"]+)\"")
        val matcher = sourcePattern.matcher(webData)
        val backfillUrl = if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        } ?: ""
        val context = contextRef.get() ?: return
        AdropSdk.holder.getInstance().getExecutor().execute(
            RewardedPrepareTask(txId, context, adInfo, this, backfillUrl))
    }

    /**
     * Events are handed to an AdCallbackTask on the SDK executor rather than delivered from this
     * call.
     */
    fun dispatchEvent(event: AdEvent, error: AdErrorCode? = null) {
        AdropSdk.holder.getInstance().getExecutor().execute(
            AdCallbackTask(event, this, error, 5))
    }

    fun startRewardedActivity(activity: Activity) {
        val intent = Intent(activity, AdropRewardedAdActivity::class.java).apply {
            // Assigning flags replaces any others, leaving only NEW_TASK; a null ad sends null web
            // data and a null tx id.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("rewarded_result_receiver", this@RewardedResultReceiver)
            putExtra("rewarded_web_data", adData?.webData)
            putExtra("rewarded_unit_id", unitId)
            putExtra("rewarded_tx_id", adData?.txId)
        }
        activity.startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun validateAd(receiver: RewardedResultReceiver, adInfo: AdInfo?, error: AdErrorCode?) {
            // The ad must carry a transaction id and match the requested format
            if (adInfo == null || adInfo.txId.isNullOrEmpty() ||
                (adInfo.adType ?: 0) != (receiver.adHolder?.config?.format ?: AdType.REWARDED).ordinal) {
                receiver.rewardPending = false
                receiver.adData = null
                receiver.dispatchEvent(AdEvent.INVALID, error)
                return
            }
            receiver.adData = adInfo
            // A backfill ad still counts as valid; only the pending flag is cleared.
            if (receiver.isBackfill) receiver.rewardPending = false
            receiver.dispatchEvent(AdEvent.VALID)
        }
    }
}
