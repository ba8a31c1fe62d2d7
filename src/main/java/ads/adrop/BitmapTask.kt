/*
 * Suspend task run inside a coroutine. It writes the camera bitmap as a quality-95 JPEG into the
 * cache directory under a name built from the current millis, and optionally saves a stamped copy
 * to the gallery. It then switches to the main thread to hand the file's Uri on.
 */
package ads.adrop

import android.graphics.Bitmap
import android.net.Uri
import app.dispatch.CameraFragment
import app.photo.saveBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Kind 3: the camera's picture. The photo is written to the cache for the editor; with save
 * immediately a copy stamped as the preview shows it goes to the gallery too. Then PhotoTask kind 1
 * hands it on, on the main thread.
 */
class BitmapTask(val bitmap: Bitmap, val fragment: CameraFragment, val uri: Uri?, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        // use closes the stream even if compression throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        if (fragment.saveImmediately) {
            // PhotoTask's drawing kind recycles the photo it is given.
            saveBitmap("", true, PhotoTaskImpl(bitmap, fragment.stampView, 13).run() as Bitmap?)
        }
        // This runs after the gallery copy is saved, so the cache file is handed on only once
        // saving is done.
        withContext(Dispatchers.Main) { PhotoTaskImpl(fragment, Uri.fromFile(file), 1).run() }
    }
}
