package app.adrop

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.edit
import io.adrop.ads.popupAd.AdropPopupAdActivity
import strings.KeyBuilder

class PopupAdActionCallback(val activity: AdropPopupAdActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            DISMISS -> {
                AdropPopupAdActivity.handleDismiss(activity)
            }
            DISMISS_SECONDARY -> {
                AdropPopupAdActivity.handleDismiss(activity)
            }
            CLOSE -> {
                activity.sendAction(4008)
                activity.closePopup()
            }
            HIDE_FOR_TODAY -> {
                val campaign = activity.currentCampaign()
                // The same campaign condition is checked twice; an ad id is only recorded when the
                // current index is non-negative.
                if (campaign != null && campaign.useHideForToday && campaign.useHideThisAdForToday) {
                    val campaign1 = activity.currentCampaign()
                    if (campaign1 != null && campaign1.useHideForToday && campaign1.useHideThisAdForToday) {
                        val adIndex = activity.currentAdIndex()
                        if (adIndex >= 0) {
                            // The index is wrapped with the modulo, so an index past the end of
                            // the list still selects an ad.
                            val campaignId: String = activity.ads[adIndex % activity.ads.size].cpId
                            val prefs: SharedPreferences =
                                activity.getSharedPreferences(
                                    "io.adrop.ads",
                                    Context.MODE_PRIVATE
                                )
                            val listItemId: String = activity.unitId + "_" + campaignId
                            // commit = true writes synchronously, so the suppression timestamp is
                            // already stored before the popup closes.
                            prefs.edit(commit = true) {
                                putLong(
                                    KeyBuilder.build(
                                        "adrop_popup_ad_never_show_campaign_again_today",
                                        listItemId
                                    ), System.currentTimeMillis()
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
                                activity.ads[adIndex % activity.ads.size].adId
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
                    // Without a campaign-level hide option, the entire unit is suppressed for
                    // today; an empty unit id skips this step.
                    if (activity.unitId.length > 0) {
                        val prefs: SharedPreferences =
                            activity.getSharedPreferences(
                                "io.adrop.ads",
                                Context.MODE_PRIVATE
                            )
                        val key: String =
                            "adrop_popup_ad_never_show_again_today" + activity.unitId
                        prefs.edit(commit = true) { putLong(key, System.currentTimeMillis()) }
                        val adIndex = activity.currentAdIndex()
                        if (adIndex >= 0) {
                            val resultData = Bundle()
                            resultData.putInt(
                                "Adrop_popup_Ad_Action",
                                4005
                            )
                            resultData.putString(
                                "popup_ad_tx_id",
                                activity.ads[adIndex % activity.ads.size].adId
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
                activity.closePopup()
            }

            else -> {
                if (!activity.ads.isEmpty()) {
                    val adIndex = activity.currentAdIndex()
                    // A negative index falls back to the first ad, and the empty-list guard above
                    // keeps the access in bounds.
                    val targetIndex = if (adIndex >= 0) adIndex % activity.ads.size else 0
                    activity.handleAdClick(activity.ads[targetIndex].adId)
                }
            }
        }
    }

    companion object {
        private const val DISMISS = 0
        private const val DISMISS_SECONDARY = 1
        private const val CLOSE = 2
        private const val HIDE_FOR_TODAY = 3
    }
}
