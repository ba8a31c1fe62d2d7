/*
 * Fire-and-forget: track returns at once, and the SDK's task runner launches the adapter manager's
 * trackEvent.
 */
package app.adrop

/**
 * Reports an ad event (impression, click, today-off) for a transaction to the ad server on the
 * SDK's task runner.
 */
object AdEventTracker {
    @JvmStatic
    fun track(event: AdEvent, txId: String, unitId: String) {
        val sdk = AdropSdk.holder.getInstance()
        sdk.getTaskRunner().launch { sdk.getAdapterManager().trackEvent(event, txId, unitId) }
    }
}
