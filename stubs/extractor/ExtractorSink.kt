// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package extractor

interface ExtractorSink {
    fun track(id: Int, type: Int): TrackSink
    fun endTracks()
    fun setSeekMap(seekMap: SeekMapping)
}
