/*
 * Exposes close and open to page script as the Android object on a weakly held view and forwards
 * them to its listeners.
 */
package app.adrop

import android.webkit.JavascriptInterface
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

internal class WebViewBridge(
    private val viewRef: WeakReference<MraidBaseView>,
) : MraidController {

    @JavascriptInterface
    fun close() {
        viewRef.get()?.closeListener?.invoke()
        // The reference is cleared after close, so later calls reach no view.
        viewRef.clear()
    }

    @JavascriptInterface
    fun open(url: String) {
        viewRef.get()?.clickListener?.invoke(url)
    }

    override fun setWebViewClient(client: WebViewClient?) {
    }

    init {
        viewRef.get()?.addJavascriptInterface(this, "Android")
    }
}
