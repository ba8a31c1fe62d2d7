/*
 * Glide listener for the editor photo. When the drawable is ready it reads the photo's size, then
 * on snapView's queue it resizes both overlay layers and calls updateStampView.
 */
package editor

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenrenia.timestamp.view.upload.EditorActivity
import kotlin.math.min

// When the photo is shown, the stamp and sticker layers are fitted to the photo's shown area, so
// they keep its proportions when drawn onto the full-size photo, and the stamp is drawn.
class EditorRequestListener(val activity: EditorActivity) : RequestListener<Drawable> {

    /**
     * Returning false leaves the failure to Glide's target, which handles it as usual.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        val photoWidth = resource.intrinsicWidth
        val photoHeight = resource.intrinsicHeight
        // Posted so snapView's size is read later on the main thread; if any size is still zero,
        // the layers keep their old size but the stamp is still redrawn.
        activity.snapView.post {
            val snap = activity.snapView
            if (photoWidth > 0 && photoHeight > 0 && snap.width > 0 && snap.height > 0) {
                // Fit-inside scale: for example, snap 1080×1920 and photo 4000×3000 give min(0.27,
                // 0.64) = 0.27, so both layers become 1080×810, centred.
                val scale = min(snap.width / photoWidth.toFloat(), snap.height / photoHeight.toFloat())
                for (layer in listOf(activity.stampView, activity.stickerView)) {
                    layer.layoutParams = (layer.layoutParams as FrameLayout.LayoutParams).apply {
                        width = (photoWidth * scale).toInt()
                        height = (photoHeight * scale).toInt()
                        gravity = Gravity.CENTER
                    }
                }
            }
            activity.updateStampView()
        }
        return false
    }
}
