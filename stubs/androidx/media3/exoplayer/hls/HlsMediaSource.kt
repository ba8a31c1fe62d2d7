// Stand-in for Media3 (not served): the HLS source factory the rewarded ad calls.
package androidx.media3.exoplayer.hls

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource

class HlsMediaSource(mediaItem: MediaItem) : MediaSource(mediaItem) {
    /**
     * This factory ignores the data source factory, whereas Media3 uses it to fetch playlists and
     * segments.
     */
    class Factory(private val dataSourceFactory: Any?) {
        fun createMediaSource(mediaItem: MediaItem): HlsMediaSource = HlsMediaSource(mediaItem)
    }
}
