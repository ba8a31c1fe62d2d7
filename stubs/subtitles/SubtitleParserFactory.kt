// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package subtitles

import media.TrackFormat

interface SubtitleParserFactory {
    fun supportsFormat(format: TrackFormat): Boolean

    fun getSupportLevel(format: TrackFormat): Int

    fun createSubtitleParser(format: TrackFormat): SubtitleParser
}
