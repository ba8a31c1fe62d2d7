// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package settings

import org.json.JSONObject

interface SettingsTransform<F> {
    fun parseConfig(factory: F, json: JSONObject): SettingsData
}
