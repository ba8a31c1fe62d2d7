/*
 * Caches a remote image as a PNG in an images folder under the app's external pictures directory,
 * named by the CRC32 of its URL. download does network and file work on the calling thread, so it
 * must not run on the main thread. It fetches into a uniquely named temp file, checks the HTTP
 * status and length, decodes and downscales the image, then re-encodes it to the final file.
 * onComplete runs once on every path, including cache hits and failures, so callers must check
 * whether the file exists.
 */
package app.adrop

import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.CRC32

class ImageDownloader(
    private val context: ContextWrapper,
    private val url: String,
    private val onComplete: () -> Unit
) {

    fun download() {
        val directory = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "images"
        )
        if (!directory.exists()) {
            directory.mkdirs()
        }

        val crc = CRC32()
        crc.update(url.toByteArray(Charsets.UTF_8))
        // The same URL always maps to the same final name, and the nanoTime suffix keeps
        // concurrent downloads of one URL from sharing a temp file.
        val file = File(directory, "adrop_ad_" + crc.value + ".png")
        val tmpFile = File(
            directory,
            "adrop_ad_" + crc.value + "_" + System.nanoTime() + "_tmp.png"
        )

        // 이미 다운로드된 경우 캐시된 파일 사용
        if (file.exists()) {
            // An existing final file counts as cached and skips the network entirely.
            onComplete()
            return
        }

        var connection: HttpURLConnection? = null
        try {
            // 1단계: 이미지 다운로드 (임시 파일에 저장)
            val url = URL(this@ImageDownloader.url)
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.setDoInput(true)
            connection.connect()

            val responseCode = connection.getResponseCode()
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP error code: $responseCode")
            }

            // 파일 크기 확인
            val fileLength = connection.getContentLength()

            // 임시 파일에 다운로드 (전체 다운로드 + 크기 확인)
            var downloadedSize = 0
            connection.inputStream.use { input ->
                FileOutputStream(tmpFile).use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while ((input.read(buffer).also { bytesRead = it }) != -1) {
                        output.write(buffer, 0, bytesRead)
                        downloadedSize += bytesRead
                    }
                }
            }

            // 전체 다운로드 완료 확인
            if (fileLength > 0 && downloadedSize != fileLength) {
                throw IOException("Incomplete download: expected " + fileLength +
                        " bytes, got " + downloadedSize + " bytes")
            }

            // 2단계: 임시 파일에서 이미지 디코딩 및 크기 조정
            val options = BitmapFactory.Options()
            // Reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(tmpFile.absolutePath, options)

            val originalWidth = options.outWidth
            val originalHeight = options.outHeight

            // 크기를 읽지 못하면 유효한 이미지가 아님
            if (originalWidth <= 0 || originalHeight <= 0) {
                throw IOException("Invalid image: failed to decode dimensions")
            }

            // Integer division picks the sample size: 3000x2000 gives min(2,1) = 1, 4096x2500
            // gives min(4,2) = 2, and any side under 1024 keeps it at 1.
            val scaleFactor = Math.max(
                1,
                Math.min(originalWidth / 1024, originalHeight / 1024)
            )

            options.inJustDecodeBounds = false
            options.inSampleSize = scaleFactor

            val bitmap = BitmapFactory.decodeFile(tmpFile.absolutePath, options)

            // 디코딩에 실패하면 오류로 처리
            if (bitmap == null) {
                throw IOException("Invalid image: failed to decode bitmap")
            }

            // 파일 저장 (이미 디코딩된 이미지 재사용)
            try {
                // PNG is lossless, so the quality value 90 does not change the output.
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                }
            } finally {
                bitmap.recycle()
            }
        } catch (e: Exception) {
            // 부분/깨진 이미지가 남지 않도록 존재할 수 있는 저장 파일을 삭제
            if (file.exists()) {
                // Errors are swallowed; deleting the final file keeps a partial write from being
                // taken as a cache hit next time.
                file.delete()
            }
        } finally {
            // 연결 정리
            connection?.disconnect()

            // 임시 파일 삭제
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
            // Runs after cleanup on both success and failure.
            onComplete()
        }
    }

}
