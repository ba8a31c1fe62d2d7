/*
 * Single entry point for user traits: setInterests passes the string, unparsed, to
 * storeCustomProperties along with the SDK's TaggedDispatcher.
 */
package analytics

import ads.core.TaggedDispatcher
import app.adrop.AdSdk
import app.adrop.storeCustomProperties

/** The user's traits as the ad SDK's custom properties. */
object UserTraits {
    /** Stores the comma-separated interests as the "interests" property, sent on the next flush. */
    @JvmStatic
    fun setInterests(interests: String) {
        storeCustomProperties(interests, TaggedDispatcher(AdSdk.instance.application))
    }
}
