/*
 * Runs one of four suspending jobs chosen by caseIndex, with state and input cast to the types
 * that case expects. Case 0 reads an AdropRepository's state and pairs the outcome with true,
 * turning a failure into a ReadErrorState. Cases 1 and 2 send a RequestAdsQuery for a unit through
 * the adapter manager's client. Case 1 stores the returned sessions in a splash image cache's
 * tracker, while case 2 first checks a per-unit "never show again today" timestamp and then hands
 * popup ads to a callback task. The remaining case fetches remote config and syncs the display
 * tag, macro, active flag and player bundle into a ConfigStore and its preferences.
 */
package ads.adrop

import torrevik.RequestAdsQuery
import torrevik.RemoteConfigData
import torrevik.RequestAds
import ad.callback.AdCallbackTask
import android.content.SharedPreferences
import app.adrop.AdEvent
import app.adrop.AdPlayerBundle
import app.adrop.AdRequestClient
import app.adrop.AdResponse
import app.adrop.AdSessionRecord
import app.adrop.AdSdk
import app.adrop.ConfigStore
import app.adrop.PopupAdReceiver
import app.adrop.SplashImageCache
import model.AdErrorCode
import java.util.Calendar

class RemoteConfigFetcher(
    val state: AdSdk?,
    val input: Any?,
    val caseIndex: Int,
) {
    /**
     * Passes only the repository, so execute takes case 0 and state stays null.
     */
    constructor(repo: AdropRepository) : this(null, repo, 0)

    suspend fun execute(): Any {
        when (caseIndex) {
            0 -> {
                val repo = input as AdropRepository
                try {
                    val result = repo.readState(true)
                    return Pair(result, true)
                } catch (e: Throwable) {
                    // A failed read is not rethrown. The exception is returned inside
                    // ReadErrorState, together with the coordinator's current version converted
                    // from Number to Int.
                    val failCount = (repo.coordinator().getVersion() as Number).toInt()
                    return Pair(ReadErrorState(e, failCount), true)
                }
            }
            1 -> {
                val cache = input as SplashImageCache
                val adapterManager = (state as AdSdk).adapterManager
                val unitId = cache.unitId
                val request = RequestAdsQuery(AdRequestClient.buildRequestInfo(unitId, ""))
                val query = adapterManager.client.apolloClient(2)
                val call = query.query(request)
                val response = adapterManager.client.send(call)
                // The tracker is updated only when the response has no error code. A null data
                // block or list still passes an empty record list on.
                if (response.errorCode == null) {
                    val data = response.response?.data as RequestAds?
                    val sessions = data?.requestAds ?: emptyList()
                    val records = sessions.map { session ->
                        when (session) {
                            // Null sessions become default records. In present sessions, missing
                            // fields fall back to an empty string or 0, so a session with no
                            // campaignEndTime gets endTime 0L.
                            null -> AdSessionRecord()
                            else -> AdSessionRecord(
                                txId = session.id,
                                creative = session.creative ?: "",
                                startTime = (session.campaignStartTime as Number?)?.toLong() ?: 0L,
                                endTime = (session.campaignEndTime as Number?)?.toLong() ?: 0L,
                                closeTime = session.splashCloseTime ?: 0,
                                campaignId = session.cpId ?: "",
                            )
                        }
                    }
                    cache.tracker.update(records)
                }
            }
            2 -> {
                val sdk = state as AdSdk
                val receiver = input as PopupAdReceiver
                val unitId = receiver.unitId
                val invalidEvent = AdEvent.INVALID
                val store = sdk.sessionManager
                val pref = (store.prefs.target as SharedPreferences).getLong("adrop_popup_ad_never_show_again_today$unitId", 0L)
                val now = System.currentTimeMillis()
                // Each check needs the stored year, month and day-of-year to be at least the
                // current ones. With nothing stored, the timestamp is 0L (1970), so the year check
                // fails and the ad is requested. A timestamp saved earlier today passes all three
                // checks and hides the popup.
                val sameYear = Calendar.getInstance().apply { timeInMillis = pref }.get(Calendar.YEAR) >=
                    Calendar.getInstance().apply { timeInMillis = now }.get(Calendar.YEAR)
                val sameMonth = sameYear && Calendar.getInstance().apply { timeInMillis = pref }.get(Calendar.MONTH) >=
                    Calendar.getInstance().apply { timeInMillis = now }.get(Calendar.MONTH)
                val sameDay = sameMonth && Calendar.getInstance().apply { timeInMillis = pref }.get(Calendar.DAY_OF_YEAR) >=
                    Calendar.getInstance().apply { timeInMillis = now }.get(Calendar.DAY_OF_YEAR)
                if (sameDay) {
                    receiver.hidden = false
                    receiver.dispatchEvent(invalidEvent, AdErrorCode.ERROR_CODE_AD_HIDE_FOR_TODAY)
                    return Unit
                }
                val adapterManager = sdk.adapterManager
                val request = RequestAdsQuery(AdRequestClient.buildRequestInfo(unitId, ""))
                val query = adapterManager.client.apolloClient(2)
                val call = query.query(request)
                val response = adapterManager.client.send(call)
                val items = (response.response?.data as RequestAds?)?.requestAds
                // Items reach the callback task only when there is no error code and at least one
                // item. An empty list with no error takes the else branch and dispatches INVALID
                // with a null code.
                if (response.errorCode == null && items != null && items.isNotEmpty()) {
                    val resolvedSdk = AdSdk.instance()
                    val manager = resolvedSdk.configManager
                    // The task is built from a freshly resolved AdSdk.instance(), not from the
                    // state passed in.
                    val task = AdCallbackTask(items, receiver, resolvedSdk, 7)
                    manager.execute(task)
                } else {
                    receiver.dispatchEvent(invalidEvent, response.errorCode)
                    receiver.hidden = false
                }
            }
            else -> {
                val sdk = state as AdSdk
                val store = input as ConfigStore
                val logger = store.logger
                val prefs = store.prefs
                try {
                    val adapterManager = sdk.adapterManager
                    val response = adapterManager.sendDeviceInfo()
                    // The usage-limit flag sets the default for active and decides whether the
                    // failure is logged further down.
                    val limitExceeded = response.errorCode == AdErrorCode.ERROR_CODE_ACCOUNT_USAGE_LIMIT_EXCEEDED
                    val config = (response.response?.data as RemoteConfigData?)?.remoteConfig
                    val displayTag = config?.displayTag ?: "<!DOCTYPE html><html style='height:100%'><head><meta charset='utf-8'><meta name='robots' content='noindex'><meta name='robots' content='nofollow'><meta name='robots' content='noarchive'><meta name='robots' content='nosnippet'><meta name='viewport' content='width=device-width,height=device-height,initial-scale=1'><base target='_top'><title>Adrop Ads Banner</title><style>button, html, p {margin: 0;padding: 0}</style></head><body style='margin:0;padding:0;height:100%'><%= data.markup %></body></html>"
                    // The tag goes to the store and the adrop_displayTag preference only when it
                    // is non-empty and differs from the stored one, so an unchanged tag causes no
                    // preference write. The macro below follows the same rule.
                    if (!(displayTag.length <= 0) && store.displayTag != displayTag) {
                        store.displayTag = displayTag
                        prefs.putPreference("adrop_displayTag", displayTag)
                    }
                    val macro = config?.displayTagMacro ?: "<%= data.markup %>"
                    if (!(macro.length <= 0) && store.displayTagMacro != macro) {
                        store.displayTagMacro = macro
                        prefs.putPreference("adrop_displayTagMacro", macro)
                    }
                    // An active value from the config wins. Without one, the store is enabled
                    // unless the usage limit was exceeded.
                    val active = config?.active ?: !limitExceeded
                    if (active != store.enabled) {
                        store.enabled = active
                        val editor = (prefs.target as SharedPreferences).edit()
                        editor.putBoolean("adrop_active", active)
                        // commit writes synchronously, so the flag is persisted before the bundle
                        // download below starts.
                        editor.commit()
                    }
                    (config?.resAt as? Long) ?: System.currentTimeMillis()
                    store.updateLastConfigAt(System.currentTimeMillis())
                    if (limitExceeded) logger.log("remote config failed. ${response.errorCode}")
                    // Without a playerVersion in the config, the store falls back to v0.0.13, and
                    // the download uses the store's value.
                    val version = config?.playerVersion ?: "v0.0.13"
                    store.sdkVersion = version
                    AdPlayerBundle.downloadBundle(sdk.application, store.sdkVersion)
                    // Backfills and refresh settings are applied only when the config carries
                    // them.
                    config?.backfills?.let { store.applyBackfills(it) }
                    config?.refresh?.let { store.applyRefreshConfig(it) }
                } catch (e: Exception) {
                    logger.log("remote config failed. $e")
                    AdPlayerBundle.downloadBundle(sdk.application, "v0.0.13")
                }
            }
        }
        // Cases 1 to 3 end here with Unit, unless case 2 already returned early for a hidden
        // popup.
        return Unit
    }
}
