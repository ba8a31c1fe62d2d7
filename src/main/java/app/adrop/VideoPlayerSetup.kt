/*
 * Callback that takes an optional error for a rewarded-ad host. It clears the host's pending flag,
 * then either reports the error or builds a paused ExoPlayer for the URL. That player is stored in
 * a PlayerView keyed by transaction id in the shared player registry.
 */
package app.adrop

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.PlayerView
import media.StreamSourceFactory
import model.AdErrorCode

internal class VideoPlayerSetup(
    private val host: RewardedResultReceiver,
    private val txId: String,
    private val context: Context,
    private val url: String,
) : (AdErrorCode?) -> Unit {

    override fun invoke(e: AdErrorCode?) {
        host.rewardPending = false
        val ctx = host.contextRef.get()

        // If the host's context is gone, this transaction's web view is destroyed and no player is
        // built.
        if (ctx == null) {
            AdWebViews.destroyWebView(txId)
            return
        }

        if (e != null) {
            host.adData = null
            host.dispatchEvent(AdEvent.INVALID, e)
            return
        }

        val players = PlayerRegistry.players
        // An existing player for the id, an empty id or an empty URL stops here, so each id gets
        // at most one player.
        if (players[txId] != null || txId.isEmpty()) return Unit
        if (url.isEmpty()) return Unit

        val uri = try {
            Uri.parse(url)
        } catch (_: Exception) {
            return
        }

        val exoPlayer = ExoPlayer.Builder(context).build()

        // URLs containing .m3u8 play as HLS through the stream source factory; all other URLs use
        // the default media source.
        if (url.contains(".m3u8")) {
            val httpFactory = StreamSourceFactory(4)
            val hlsSource = HlsMediaSource.Factory(httpFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            exoPlayer.setMediaSource(hlsSource)
        } else {
            exoPlayer.setMediaItem(MediaItem.fromUri(uri))
        }

        exoPlayer.prepare()
        // Preparation starts buffering, but playback waits until playWhenReady is set to true.
        exoPlayer.playWhenReady = false

        players[txId] = PlayerView(context).apply {
            player = exoPlayer
            useController = false
        }

    }
}
