/*
 * Holds the SDK's session settings. Each string getter loads its key from the SharedPreferences
 * behind prefs on first use and caches it in the field, and the active flag does the same with a
 * nullable cache. recordRequest counts requests and calls refreshIfStale, which submits a
 * SessionRefreshJob only while refreshing is false. The apply methods write remote-config maps
 * into preferences.
 */
package app.adrop

import ads.core.TaggedDispatcher
import android.content.Context
import android.content.SharedPreferences
import app.dispatch4.MultiTypeAdapter
import refresh.SessionRefreshJob
import theme.ThemeMode

/**
 * The SDK's session state: user id, app key, the remote config it last stored and the refresh
 * flags. Values live in the SDK's own "io.adrop.ads" preferences and are read from there at first
 * use.
 */
class ConfigStore {

    val logger = MultiTypeAdapter(ConfigStore::class.java, 13)

    /** The "io.adrop.ads" preferences (TaggedDispatcher kind 10). */
    val prefs: TaggedDispatcher by lazy { TaggedDispatcher(AdSdk.instance.application) }

    /**
     * The dispatcher's target is cast on every access, so prefs must wrap SharedPreferences or
     * this throws ClassCastException.
     */
    private val stored: SharedPreferences get() = prefs.target as SharedPreferences

    var uid: String = ""
        get() {
            // An empty field counts as not yet loaded, so a stored empty value is read again on
            // every access.
            if (field.isEmpty()) field = stored.getString("adrop_uid", "") ?: ""
            return field
        }

    /** The app key from adrop_service.json. */
    var label: String? = null

    var externalUid: String = ""
        get() {
            if (field.isEmpty()) field = stored.getString("adrop_external_uid", "") ?: ""
            return field
        }

    /** Advertising id sent with requests; empty when ad tracking is limited. */
    val deviceToken: String get() = (AdConfig.advertisingId.value as String?) ?: ""

    var displayTag: String = ""
        get() {
            if (field.isEmpty()) field = stored.getString("adrop_displayTag", "") ?: ""
            return field
        }

    var displayTagMacro: String = ""
        get() {
            // The default applies only when the key is absent; with nothing stored the macro is
            // <%= data.markup %>.
            if (field.isEmpty()) field = stored.getString("adrop_displayTagMacro", "<%= data.markup %>") ?: ""
            return field
        }

    /** Remote config "active"; ads of units other than the public test units need it. */
    private var activeFlag: Boolean? = null

    /**
     * Reads adrop_active once, defaulting to true, then serves the cache; the setter changes only
     * the cache, not the stored preference.
     */
    var enabled: Boolean
        get() = activeFlag ?: stored.getBoolean("adrop_active", true).also { activeFlag = it }
        set(value) {
            activeFlag = value
        }

    /**
     * active, mediumActivated and isActivated are three names for the same flag.
     */
    val active: Boolean get() = enabled
    val mediumActivated: Boolean get() = enabled
    val isActivated: Boolean get() = enabled

    var themeMode: ThemeMode = ThemeMode.SYSTEM

    /** The ad-player script version from the remote config. */
    var sdkVersion: String = "v0.0.13"
    val version: String get() = sdkVersion

    /** The display tag with its markup placeholder, for the ad player page. */
    val protocolTemplate: String get() = displayTag
    val protocolPlaceholder: String get() = displayTagMacro

    @Volatile
    var refreshing = false

    var lastConfigAt = 0L
        private set

    var requestCount = 0
        private set

    var receptionCount = 0
        private set

    fun updateLastConfigAt(time: Long) {
        lastConfigAt = time
    }

    /** Starts a config refresh when the stored one is older than [CONFIG_TTL] and none runs. */
    fun refreshIfStale() {
        // With lastConfigAt at 0 any current time passes the one-hour TTL, so the first call
        // refreshes; a config stored 59 minutes ago is kept, and one 61 minutes old is refreshed.
        if (refreshing || System.currentTimeMillis() - lastConfigAt < CONFIG_TTL) return
        refreshing = true
        val sdk = AdSdk.instance
        sdk.taskRunner.submit(SessionRefreshJob(sdk, this, null, 3))
    }

    /** An ad request was sent. */
    fun recordRequest() {
        // Every request checks staleness, so a long session refreshes on its first request after
        // the TTL.
        requestCount++
        refreshIfStale()
    }

    /** An ad answer was handed to a view. */
    fun reportReception() {
        receptionCount++
    }

    /** Stores the backfill units of the remote config as adrop_backfill_<provider>:<unit>. */
    fun applyBackfills(backfills: Any) {
        prefs.update()
        // Non-map input stops here; unit lists that are not maps, and null values, are skipped.
        val providers = backfills as? Map<*, *> ?: return
        for ((provider, units) in providers) {
            for ((unit, value) in (units as? Map<*, *> ?: continue)) {
                // Keys join provider and unit: provider admob with unit u1 gives
                // adrop_backfill_admob:u1, and the value is stored as its toString.
                if (value != null) prefs.putPreference("adrop_backfill_$provider:$unit", value.toString())
            }
        }
    }

    /** Stores the backfill refresh settings (enabled, interval, maxCount) of the remote config. */
    fun applyRefreshConfig(refresh: Any) {
        val config = refresh as? Map<*, *> ?: return
        // These settings go to their own preferences file, apart from the io.adrop.ads one that
        // prefs uses.
        val editor = AdSdk.instance.application
            .getSharedPreferences("io.adrop.BackfillRefreshConfig", Context.MODE_PRIVATE).edit()
        (config["enabled"] as? Boolean)?.let { editor.putBoolean("refresh_enabled", it) }
        (config["interval"] as? Number)?.let { editor.putInt("refresh_interval", it.toInt()) }
        (config["maxCount"] as? Number)?.let { editor.putInt("refresh_maxCount", it.toInt()) }
        // Each key is written only when its value has the expected type, and numbers are
        // truncated, so an interval of 30.7 is stored as 30.
        editor.apply()
    }

    companion object {
        /** A stored remote config is refreshed after an hour. */
        const val CONFIG_TTL = 60 * 60 * 1000L
    }
}
