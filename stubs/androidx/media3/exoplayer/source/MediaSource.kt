// Stand-in for Media3 (not served): a media source built from a media item.
package androidx.media3.exoplayer.source

import androidx.media3.common.MediaItem

open class MediaSource(@JvmField val mediaItem: MediaItem)
