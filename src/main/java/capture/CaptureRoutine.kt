/*
 * Runs as a suspend lambda. It moves to the main thread to draw the view, saves the bitmap in the
 * caller's context, then moves back to the main thread to report. A null bitmap ends it early: the
 * activity gets a main-thread notice and nothing is saved.
 */
package capture

import android.graphics.Bitmap
import android.view.View
import ads.adrop.PhotoTaskImpl
import app.dispatch.BackgroundTask
import app.photo.saveBitmap
import com.zenrenia.timestamp.view.brivono.BrivoNoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Saves a view of the year review screen (kind 5: the card) to the gallery: the view is drawn to
 * a bitmap on the main thread, written out here, and the result reported on the main thread.
 */
class CaptureRoutine(
    val activity: BrivoNoActivity,
    val view: View,
    val completion: Continuation<Any?>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = withContext(Dispatchers.Main) { BackgroundTask(1, view).execute() as Bitmap? }
        if (bitmap == null) {
            withContext(Dispatchers.Main) { BackgroundTask(2, activity).execute() }
            return
        }
        // Runs between the two main-thread hops, in whatever context invoke was called from.
        val uri = saveBitmap("", true, bitmap)
        withContext(Dispatchers.Main) { PhotoTaskImpl(activity, uri, 5).run() }
    }
}
