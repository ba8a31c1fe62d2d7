/*
 * Runs with no arguments once the splash creative is preloaded, and reports the chosen session
 * record to the splash listener.
 */
package adcallback

import ads.adrop.CallbackLambda
import app.adrop.AdSessionRecord
import app.adrop.SplashImageCache
import splash.SplashAdResponse

/**
 * Kind 1: the splash ad's creative is preloaded (AdLoadSuspendLambda mode 1); the splash screen's
 * listener gets the picked record's id and close time. Without a record the id is empty, and the
 * splash screen reports INVALID and closes.
 */
internal class AdLoadCallback(
    private val cache: SplashImageCache,
    private val listener: CallbackLambda,
    private val record: AdSessionRecord?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Id and close time both come from the same nullable record, so without a record both are
        // null; the middle field is always null.
        listener.invoke(SplashAdResponse(record?.txId, null, record?.closeTime))
    }
}
