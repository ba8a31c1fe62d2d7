// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package encoding

import java.io.File

interface ResourceEncoder<T> {
    fun getPriority(options: EncodeOptions): Int

    fun encodeGif(o: T, file: File, options: EncodeOptions): Boolean
}
