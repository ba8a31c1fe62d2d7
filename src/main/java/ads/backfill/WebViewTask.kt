/*
 * Runnable that branches on kind. Kind 9 builds the ad player page for a native AdInfo and loads
 * it into an AdWebView. Every other kind casts target to a WebView and loads argument as a URL.
 */
package ads.backfill

import app.adrop.AdEvent
import app.adrop.AdPlayerBundle
import app.adrop.AdSdk
import app.adrop.AdWebView
import app.adrop.AdWebViews
import model.AdInfo

/**
 * Web view work posted to the main thread: 9 loads a native creative into its [AdWebView]
 * (player script inlined) and reports the result; 10 and 12 run a javascript: URL in a web view.
 */
class WebViewTask(private val kind: Int, private val target: Any?, private val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            9 -> {
                val ad = target as AdInfo
                val webView = argument as AdWebView
                val sdk = AdSdk.getInstance()
                // The template's placeholder is replaced by the creative; a null creative becomes
                // empty markup.
                var html = sdk.sessionManager.protocolTemplate.replace(
                    sdk.sessionManager.protocolPlaceholder, ad.creative.orEmpty()
                )
                // The player script is inlined only for video markup, and only when the bundled
                // script is non-empty; a page without </head> is left unchanged by the replace.
                if (AdPlayerBundle.containsVideoMarkup(html)) {
                    val script = AdPlayerBundle.readBundledScript(sdk.application, sdk.sessionManager.version).orEmpty()
                    if (script.isNotEmpty()) html = html.replace("</head>", "<script>$script</script></head>")
                }
                AdWebViews.loadHtml(ad.txId.orEmpty(), webView, html) { error ->
                    webView.dispatchEvent(if (error == null) AdEvent.VALID else AdEvent.INVALID, error)
                }
            }
            else -> (target as android.webkit.WebView).loadUrl(argument as String)
        }
    }
}
