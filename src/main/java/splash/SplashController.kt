/*
 * Keeps each unit's splash-ad list in the SDK's "io.adrop.ads" preferences and starts
 * AdropSplashAdActivity with the unit id and the first cached ad's id. update writes the list and
 * its time, pick caches the records and chooses one whose time window includes now, and cachedTxId
 * reads the first stored id back. The shown flag belongs to the instance, so the once-only rule
 * holds only while the same controller is reused.
 */
package splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.adrop.AdSdk
import app.adrop.AdSessionRecord
import io.adrop.ads.splash.AdropSplashAdActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's splash-ad controller: TSApp builds it with no arguments and SplashLifecycleCallbacks
 * asks it to show the splash ad once per process over the launcher on a cold start. Built with an activity
 * (TaggedDispatcher kind 6) it is that activity's system splash screen, which has nothing to set
 * up here.
 */
open class SplashController() {
    @JvmField var activity: Activity? = null
    /**
     * Defaults to the public test unit unless the unit-id constructor sets another.
     */
    @JvmField var unitId: String = UNIT_ID
    @JvmField var shown = false

    constructor(activity: Activity) : this() {
        this.activity = activity
    }

    /** The splash-ad cache of [unitId] (SplashImageCache's store). */
    constructor(activity: Activity, unitId: String) : this(activity) {
        this.unitId = unitId
    }

    val key: String get() = unitId

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    fun preferences(): SharedPreferences = AdSdk.instance.application.getSharedPreferences(PREFS, 0)

    /** Replaces the unit's cached splash-ad list with [records] and stamps the update time. */
    fun update(records: List<AdSessionRecord>) {
        // Each record is re-parsed from its toString(), which must therefore produce a JSON
        // object, or JSONObject throws.
        val list = JSONArray().apply { records.forEach { put(JSONObject(it.toString())) } }
        // The list and its time are written in one edit; commit() writes synchronously, so both
        // are stored before update returns.
        preferences().edit().putString("adrop_splash_ads_$unitId", list.toString())
            .putLong("adrop_splash_ads_updated_at_$unitId", System.currentTimeMillis()).commit()
    }

    /** The record whose creative the splash screen shows, set by [pick]. */
    @JvmField var picked: AdSessionRecord? = null

    /** Caches [records] and picks the first whose campaign runs now; null when none does. */
    fun pick(records: List<AdSessionRecord>): AdSessionRecord? {
        update(records)
        val now = System.currentTimeMillis()
        // Both ends are inclusive: a record running from 100 to 200 is picked at now = 200 but not
        // at 201. The first match in list order wins.
        picked = records.firstOrNull { now in it.startTime..it.endTime }
        return picked
    }

    open fun install() {}

    /** Id of the first cached splash ad of the unit, "" when none is cached. */
    fun cachedTxId(context: Context): String = try {
        val json = context.getSharedPreferences(PREFS, 0).getString("adrop_splash_ads_$unitId", null)
        // A missing entry, an empty list or a record without txId gives "", as does any parse
        // error, through the catch.
        if (json == null) "" else JSONArray(json).optJSONObject(0)?.optString("txId") ?: ""
    } catch (e: Exception) {
        ""
    }

    /** Starts the splash ad over [from] once; later calls do nothing. */
    fun show(from: Activity) {
        if (shown) return
        // Set before the activity starts, so a second call is refused even if startActivity
        // throws.
        shown = true
        val intent = Intent(from, AdropSplashAdActivity::class.java)
        intent.putExtra(AdropSplashAdActivity.EXTRA_UNIT_ID, unitId)
        intent.putExtra(AdropSplashAdActivity.EXTRA_TX_ID, cachedTxId(from))
        from.startActivity(intent)
    }

    companion object {
        const val UNIT_ID = "PUBLIC_TEST_UNIT_ID_SPLASH"
        const val PREFS = "io.adrop.ads"
    }
}
