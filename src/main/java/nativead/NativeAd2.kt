/*
 * Thin native-ad handle whose loading and teardown are both handed to the single AdWebView built
 * for it.
 */
package nativead

import app.adrop.AdWebView
import android.app.Activity

/**
 * Native ad of one unit. Its creative and assets live in a native [AdWebView]; [load] asks the
 * SDK for an ad and [listener] hears the result. An AdropNativeAdView shows it.
 */
class NativeAd2(activity: Activity, val unitId: String) {

    var listener: NativeAdListener? = null

    internal val webView: AdWebView = AdWebView(activity, this)

    fun load() {
        webView.requestAd()
    }

    fun destroy() {
        // The listener is cleared first, so this handle passes on no events raised while the web
        // view is torn down.
        listener = null
        webView.destroy()
    }
}
