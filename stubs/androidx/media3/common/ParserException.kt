// Stand-in for media3 (not served on Maven Central): the called members only.
package androidx.media3.common

import java.io.IOException

open class ParserException(message: String? = null) : IOException(message) {
    companion object {
        @JvmStatic
        fun createForUnsupportedContainerFeature(message: String) = ParserException(message)
    }
}
