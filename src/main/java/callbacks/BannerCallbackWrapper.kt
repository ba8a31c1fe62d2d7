/*
 * Unwraps a banner backfill result into an AdInfo.
 */
package callbacks

import model.AdErrorCode
import model.AdInfo

/** Backfill success of a banner (9): reports the backfill AdInfo as loaded. */
class BannerCallbackWrapper(
    private val onLoaded: (AdInfo?, AdErrorCode?) -> Unit,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Accepts a bare AdInfo or a pair whose first item is an AdInfo. Any other value throws
        // ClassCastException, and null throws NullPointerException.
        onLoaded((if (p1 is Pair<*, *>) p1.first else p1) as AdInfo, null)
        return Unit
    }
}
