// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package gif

import java.nio.ByteBuffer

class GifFrameLoader(@JvmField val decoder: Decoder) {
    class Decoder(@JvmField val data: ByteBuffer)
}
