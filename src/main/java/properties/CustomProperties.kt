/*
 * Parses the custom-property JSON from preferences once and then serves that cached object. load
 * and clear are synchronized on the object, so a load never races a clear.
 */
package properties

import android.content.Context
import app.adrop.AdSdk
import app.dispatch4.MultiTypeAdapter
import org.json.JSONObject

/**
 * The user's custom properties, kept as JSON under CUSTOM_PROPERTY in the SDK's "io.adrop.ads"
 * preferences. load() reads them once and returns the same object until clear().
 */
object CustomProperties {

    @JvmField
    val logger = MultiTypeAdapter(CustomProperties::class.java, 13)

    private var loaded: JSONObject? = null

    @Synchronized
    fun load(): JSONObject =
        loaded ?: JSONObject(
            AdSdk.instance.application.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)
                .getString("CUSTOM_PROPERTY", "{}") ?: "{}"
        ).also { loaded = it }

    /**
     * Returns the cached object itself, so a caller's changes to it are seen by later loads until
     * clear().
     */
    fun toJson(): JSONObject = load()

    @Synchronized
    fun clear() {
        loaded = null
    }
}
