// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package mediasource

import extractor.InputSource
import extractor.SeekMapping

interface SeekController {
    fun read(input: InputSource): Long
    fun createSeekMap(): SeekMapping
    fun startSeek(position: Long)
}
