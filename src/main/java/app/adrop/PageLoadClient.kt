/*
 * Web view client that arms a 5000 ms timeout runnable on every page start and reports the first
 * page finish to the callback with null.
 */
package app.adrop

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import ads.backfill.PageTimeoutRunnable

internal class PageLoadClient(
    private val callback: (Any?) -> Any?,
) : WebViewClient() {

    var pageFinishedOnce: Boolean = false
    var hasTimedOut: Boolean = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        val executor = AdSdk.getInstance().configManager
        executor.runSafely(
            DelayedTask(executor, PageTimeoutRunnable(this, callback), 5000L)
        )
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Later finishes return here, so this path invokes the callback at most once.
        if (pageFinishedOnce) return
        pageFinishedOnce = true
        hasTimedOut = true
        callback(null)
    }
}
