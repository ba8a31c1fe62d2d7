// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package mediasource

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever

interface SourceInitializer {
    fun setExtractorSource(extractor: MediaExtractor, source: Any?)
    fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?)
}
