package app.adrop

import android.webkit.JavascriptInterface
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/**
 * Bridge between JavaScript in the ad page and native code.
 *
 * @param mraidBaseView the view that receives the JavaScript calls
 */
class JsBridge(val mraidBaseView: WeakReference<RewardMraidView>) :
    MraidController {

    /**
     * Page scripts reach these methods through the global "Android" object.
     */
    init {
        mraidBaseView.get()?.addJavascriptInterface(this, "Android")
    }

    @JavascriptInterface
    fun close() {
        mraidBaseView.get()?.closeListener?.invoke()
        mraidBaseView.clear()
    }

    @JavascriptInterface
    fun mute(muted: Boolean) {
        mraidBaseView.get()?.muteListener?.invoke(muted)
    }

    @JavascriptInterface
    fun reward(secondsPlayed: Int, currentVolume: Int) {
        mraidBaseView.get()?.rewardListener?.invoke(secondsPlayed, currentVolume)
    }

    @JavascriptInterface
    fun open(url: String) {
        mraidBaseView.get()?.clickListener?.invoke(url)
    }

    /**
     * No-op by design, so callers cannot replace the client through the bridge.
     */
    override fun setWebViewClient(webViewClient: WebViewClient) {
        // Not needed by this bridge.
    }
}
