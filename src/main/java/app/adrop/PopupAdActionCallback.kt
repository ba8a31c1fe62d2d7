/*
 * Carries out one popup ad action chosen by kind: it closes or dismisses the activity, hides ads
 * for the rest of the day, or reports the visible creative's adId. Hide-for-today stores a
 * timestamp in the io.adrop.ads preferences, keyed per unit and campaign or per unit, then sends
 * result 1004 with a bundle when a receiver is set. Creative positions wrap modulo the creative
 * count.
 */
package app.adrop

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.edit
import io.adrop.ads.popupAd.AdropPopupAdActivity

class PopupAdActionCallback(val activity: AdropPopupAdActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            DISMISS -> {
                AdropPopupAdActivity.close(activity)
            }
            DISMISS_SECONDARY -> {
                AdropPopupAdActivity.close(activity)
            }
            CLOSE -> {
                // Sends result 4008 first, then dismisses.
                activity.sendResult(4008)
                activity.dismiss()
            }
            HIDE_FOR_TODAY -> {
                val campaign = activity.currentOptions()
                // The per-campaign path needs options and both hide flags. Otherwise the unit-wide
                // path below runs.
                if (campaign != null && campaign.useHideForToday && campaign.useHideThisAdForToday) {
                    val campaign1 = activity.currentOptions()
                    if (campaign1 != null && campaign1.useHideForToday && campaign1.useHideThisAdForToday) {
                        val adIndex = activity.firstVisiblePosition()
                        // When no position is visible, nothing is stored or sent, but the popup is
                        // still dismissed.
                        if (adIndex >= 0) {
                            // The position wraps, so position 5 with 3 creatives picks index 2.
                            val campaignId: String = activity.creatives[adIndex % activity.creatives.size].cpId ?: ""
                            val prefs: SharedPreferences =
                                activity.getSharedPreferences(
                                    "io.adrop.ads",
                                    Context.MODE_PRIVATE
                                )
                            val listItemId: String = activity.unitId + "_" + campaignId
                            prefs.edit(commit = true) {
                                putLong(
                                    "adrop_popup_ad_never_show_campaign_again_today" + listItemId,
                                    System.currentTimeMillis()
                                )
                            }
                            val resultData = Bundle()
                            resultData.putInt(
                                "Adrop_popup_Ad_Action",
                                4006
                            )
                            resultData.putString("popup_ad_campaign_id", campaignId)
                            resultData.putString(
                                "popup_ad_tx_id",
                                activity.creatives[adIndex % activity.creatives.size].adId
                            )
                            if (activity.resultReceiver != null) {
                                activity.resultReceiver!!.send(
                                    1004,
                                    resultData
                                )
                            }
                        }
                    }
                } else {
                    // The unit-wide timestamp is written before the position check, so it is saved
                    // even when no creative is visible.
                    if (activity.unitId.length > 0) {
                        val prefs: SharedPreferences =
                            activity.getSharedPreferences(
                                "io.adrop.ads",
                                Context.MODE_PRIVATE
                            )
                        val key: String =
                            "adrop_popup_ad_never_show_again_today" + activity.unitId
                        prefs.edit(commit = true) { putLong(key, System.currentTimeMillis()) }
                        val adIndex = activity.firstVisiblePosition()
                        if (adIndex >= 0) {
                            val resultData = Bundle()
                            resultData.putInt(
                                "Adrop_popup_Ad_Action",
                                4005
                            )
                            resultData.putString(
                                "popup_ad_tx_id",
                                activity.creatives[adIndex % activity.creatives.size].adId
                            )
                            if (activity.resultReceiver != null) {
                                activity.resultReceiver!!.send(
                                    1004,
                                    resultData
                                )
                            }
                        }
                    }
                }
                activity.dismiss()
            }

            else -> {
                if (!activity.creatives.isEmpty()) {
                    val adIndex = activity.firstVisiblePosition()
                    // A negative position falls back to the first creative. The empty check above
                    // keeps the modulo from dividing by zero.
                    val targetIndex = if (adIndex >= 0) adIndex % activity.creatives.size else 0
                    activity.sendActionResult(activity.creatives[targetIndex].adId)
                }
            }
        }
    }

    companion object {
        /**
         * The accepted kind values. Any other value takes the else branch.
         */
        private const val DISMISS = 0
        private const val DISMISS_SECONDARY = 1
        private const val CLOSE = 2
        private const val HIDE_FOR_TODAY = 3
    }
}
