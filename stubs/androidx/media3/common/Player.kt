// Stand-in for Media3 (not served): the Player members the rewarded ad calls.
package androidx.media3.common

interface Player {
    interface Listener {
        fun onPlaybackStateChanged(playbackState: Int) {}
    }

    var playWhenReady: Boolean
    var volume: Float
    val duration: Long
    val playbackState: Int
    fun addListener(listener: Listener)
    fun play()
    fun pause()
    fun seekTo(positionMs: Long)
    fun release()

    companion object {
        const val STATE_IDLE = 1
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}
