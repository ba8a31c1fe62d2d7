/*
 * Runs one of three suspend actions chosen by mode, each working on the payload it was built with.
 * Modes 0 and 1 cast the payload to SplashController and remove its two splash-ad preference
 * entries, whose names carry the controller's key. Mode 0 also empties the images folder under the
 * app's external Pictures directory. Any other mode just returns the payload cast to String.
 */
package app.adrop

import android.os.Environment
import splash.SplashController
import java.io.File

class AdCacheCleanupLambda(private val payload: Any?, private val mode: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        when (this.mode) {
            0 -> {
                // Drops the cached splash ads and deletes the downloaded images.
                val holder = this.payload as SplashController
                val edit = holder.preferences().edit()
                val key = holder.key
                edit.remove("adrop_splash_ads_$key")
                edit.remove("adrop_splash_ads_updated_at_$key")
                // commit writes synchronously, so the entries are already removed before any image
                // deletion starts, and a failed deletion cannot undo that.
                edit.commit()
                val holderActivity = holder.activity
                try {
                    val externalFilesDir = holderActivity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    if (externalFilesDir != null) {
                        val dir = File(externalFilesDir, "images")
                        if (dir.isDirectory) {
                            val listFiles = dir.listFiles()
                            if (listFiles != null) {
                                for (file in listFiles) {
                                    file.delete()
                                }
                            }
                        }
                    }
                    // A failure while listing or deleting files is swallowed, and the result is
                    // Unit either way.
                    return Unit
                } catch (ignored: Exception) {
                    return Unit
                }
            }
            1 -> {
                val holder = this.payload as SplashController
                val edit = holder.preferences().edit()
                val key = holder.key
                edit.remove("adrop_splash_ads_$key")
                edit.remove("adrop_splash_ads_updated_at_$key")
                edit.commit()
                return Unit
            }
            else -> {
                return this.payload as String
            }
        }
    }
}
