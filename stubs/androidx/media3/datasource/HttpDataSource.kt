// Stand-in for media3 (not served on Maven Central): the called members only.
package androidx.media3.datasource

import java.io.IOException

interface HttpDataSource {
    class InvalidResponseCodeException(@JvmField val responseCode: Int) : IOException()

    class CleartextNotPermittedException : IOException()
}
