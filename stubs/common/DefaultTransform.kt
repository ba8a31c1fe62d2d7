// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package common

import clock.CurrentTimeProvider
import org.json.JSONObject
import transform.Settings
import transform.SettingsJsonTransform

class DefaultTransform(@JvmField val kind: Int) : SettingsJsonTransform {
    override fun buildFromJson(currentTimeProvider: CurrentTimeProvider, json: JSONObject): Settings = Settings()
}
