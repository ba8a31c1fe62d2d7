/*
 * Maps an index to one of three zero-argument jobs for a FileStore. Index 0 returns the prepared
 * counter file beside the store's base file, index 1 maps a native shared counter over that file,
 * and any other index returns the prepared lock file. Index 1 gets its file from a fresh index-0
 * supplier, so the counter path is built in one place.
 */
package ads.adrop

import android.os.ParcelFileDescriptor
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Lambda

class CounterFileSupplier(
    val owner: FileStore,
    val index: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                val store = owner
                val file = File(store.baseFile.absolutePath + store.counterFileSuffix)
                FileStore.prepareFile(store, file)
                return file
            }
            1 -> {
                // The native library has to be loaded before any nativeCounter call below.
                System.loadLibrary("datastore_shared_counter")
                val file = CounterFileSupplier(owner, 0)() as File
                var fd: ParcelFileDescriptor? = null
                try {
                    fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE)
                    val rawFd = fd.fd
                    // A nonzero result from the native truncate is a failure; a negative mapping
                    // address below is one too.
                    if (SharedCounter.nativeCounter.nativeTruncateFile(rawFd) != 0) {
                        throw IOException("Failed to truncate counter file")
                    }
                    val address = SharedCounter.nativeCounter.nativeCreateSharedCounter(rawFd)
                    if (address < 0) throw IOException("Failed to mmap counter file")
                    return SharedCounter(address)
                } finally {
                    // The descriptor is closed in finally on both the success path and the failure
                    // path.
                    fd?.close()
                }
            }
            else -> {
                val store = owner
                val file = File(store.baseFile.absolutePath + store.lockFileSuffix)
                FileStore.prepareFile(store, file)
                return file
            }
        }
    }
}
