/*
 * Draws the editor's stamp, and any stickers, onto the source bitmap through PhotoTaskImpl. Kind 0
 * then saves the result to storage; any other kind shares it through a chooser. run is a suspend
 * function and must be called from a coroutine. Saving writes on the IO dispatcher, then reopens
 * the main screen on Main through BackgroundTask kind 0. Sharing writes a cache JPEG on IO through
 * BackgroundTask kind 3. Saving always logs an analytics event; sharing logs one only when a Uri
 * was produced.
 */
package app.dispatch

import android.graphics.Bitmap
import android.os.Bundle
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.upload.EditorActivity
import ads.adrop.PhotoTaskImpl
import android.net.Uri
import app.adrop.AppUtils
import app.photo.saveBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SharePhotoTask(val kind: Int, val bitmap: Bitmap, val activity: EditorActivity) {

    suspend fun run() {
        when (kind) {
            0 -> save()
            else -> share()
        }
    }

    // Draws the stamp and, when present, the stickers onto a copy of the photo.
    private suspend fun composite(): Bitmap? {
        val copy = Bitmap.createBitmap(bitmap)
        var result: Bitmap? = PhotoTaskImpl(copy, activity.stampView, 13).run() as Bitmap?
        if (activity.stickerView.stickerCount > 0) {
            // The sticker pass takes the stamp pass's output as input, and that output may be
            // null.
            result = PhotoTaskImpl(result, activity.stickerView, 13).run() as Bitmap?
        }
        return result
    }

    private suspend fun save() {
        val result = composite()
        if (result != null) {
            // The name comes from the editor's time, not the current clock. A time of 09:05:03.007
            // ends the name with T09_05_03.007.jpg, using underscores instead of colons.
            val date = Date(activity.time)
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH_mm_ss.SSS'.jpg'")
            val filename = format.format(date)
            // The composited result is written, not the original bitmap held by this task.
            withContext(Dispatchers.IO) { saveBitmap(filename, bitmap = result) }
        }
        // This runs even when compositing returned null, so the editor returns to the main screen
        // and logs the save either way.
        withContext(Dispatchers.Main) {
            BackgroundTask(0, activity).execute()
        }
        AppUtils.logSaveEvent(
            activity.analytics, activity.eventSource,
            activity.stickerView.stickerCount, activity.stickerView.getTextStickersToString(),
            activity.stampType, activity.stampStyle,
            activity.watermarkEnabled, false
        )
    }

    private suspend fun share() {
        val composite = composite()
        // Kind 3 recycles the composite after writing it, so this method must not touch composite
        // again.
        val uri = withContext(Dispatchers.IO) { BackgroundTask(3, composite).execute() as Uri? }
        if (uri != null) {
            val intent = android.content.Intent()
            intent.action = "android.intent.action.SEND"
            intent.putExtra(android.content.Intent.EXTRA_STREAM, uri)
            intent.type = "image/*"
            activity.startActivity(android.content.Intent.createChooser(intent, activity.getString(R.string.share)))
            // The in-progress flag is cleared only on this success path.
            activity.actionInProgress = false
            val source = activity.eventSource
            val stickerCount = activity.stickerView.stickerCount
            val stickerStr = activity.stickerView.getTextStickersToString()
            val font = activity.stampType.font
            val color = activity.stampStyle.color
            val watermark = activity.watermarkEnabled

            val bundle = Bundle()
            bundle.putString("source", source.value)
            bundle.putString("timeSource", "photo")
            bundle.putString("timeSource", "photo")
            bundle.putInt("textStickerCount", stickerCount)
            bundle.putString("textStickerString", stickerStr)
            bundle.putString("filterName", font.name)
            // toHexString drops leading zeros, so 0xFFFF0000 becomes "FFFF0000" but 0x0000FF00
            // becomes "FF00".
            val colorHex = Integer.toHexString(color.value).uppercase(Locale.ENGLISH)
            bundle.putString("textColor", colorHex)
            bundle.putInt("watermark", if (watermark) 1 else 0)
            bundle.putInt("saveImmediately", if (false) 1 else 0)
            activity.analytics.logEvent("SharePhoto", bundle)
        }
    }
}
