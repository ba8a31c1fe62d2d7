// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package analytics

import androidx.media3.common.PlaybackException

class PlaybackMetricsListener {
    @JvmField var pendingPlayerError: PlaybackException? = null
    @JvmField var loadErrorDataType = 0
    @JvmField var droppedFrames = 0
    @JvmField var playedFrames = 0
}
