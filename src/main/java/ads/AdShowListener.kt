/*
 * Cleans up a rewarded ad once it is dismissed.
 */
package ads

import appopen.AppOpenAd
import appopen.AppOpenAdListener

/** Listener of a rewarded ad being shown: once dismissed it is used up, so the holder lets it go. */
class AdShowListener : AppOpenAdListener {
    override fun onAdDismissed(ad: AppOpenAd) {
        // The check is by identity, so a newer ad already in the holder is left alone and only the
        // dismissed one is cleared.
        if (AdHolder.current === ad) AdHolder.current = null
        ad.destroy()
    }
}
