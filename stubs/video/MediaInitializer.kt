// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package video

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever

interface MediaInitializer<T> {
    fun setExtractorSource(extractor: MediaExtractor, o: T)

    fun setRetrieverSource(retriever: MediaMetadataRetriever, o: T)
}
