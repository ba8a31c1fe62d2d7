/*
 * Turns one loaded backfill result into either an ad record or a bounded counter update, depending
 * on kind. For kind 0, the native ad instance is linked to the creative id and an AdInfo is passed
 * to the callback. For any other kind, the handler edits a preferences editor: it adds the tag to
 * a string-set key and keeps a running count below 30 by evicting the lowest stored value. Every
 * constructor argument except kind is typed Any and cast inside invoke, so the caller must pair
 * each kind with the matching argument types.
 */
package ads.backfill

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import counters.CounterStore
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import java.util.HashSet
import java.util.UUID
import model.AdInfo
import nativead.NativeAdData
import nativead.NativeAd2

/**
 * kind = 0: records the id for a loaded native ad and passes a backfill [AdInfo] to the callback.
 * Any other kind: adds an entry to the counters kept in a preferences editor, first dropping the
 * lowest stored value when the count would reach 30.
 */
public class BackfillDataHandler(
    public val kind: Int,
    public val creativeId: String,
    public val context: Any,
    public val callback: Any,
    public val counterKey: Any,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        if (kind == 0) {
            val nativeAd = context as NativeAd2
            val cb = callback as (Any?) -> Any?
            val data = p1 as NativeAdData
            // The map is keyed by the identity hash of this NativeAd2 instance, not by equals, so
            // a later lookup on the same instance finds creativeId.
            RefreshController.adUnitIds[System.identityHashCode(nativeAd)] = creativeId
            // A random UUID gives each backfill result its own id, even when the same creative
            // loads twice.
            val adId = "backfill_" + UUID.randomUUID()
            val markup = data.creative
            val adInfo = AdInfo(
                ad_id = adId,
                creative = markup,
                markup = markup,
                ad_system = "admob",
                format = 4,
                callToAction = data.callToAction,
                body = data.body,
                headline = data.headline,
                advertiser = data.advertiser,
                iconUrl = data.iconUrl,
                imageUrl = data.imageUrl,
                nativeAd = data.nativeAd,
                starRating = data.starRating,
                price = data.price,
                store = data.store,
            )
            cb.invoke(adInfo)
            return Unit
        } else {
            val store = context as CounterStore
            val chunkTag = p1 as MutablePreferences
            val tag = creativeId
            val playbackToken = callback as String
            val hash = counterKey as Preferences.Key<Set<String>>
            // When the tag equals the last one recorded, the tag is already counted, so this
            // branch never changes countKey; it only re-files the tag if its stored entry has
            // another name.
            if ((chunkTag[CounterStore.lastValueKey] ?: "") == tag) {
                val currentEntry = store.findKey(chunkTag, tag)
                // A null entry or one already named playbackToken leaves the editor untouched.
                if (currentEntry != null && currentEntry.name != playbackToken) {
                    synchronized(store) {
                        store.removeTag(chunkTag, tag)
                        // A fresh set is built from the stored one and written back, rather than
                        // changing the set the editor returned.
                        val newEntries = HashSet(chunkTag[hash] ?: HashSet<String>())
                        newEntries.add(tag)
                        chunkTag[hash] = newEntries
                    }
                }
            } else {
                var count = chunkTag[CounterStore.countKey] ?: 0L
                if (count + 1L == 30L) {
                    synchronized(store) {
                        // After eviction, count decrements by 1
                        val evictCount = chunkTag[CounterStore.countKey] ?: 0L
                        var evictKeyName = ""
                        var evictSet: Set<String> = HashSet()
                        var evictValue: String? = null
                        // Scans every string-set preference for its smallest string by compareTo;
                        // values of other types are ignored.
                        for (entry in chunkTag.asMap().entries) {
                            val value = entry.value
                            if (value is Set<*>) {
                                val values = value as Set<String>
                                for (token in values) {
                                    // Only a token strictly smaller than the current minimum
                                    // replaces it, so on a tie the first one found is kept.
                                    if (evictValue != null && evictValue.compareTo(token) <= 0) {
                                        continue
                                    }
                                    evictKeyName = entry.key.name
                                    evictValue = token
                                    evictSet = values
                                }
                            }
                        }
                        // Only evictValue is removed from its set; the other values go back under
                        // the same key name.
                        val deleteList = HashSet<String?>(evictSet)
                        deleteList.remove(evictValue)
                        chunkTag[stringSetPreferencesKey(evictKeyName)] = deleteList.filterNotNull().toSet()
                        count = evictCount - 1L
                        chunkTag[CounterStore.countKey] = count
                    }
                }
                val entries = HashSet(chunkTag[hash] ?: HashSet<String>())
                entries.add(tag)
                chunkTag[hash] = entries
                chunkTag[CounterStore.countKey] = count + 1L
                chunkTag[CounterStore.lastValueKey] = tag
            }
            // The preferences branch returns null, while the native branch returns Unit.
            return null
        }
    }
}
