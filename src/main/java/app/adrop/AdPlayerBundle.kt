/*
 * Downloads a versioned ad-player script into the app's private files directory and reads it back
 * so ad pages can embed it. downloadBundle writes to a temporary file, checks it with
 * isValidBundle, renames it to the final name and records the version in readyVersions, which
 * short-circuits later calls. readBundledScript builds the same file name, so the two must stay in
 * step, and it returns null until a download has succeeded.
 */
package app.adrop

import android.app.Application
import android.content.Context
import app.dispatch4.MultiTypeAdapter
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

object AdPlayerBundle {
    
    val log: MultiTypeAdapter = MultiTypeAdapter(AdPlayerBundle::class.java, 13)
    /**
     * Holds only versions whose file passed validation; as a concurrent map it can be read and
     * written from different threads without extra locking.
     */
    val readyVersions = ConcurrentHashMap<String, Boolean>()

    /**
     * Null gives false; any one marker, such as "video/mp4" in a source tag, counts as video.
     */
    fun containsVideoMarkup(adm: String?): Boolean {
        return adm != null && (adm.contains("<video") || adm.contains("video/mp4") || 
               adm.contains("vjsPlayer") || adm.contains("video-js"))
    }

    fun readBundledScript(context: Context, version: String): String? {
        return try {
            val bundleFilename = "ad-player-${version}.bundled.min.js"
            val bundleFile = File(context.filesDir, bundleFilename)
            if (bundleFile.exists()) bundleFile.readText() else null
        } catch (e: Exception) {
            null
        }
    }

    fun downloadBundle(application: Application, version: String) {
        if (readyVersions[version] == true) return

        val bundleFilename = "ad-player-${version}.bundled.min.js"
        val bundleFile = File(application.filesDir, bundleFilename)
        val tempFile = File(application.filesDir, "${bundleFilename}_tmp")

        // A file from an earlier run is accepted only after the same check a fresh download gets.
        if (bundleFile.exists() && isValidBundle(bundleFile)) {
            readyVersions[version] = true
            return
        }

        var connection: HttpURLConnection? = null

        try {
            // The script location is a setting (adrop.player); without it nothing is downloaded.
            val url = URL((System.getProperty("adrop.player") ?: return) + "/$version/ad-player.bundled.min.js")
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                log.warn("Failed to download ad-player version $version. HTTP response code: $responseCode")
                return
            }

            // Data goes to the temp name first, so a cut-off transfer never sits under the name
            // readBundledScript looks for.
            connection.inputStream.buffered().use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }

            if (isValidBundle(tempFile)) {
                // The version is marked ready only after the rename succeeds.
                if (tempFile.renameTo(bundleFile)) {
                    readyVersions[version] = true
                } else {
                    log.warn("Failed to finalize ad-player version $version download")
                }
            } else {
                log.warn("Downloaded ad-player version $version is invalid")
            }
        } catch (e: Exception) {
            log.warn("Error downloading ad-player version $version: ${e.message}")
            if (bundleFile.exists()) {
                bundleFile.delete()
            }
        } finally {
            connection?.disconnect()
            // Runs on every exit, including the early returns, so no temp file outlives the call.
            if (tempFile.exists()) {
                tempFile.delete()
            }
        }
    }

    fun isValidBundle(file: File): Boolean {
        // Files under 100 bytes fail before being read; otherwise any one of three loose text
        // markers is enough.
        if (!file.exists() || file.length() < 100) return false

        try {
            val content = file.readText()

            return content.contains("AdPlayer") ||
                    content.contains("function") ||
                    content.contains("var ")
        } catch (e: Exception) {
            return false
        }
    }
}
