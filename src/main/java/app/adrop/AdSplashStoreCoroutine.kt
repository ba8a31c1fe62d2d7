/*
 * Saves ad data to shared preferences with synchronous commits: the splash ad list for one unit
 * with its update time, and changed custom properties with the time of the save. The values are
 * written before each function returns.
 */
package app.adrop

import android.content.SharedPreferences
import androidx.core.content.edit
import org.json.JSONArray
import ads.core.TaggedDispatcher
import properties.CustomProperties
import splash.SplashController

/**
 * Keys end in unitId, so each splash unit keeps its own JSON text and its own last-update time.
 */
internal fun SplashController.storeSplashAds(ads: JSONArray) {
    AdSdk.instance.application.getSharedPreferences(SplashController.PREFS, 0).edit(commit = true) {
        putString("adrop_splash_ads_$unitId", ads.toString())
        putLong("adrop_splash_ads_updated_at_$unitId", System.currentTimeMillis())
    }
}

internal fun storeCustomProperties(
    json: String,
    preferenceHandler: TaggedDispatcher
) {
    val currentCustomProperties = CustomProperties.load()
    // Writes only when interests changed. If the new entry makes more than 256 keys, it logs a
    // warning and saves or clears nothing.
    if (currentCustomProperties.opt("interests") != json) {
        currentCustomProperties.put("interests", json)
        val propertiesLength = currentCustomProperties.length()
        if (propertiesLength > 256) {
            CustomProperties.logger.warn("properties length($propertiesLength) exceeds max count(256)")
        } else {
            preferenceHandler.putPreference(
                "CUSTOM_PROPERTY",
                currentCustomProperties.toString()
            )
            val requestTimeStore: TaggedDispatcher? = try {
                TaggedDispatcher(AdSdk.instance.application)
            } catch (e: Exception) {
                null
            }
            // If the dispatcher cannot be built, the request time is skipped, but the property
            // save above is kept.
            if (requestTimeStore != null) {
                val currentTimeMillis = System.currentTimeMillis()
                (requestTimeStore.target as SharedPreferences).edit(commit = true) {
                    putLong("CUSTOM_PROPERTY_REQUEST_AT", currentTimeMillis)
                }
            }
            CustomProperties.clear()
        }
    }
}
