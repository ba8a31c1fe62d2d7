// Stand-in for a library internal (a WAV chunk header) that only a library helper of AppUtils calls.
package wav

import extractor.ExtractorInput
import util.ParsableByteArray

class ChunkHeader(@JvmField val id: Int, @JvmField val size: Long) {
    companion object {
        @JvmStatic
        fun peek(input: ExtractorInput, scratch: ParsableByteArray): ChunkHeader {
            input.peekFully(0, 8, scratch.data)
            scratch.setPosition(0)
            // The size is read big-endian here, but media3 reads it little-endian.
            return ChunkHeader(scratch.readInt(), scratch.readInt().toLong() and 0xFFFFFFFFL)
        }
    }
}
