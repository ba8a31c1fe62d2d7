/*
 * Glide target for the full-size bitmap. On arrival it launches SharePhotoTask with the stored
 * kind in the activity's coroutine scope; on failure it frees the editor for another action.
 */
package editor

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.dispatch.SharePhotoTask
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrenia.timestamp.view.upload.EditorActivity
import kotlinx.coroutines.launch

// Receives the full-size photo for kind 0 (save) or 1 (share) and runs that job on it.
class ImageLoadCallback(val activity: EditorActivity, val kind: Int) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        activity.launch { SharePhotoTask(kind, resource, activity).run() }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Clearing the flag after a failed load lets the next save or share start.
        activity.actionInProgress = false
    }

    override fun onLoadCleared(placeholder: Drawable?) { }
}
