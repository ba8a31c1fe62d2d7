// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package transform

import clock.CurrentTimeProvider
import org.json.JSONObject

interface SettingsJsonTransform {
    fun buildFromJson(currentTimeProvider: CurrentTimeProvider, json: JSONObject): Settings
}
