// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package callback

import java.security.MessageDigest

interface KeyDigestUpdater {
    fun updateCacheKey(keyBytes: ByteArray, value: Any?, digest: MessageDigest)
}
