/*
 * Each creative's load result lands in the receiver's shared loadResults map, keyed by adId. The
 * handler turns the map into one VALID or INVALID event only when the last campaign reports.
 */
package app.adrop

import model.AdErrorCode
import torrevik.AdData

/**
 * Collects the page load of one popup creative; once every campaign of the list has reported, the
 * load ends: VALID when one page loaded, else INVALID with the first error.
 */
internal class ResponseHandler(
    val receiver: PopupAdReceiver,
    val adId: String,
    val campaigns: List<AdData?>
) : (AdErrorCode?) -> Unit {
    override fun invoke(error: AdErrorCode?) {
        val results = receiver.loadResults
        results[adId] = error
        // Returns early until every campaign has an entry. With campaigns A and B, A's report
        // returns here and B's report goes on.
        if (!campaigns.all { results.containsKey(it?.id ?: "") }) return
        val loaded = results.values.any { it == null }
        val firstError = results.values.firstOrNull { it != null }
        // Emptied before dispatching, so the next load starts from an empty map.
        results.clear()
        receiver.hidden = false
        if (loaded) receiver.dispatchEvent(AdEvent.VALID, null)
        else receiver.dispatchEvent(AdEvent.INVALID, firstError)
    }
}
