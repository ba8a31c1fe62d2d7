/*
 * Process-wide slot; AdShowListener clears it when the ad it holds is dismissed.
 */
package ads

import appopen.AppOpenAd

/** The editor's one current rewarded ad. */
object AdHolder {
    @JvmStatic var current: AppOpenAd? = null
}
