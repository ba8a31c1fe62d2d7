// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package download

import java.io.File
import java.io.RandomAccessFile

class MediaDownloader(@JvmField val cacheFile: File, @JvmField val request: Request) {
    @JvmField var isSuccessful = false
    @JvmField var totalLength = 0L
    @JvmField var startSaved = 0L
    @JvmField var waitingAtPost = -1L
    @JvmField var isWaiting = false
    @JvmField val lock = Any()
    @JvmField val file = RandomAccessFile(cacheFile, "rw")

    interface Request {
        fun pno(): String?

        fun bly()
    }

    companion object {
        @JvmStatic
        fun notifyFailure(downloader: MediaDownloader, code: Int, message: String?) {
        }

        @JvmStatic
        fun onDownloadFinished(downloader: MediaDownloader) {
        }
    }
}
