/*
 * Writes a bitmap as a JPEG into the DCIM gallery and returns the content Uri of its MediaStore
 * row, or null when no row was inserted. On API 29 and later it inserts a pending row under a
 * relative path, streams the JPEG through a file descriptor, then clears the pending flag. On
 * older releases it writes the file directly to external storage and then registers its absolute
 * path. Once a write is attempted the bitmap is recycled, so callers must not reuse it.
 */
package app.photo

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.content.Context
import android.provider.MediaStore
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

suspend fun saveBitmap(fileName: String, useSubfolder: Boolean = true, bitmap: Bitmap?): Uri? {
    var mName = fileName
    val tsApp = TSApp.instance
    val context: Context = TSApp.instance
    val folderName = context.getString(R.string.key_timestamp)
    val file: File
    if (mName.length <= 0) {
        val date = Date()

        // The quoted '.jpg' is literal text, and underscores take the place of colons in the time,
        // so the name is a timestamp ending in .jpg.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH_mm_ss.SSS'.jpg'")
        mName = dateFormat.format(date)
    }


    if (Build.VERSION.SDK_INT >= 29) {
        val resolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.TITLE, mName)
            put(MediaStore.Images.Media.DISPLAY_NAME, mName)
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())

            val relativePath =
                if (useSubfolder) Environment.DIRECTORY_DCIM + "/" + folderName else Environment.DIRECTORY_DCIM
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            // A pending row stays hidden from other apps until the flag is cleared after the JPEG
            // is fully written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val photoUri =
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        // When the insert fails, nothing is written and the bitmap is left unrecycled; null is
        // returned.
        if (photoUri != null) {
            val fileDescriptor = resolver.openFileDescriptor(
                photoUri,
                "w"
            )
            fileDescriptor?.use { fd ->
                val fileOutputStream = FileOutputStream(fd.fileDescriptor)

                try {
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream)
                    // The stream is closed before the row is updated, so the data is complete
                    // before the row is published.
                    fileOutputStream.close()
                    contentValues.clear()
                    // Only IS_PENDING is sent in the update, so the other columns set at insert
                    // stay as they were.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(photoUri, contentValues, null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    if (bitmap != null && !bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
            }

        }
        return photoUri
    }

    // Before API 29 the file goes into the public DCIM directory, under folderName when
    // useSubfolder is true.
    val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DCIM
    )

    val folder = File(externalStoragePublicDirectory, folderName)
    if (!folder.exists()) {
        folder.mkdir()
    }

    try {
        file = if (useSubfolder) {
            File(folder, mName)
        } else {
            File(externalStoragePublicDirectory, mName)
        }

        val fileOutputStream = FileOutputStream(file)
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.close()

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.TITLE, mName)
            put(MediaStore.Images.Media.DISPLAY_NAME, mName)
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // DATA registers the written file's absolute path so MediaStore indexes that existing
            // file.
            put(MediaStore.Images.Media.DATA, file.absolutePath)
        }

        return context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    // Reached only when the write or insert above threw.
    return null
}
