// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package transform

import clock.CurrentTimeProvider
import org.json.JSONObject

class SettingsV3Transform : SettingsJsonTransform {
    override fun buildFromJson(currentTimeProvider: CurrentTimeProvider, json: JSONObject): Settings = Settings()
}
