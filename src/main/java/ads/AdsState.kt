/*
 * Small holder passed to the popup listener; popupLoadFailed starts false.
 */
package ads

import android.content.Context

/** What the app's popup listener works with: the context for analytics and the load-failure flag. */
class AdsState(@JvmField val context: Context) {
    @JvmField var popupLoadFailed = false
}
