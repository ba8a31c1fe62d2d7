/*
 * Dispatches on an integer kind to run one small job against an untyped target and returns a
 * result, Unit, or the target itself. Kind 0 reopens the main screen from the editor. Kind 1
 * renders a view into an ARGB bitmap. Kind 2 re-enables a save button and shows a failure toast.
 * Kind 3 writes a bitmap as a JPEG into the cache images folder and returns a FileProvider content
 * Uri. Any other kind returns the target unchanged. SharePhotoTask runs kind 0 on the main
 * dispatcher after saving and kind 3 on the IO dispatcher when sharing.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.view.main.MainActivity
import com.zenrenia.timestamp.view.upload.EditorActivity
import com.zenrenia.timestamp.view.brivono.BrivoNoActivity
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

// Runs one of several small jobs, picked by kind, against the given target.
class BackgroundTask(val kind: Int, val target: Any?) {

    /**
     * The target's runtime type must match the kind, or the cast in that branch throws
     * ClassCastException.
     */
    fun execute(): Any? = when (kind) {
        0 -> {
            val activity = target as EditorActivity
            val intent = Bundle()
            intent.putString("caller", "EditorActivity")
            activity.launchActivity(MainActivity::class.java, intent, 4)
            Unit
        }
        1 -> {
            val view = target as View
            var bitmap: Bitmap? = null
            try {
                // A view with zero width or height makes createBitmap throw; the catch then leaves
                // bitmap null, so null is returned.
                val created = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(created)
                view.draw(canvas)
                bitmap = created
            } catch (e: Exception) {
                e.printStackTrace()
            }
            bitmap
        }
        2 -> {
            val activity = target as BrivoNoActivity
            (activity.binding.saveButton as AppCompatButton).setEnabled(true)
            Toast.makeText(activity, R.string.failed_to_save, Toast.LENGTH_SHORT).show()
        }
        3 -> {
            val bitmap = target as Bitmap?
            var uri: Uri? = null
            try {
                val cacheDir = TSApp.instance.cacheDir
                val dir = File(cacheDir, "images")
                dir.mkdirs()
                val name = UUID.randomUUID().toString() + ".jpg"
                val path = "$dir/$name"
                val stream = FileOutputStream(path)
                // A null bitmap skips compress, leaving an empty file behind, and a Uri is still
                // returned for that file.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.close()
                val file = File(dir, name)
                // The authority is the package name plus ".fileprovider", which FileProvider
                // requires to match a provider declared for this app.
                uri = FileProvider.getUriForFile(TSApp.instance, TSApp.instance.packageName + ".fileprovider", file)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The bitmap is recycled whether or not the write succeeded, so the caller must
                // not draw or reuse it afterwards.
                bitmap?.recycle()
            }
            // Null if any step above threw.
            uri
        }
        else -> target
    }
}
