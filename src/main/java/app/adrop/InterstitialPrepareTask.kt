/*
 * Runnable that loads an interstitial's HTML into a new MraidAdView registered under txId, then
 * applies the load result to the receiver.
 */
package app.adrop

import android.content.Context
import model.AdInfo

/**
 * Pre-renders an interstitial creative into a web view kept under its transaction id; a load
 * error drops the ad and reports INVALID, either way the pending retry ends.
 */
internal class InterstitialPrepareTask(
    private val txId: String,
    private val context: Context,
    private val adInfo: AdInfo,
    private val receiver: InterstitialResultReceiver,
) : Runnable {
    override fun run() {
        AdWebViews.loadHtml(txId, MraidAdView(context), adInfo.html) { error ->
            receiver.retryPending = false
            if (error != null) {
                receiver.ad = null
                receiver.postEvent(AdEvent.INVALID, error)
            }
            Unit
        }
    }
}
