// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package extractor

class UnseekableMapping(private val durationUs: Long) : SeekMapping {
    override fun getDurationUs(): Long = durationUs
}
