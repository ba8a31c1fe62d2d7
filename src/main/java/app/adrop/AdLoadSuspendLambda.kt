/*
 * Runs one suspend step chosen by mode, casting first and second differently for each mode. Modes
 * 0 and 2, and any mode other than 0, 1 or 2, record an impression with second as the token. The
 * unit id for that impression comes from a splash cache, a rewarded receiver or an interstitial
 * receiver respectively. Mode 1 queries ads for the splash unit, turns the response into
 * AdSessionRecords and lets the cache's tracker pick one. It then preloads that record's creative
 * and hands the outcome to an AdLoadCallback.
 */
package app.adrop

import adcallback.AdLoadCallback
import torrevik.RequestAds
import torrevik.RequestAdsQuery
import ads.adrop.CallbackLambda
import java.io.Serializable

class AdLoadSuspendLambda(
    private val manager: AdropSdk,
    private val first: Any,
    private val second: Serializable,
    private val mode: Int
) : suspend () -> Unit {
    /**
     * Puts the cache in first and the token in second, matching the casts done for mode 0.
     */
    internal constructor(manager: AdropSdk, token: String, cache: SplashImageCache) : this(manager, cache, token, 0)

    override suspend fun invoke() {
        if (mode == 0) {
            val mgr = manager.adapterManager
            val tkn = second as String
            val bd = first as SplashImageCache
            mgr.trackEvent(AdEvent.AD_IMPR, tkn, bd.unitId)
        } else if (mode == 1) {
            // Fetches the splash ads, picks one record and preloads its creative.
            val bd = first as SplashImageCache
            val ld = second as CallbackLambda
            var img = ""
            val id = bd.unitId
            val mgr = manager.adapterManager
            val request = RequestAdsQuery(AdRequestClient.buildRequestInfo(id, ""))
            val client = mgr.client
            val call = client.apolloClient(2)
            val srv = client.send(call.query(request))
            // If the cache is already finished when the response arrives, nothing is parsed or
            // preloaded.
            if (!bd.finished) {
                val ad = srv.response?.data as RequestAds?
                val items = if (ad != null) {
                    ad.requestAds?.map { aw ->
                        if (aw != null) {
                            AdSessionRecord(
                                aw.id,
                                aw.creative ?: "",
                                (aw.campaignStartTime as Number?)?.toLong() ?: 0L,
                                (aw.campaignEndTime as Number?)?.toLong() ?: 0L,
                                aw.splashCloseTime ?: 0,
                                aw.cpId ?: ""
                            )
                        } else {
                            // A null entry becomes a record of all defaults, so the list keeps one
                            // item per response entry.
                            AdSessionRecord()
                        }
                    } ?: emptyList<AdSessionRecord>()
                } else {
                    emptyList()
                }
                val records = bd.tracker.pick(items)

                val context = manager.application

                if (records != null) {
                    // When pick returns null, the preload still runs, with img left empty and a
                    // null record passed to the callback.
                    img = records.creative
                }
                ImagePreloader.preloadImage(context, img, AdLoadCallback(
                    bd,
                    ld,
                    records,
                    1
                ))
            }
        } else if (mode != 2) {
            val tkn = second as String
            val bd = first as InterstitialResultReceiver
            val mgr = manager.adapterManager
            mgr.trackEvent(AdEvent.AD_IMPR, tkn, bd.unitId)
        } else {
            val tkn = second as String
            val bd = first as RewardedResultReceiver
            val mgr = manager.adapterManager
            mgr.trackEvent(AdEvent.AD_IMPR, tkn, bd.unitId)
        }
    }
}
