// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package diskcache

import cache.CacheKey
import codecadapter.SyncCodecAdapter
import java.io.File

interface FileCache {
    fun getFile(key: CacheKey): File?
    fun put(key: CacheKey, adapter: SyncCodecAdapter)
    fun clear()
}
