/*
 * Builds a GestureCropImageView in an AppCompat-themed context, gives it a 300 by 300 bitmap,
 * attaches GestureHandler kind 0 as its gesture listener and sends one double tap at the view
 * centre. After the animation time has run, the scale must equal the view's own
 * doubleTapTargetScale and the image must stay centred on the tap.
 */
package app.gesture

import android.graphics.Bitmap
import android.app.Activity
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import com.zenrenia.timestamp.library.jalmenix.crop.GestureCropImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GestureHandlerTest {
    @Test
    fun doubleTapZoomReachesTheNextStepAboutTheTapPoint() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The wrapper supplies an AppCompat theme, which the plain Activity does not have.
        val view = GestureCropImageView(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat), null)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        view.setImageBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888))
        // The target is read before the tap, from the view itself, so the test follows whatever
        // step it reports.
        val target = view.doubleTapTargetScale
        val cx = view.width / 2f
        val cy = view.height / 2f

        // As the crop picker (ImportFragment) joins it: double taps go to GestureHandler kind 0.
        view.gestureListener = GestureHandler(view, 0)
        view.gestureListener.onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, cy, 0))
        // Thirty frames of 16 ms, 480 ms of looper time, let the zoom animation finish.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

        assertEquals(target, view.currentScale, 0.01f)
        // Zoomed about the centre, the image still covers the frame around it.
        assertEquals(cx, view.imageRect.centerX(), 0.5f)
        assertEquals(cy, view.imageRect.centerY(), 0.5f)
    }
}
