/*
 * Runnable that reports a page load as failed with ERROR_CODE_INTERNAL.
 */
package ads.backfill

import app.adrop.PageLoadClient
import model.AdErrorCode

/** Fires 5 s after a page starts: a page not finished by then is reported as failed, once. */
internal class PageTimeoutRunnable(
    private val client: PageLoadClient,
    private val callback: (Any?) -> Any?,
) : Runnable {
    override fun run() {
        // A second run returns here, so the callback fires at most once per client.
        if (client.hasTimedOut) return
        client.hasTimedOut = true
        client.pageFinishedOnce = true
        callback(AdErrorCode.ERROR_CODE_INTERNAL)
    }
}
