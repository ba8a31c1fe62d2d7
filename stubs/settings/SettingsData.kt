// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package settings

import androidx.work.p_2
import flags.FeatureFlags

class SettingsData(
    @JvmField val expiresAtMs: Long,
    @JvmField val session: p_2,
    @JvmField val features: FeatureFlags,
    @JvmField val a: Double,
    @JvmField val b: Double,
    @JvmField val c: Int,
)
