/*
 * Runnable with two jobs chosen by kind: restarting the videos inside a WebView through
 * JavaScript, or advancing the popup activity's list by one item.
 */
package popup

import android.webkit.WebView
import io.adrop.ads.popupAd.AdropPopupAdActivity

/** Popup work posted to a view: 0 restarts the videos of a creative's web view, 1 turns to the next creative. */
class PopupRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Every video element is rewound to time 0 and played; no result callback is needed.
            0 -> (target as WebView).evaluateJavascript(
                "document.querySelectorAll('video').forEach(function (v) { v.currentTime = 0; v.play(); });", null
            )
            else -> {
                val activity = target as AdropPopupAdActivity
                val position = activity.firstVisiblePosition()
                // Any kind other than 0 lands here. A negative position means nothing is visible,
                // so nothing scrolls; otherwise the list scrolls from, for example, position 2 to
                // 3.
                if (position >= 0) activity.recyclerView.smoothScrollToPosition(position + 1)
            }
        }
    }
}
