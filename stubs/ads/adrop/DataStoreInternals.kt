// Stand-ins for DataStore, WorkManager and OkHttp internals that only library branches of the merged dispatchers call.
package ads.adrop

import java.io.Closeable
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow

class VersionCoordinator {
    fun getVersion(): Int = 0
}

class CachedData<T>(@JvmField val value: T, @JvmField val hashCode: Int)

class DataStoreImpl<T>(private var data: T) {
    val coordinator = VersionCoordinator()
    val state = MutableSharedFlow<Any?>(extraBufferCapacity = 1)
    val store: Lazy<Closeable> = lazy { Closeable {} }
    suspend fun readDataOrHandleCorruption(): T = data
    suspend fun readCurrentData(@Suppress("UNUSED_PARAMETER") init: Boolean): CachedData<T> = CachedData(data, data?.hashCode() ?: 0)
    /**
     * This stub keeps the value in memory, ignores the second argument and returns 0, whereas
     * DataStore's writeData writes storage and returns the new version.
     */
    suspend fun writeData(value: T, @Suppress("UNUSED_PARAMETER") notify: Boolean): Int { data = value; return 0 }
}

class AdropRepository {
    suspend fun readState(@Suppress("UNUSED_PARAMETER") init: Boolean): Any? = null
    fun coordinator(): VersionCoordinator = VersionCoordinator()
}

class ReadErrorState(@JvmField val cause: Throwable, @JvmField val version: Int)

class FinalState(@JvmField val cause: Throwable)

class FileStore(@JvmField val kind: Any?, @JvmField val file: File)

class JobListenableFuture<R> {
    val underlying: androidx.work.impl.utils.futures.SettableFuture<R> = androidx.work.impl.utils.futures.SettableFuture.create()
}

class DiskLruCache {
    var hasJournalErrors = false
}
