// Stand-in for media3 (not served on Maven Central): the called members only.
package androidx.media3.exoplayer.upstream

import java.io.IOException

class Loader {
    class UnexpectedLoaderException(cause: Throwable?) : IOException(cause)
}
