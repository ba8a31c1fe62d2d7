/*
 * A Runnable that starts one rewarded creative's off-screen page load and hands the player setup
 * to loadHtml as its completion step.
 */
package app.adrop

import android.content.Context
import model.AdInfo

/**
 * Pre-renders a rewarded creative: its markup goes into a RewardMraidView kept under the
 * transaction id, and once the page has loaded VideoPlayerSetup prepares a paused player for the
 * video source (none for an MRAID-only creative).
 */
internal class RewardedPrepareTask(
    private val txId: String,
    private val context: Context,
    private val adInfo: AdInfo,
    private val receiver: RewardedResultReceiver,
    private val url: String,
) : Runnable {
    override fun run() {
        // A new RewardMraidView is built on every run and stored under txId.
        AdWebViews.loadHtml(txId, RewardMraidView(context), adInfo.webData, VideoPlayerSetup(receiver, txId, context, url))
    }
}
