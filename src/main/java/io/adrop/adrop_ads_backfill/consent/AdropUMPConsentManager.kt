/*
 * Copies whether UMP consent allows ad requests into a volatile flag that can be read from any
 * thread.
 */
package io.adrop.adrop_ads_backfill.consent

import android.app.Application
import com.google.android.ump.UserMessagingPlatform

/** Carries the app's UMP consent over to the backfill networks. */
object AdropUMPConsentManager {
    /** Whether the UMP consent lets the backfill networks request ads, as read at startup. */
    @Volatile
    var canRequestAds = false

    fun propagateConsentOnStartup(application: Application) {
        // Reads the consent state once; a later consent change is only seen after another call.
        canRequestAds = UserMessagingPlatform.getConsentInformation(application).canRequestAds()
    }
}
