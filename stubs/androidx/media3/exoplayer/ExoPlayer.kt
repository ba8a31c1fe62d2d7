// Stand-in for Media3 (not served): a player that keeps its state and plays nothing.
package androidx.media3.exoplayer

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.source.MediaSource

interface ExoPlayer : Player {
    fun setMediaItem(mediaItem: MediaItem)
    fun setMediaSource(mediaSource: MediaSource)
    fun prepare()

    class Builder(private val context: Context) {
        fun build(): ExoPlayer = StandInPlayer()
    }

    private class StandInPlayer : ExoPlayer {
        private val listeners = ArrayList<Player.Listener>()
        private var item: MediaItem? = null
        override var playWhenReady = false
        override var volume = 1f
        override val duration = 0L
        override var playbackState = Player.STATE_IDLE
        override fun addListener(listener: Player.Listener) { listeners.add(listener) }
        override fun play() { playWhenReady = true }
        override fun pause() { playWhenReady = false }
        override fun seekTo(positionMs: Long) {}
        override fun release() { playbackState = Player.STATE_IDLE }
        override fun setMediaItem(mediaItem: MediaItem) { item = mediaItem }
        override fun setMediaSource(mediaSource: MediaSource) { item = mediaSource.mediaItem }
        /**
         * Here prepare reaches the ready state at once and calls listeners synchronously, unlike
         * Media3, which loads the media first and reports the change later.
         */
        override fun prepare() {
            playbackState = Player.STATE_READY
            listeners.forEach { it.onPlaybackStateChanged(playbackState) }
        }
    }
}
