/*
 * Builds a unit's backfill data by reading a stored string from the SDK session's shared
 * preferences for each registered provider type. It also holds concurrent maps and a volatile
 * provider slot that other code fills and reads.
 */
package app.adrop

import android.content.SharedPreferences
import backfill.BackfillData
import backfill.BackfillProvider
import java.util.Collections
import java.util.LinkedHashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object AdBackfillStore {

    /**
     * Iteration in getBackfill walks a snapshot, so types added meanwhile don't disturb the loop.
     */
    val providerTypes = CopyOnWriteArrayList<String>()
    val backfillCache = ConcurrentHashMap<String, BackfillData>()
    val syncedPrefs: MutableMap<Any, Boolean> = Collections.synchronizedMap(WeakHashMap<Any, Boolean>())
    val backfillCacheByUnit = ConcurrentHashMap<String, BackfillData>()
    @Volatile
    var backfillProvider: BackfillProvider? = null
    /** Backfill network ad (an AdMob NativeAd) loaded for each native ad, held weakly by the ad. */
    val ads: MutableMap<Any, Any> = Collections.synchronizedMap(WeakHashMap<Any, Any>())

    /**
     * Keeps providerTypes order and skips types with no stored value, so an empty type list gives
     * empty data. Example: types a and b with unit u1 read adrop_backfill_a:u1 and
     * adrop_backfill_b:u1.
     */
    fun getBackfill(unitId: String): BackfillData {
        val map = LinkedHashMap<String, String>()

        for (providerType in providerTypes) {
            val prefsStore = AdSdk.getInstance().sessionManager.prefs
            val key = "adrop_backfill_$providerType:$unitId"
            (prefsStore.target as SharedPreferences).getString(key, null)?.let {
                map.put(providerType, it)
            }
        }

        return BackfillData(map)
    }

    /** The backfill request of a unit: its configured backfill units. */
    fun createRequest(unitId: String): BackfillData = getBackfill(unitId)
}
