/*
 * Each flush builds a fresh CustomPropertyReset over a dispatcher for the SDK's application and
 * invokes it in place.
 */
package telemetry

import ads.core.TaggedDispatcher
import app.adrop.AdSdk
import app.adrop.CustomPropertyReset

/** The SDK's pending reports, sent by AdropMetricsFlushWorker. */
object MetricsHub {
    /** Sends the custom properties (SET_PROPERTY) and clears their request time once sent. */
    suspend fun flush() {
        CustomPropertyReset(TaggedDispatcher(AdSdk.instance.application))()
    }
}
