// Stand-in for Media3 (not served): a media item from a URI.
package androidx.media3.common

import android.net.Uri

class MediaItem private constructor(@JvmField val uri: Uri) {
    companion object {
        @JvmStatic fun fromUri(uri: Uri): MediaItem = MediaItem(uri)
    }
}
