/*
 * Routes link taps from a quest web page. Hosts under adrop.io stay in the WebView. Web and
 * javascript: links go to an outside app, intent: links start a browsable app or its store page,
 * and other schemes go to any ACTION_VIEW handler. Two flags are shared with the
 * AdropZingActivity: a main-frame error sets isLoadFailed, while the first finished page with no
 * such error sets isPageLoaded, injects window.bridge and queues QuestActivityTask(activity, 1).
 */
package app.adrop

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.adrop.ads.zing.AdropZingActivity
import java.net.URISyntaxException
import java.util.regex.Pattern

internal class QuestWebViewClient(private val activity: AdropZingActivity, private val webView: WebView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request or a URL with no host returns false, so the WebView loads it itself and
        // it never reaches the scheme checks below.
        val host = request?.url?.host ?: return false
        // Matches adrop.io or any dot-separated subdomain: "api.adrop.io" matches, but
        // "notadrop.io" and "adrop.io.example" do not.
        val compile = Pattern.compile("^([a-zA-Z0-9-]+\\.)*adrop\\.io$")

        // adrop.io 도메인은 웹뷰에서 그대로 연다
        if (compile.matcher(host).matches())
            return false

        val url = request.url.toString()
        val context: Context = activity

        if (URLUtil.isNetworkUrl(url) || URLUtil.isJavaScriptUrl(url)) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                return true
            } catch (e: Exception) {
                // If starting the view intent throws, the URL is handed to AppUtils.openUrl, and
                // true is still returned so the WebView never loads it.
                AppUtils.openUrl(context, url)
            }
            return true
        }

        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            return false
        }

        // Schemes such as mailto: or tel: go to any app taking ACTION_VIEW; false on failure lets
        // the WebView try the URL.
        if (uri.scheme != "intent") {
            return try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                true
            } catch (e: Exception) {
                false
            }
        }

        // intent: 스킴은 해당 앱을 실행하고, 앱이 없으면 마켓 페이지를 연다
        val intent = try {
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            return false
        }
        // A web page may start only browsable activities, so the link's component and selector go.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val packageName = intent.getPackage()
            if (packageName == null || packageName.isBlank()) return false
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=".plus(packageName))))
        }
        return true
    }

    /**
     * The older String overload keeps the default WebViewClient behaviour.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Runs on every finished page, turning the page's console log, error and warn into no-ops.
        view?.evaluateJavascript("console.log = function() {};", null)
        view?.evaluateJavascript("console.error = function() {};", null)
        view?.evaluateJavascript("console.warn = function() {};", null)

        // 처음 로드가 성공했을 때 한 번만 브리지를 주입한다
        if (!activity.isPageLoaded && !activity.isLoadFailed) {
            activity.isPageLoaded = true
            // Each bridge call stores its promise under "req_" plus the current time and passes
            // that id and sig to window.Android.callHandler; _receiveResult resolves and removes
            // the matching entry.
            webView.evaluateJavascript(
                "    (function () {\nwindow.bridge = {\n    _promises: {},\n    callHandler: function(name, sig, payload) {\n        return new Promise((resolver, reject) => {\n            const requestId = \"req_\" + Date.now()\n            window.bridge._promises[requestId] = { resolver, reject }\n            \n            window.Android.callHandler(requestId, sig)\n        })\n    },\n    _receiveResult: function(requestId, result) {\n        if (window.bridge._promises[requestId]) {\n            window.bridge._promises[requestId].resolver(result)\n            delete window.bridge._promises[requestId]\n        }\n    }\n};})()",
                null
            )
            AdropSdk.sdkHolder.getInstance().configManager.execute(QuestActivityTask(activity, 1))
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)

        // Only the page itself failing marks the load failed; a failed image or script does not.
        if (request?.isForMainFrame == true && !activity.isPageLoaded && !activity.isLoadFailed) {
            activity.isLoadFailed = true
        }
    }
}
