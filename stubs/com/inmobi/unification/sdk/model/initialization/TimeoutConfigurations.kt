// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.unification.sdk.model.initialization

import org.json.JSONObject

object TimeoutConfigurations {
    fun a(config: JSONObject, fallback: Int): Int = config.optInt("timeout", fallback)
}
