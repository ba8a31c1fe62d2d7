/*
 * Lays a crop view out at 300x300 and gives it a 400x200 bitmap. It then checks the frame and
 * scale limits that follow for the free ratio and for a square one. Last, it moves the image off
 * the frame and checks that it is brought back to cover the frame.
 */
package com.zenrenia.timestamp.library.jalmenix.crop

import android.graphics.Bitmap
import android.view.ContextThemeWrapper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GestureCropImageViewTest {
    @Test
    fun squareAndFreeFramesAndImageWrapsBackOverTheFrame() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
        val view = GestureCropImageView(context, null)
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 300)
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888))

        // Free (0): the frame takes the photo's 2:1 ratio across the view.
        assertEquals(300f, view.cropRect.width(), 0.01f)
        assertEquals(150f, view.cropRect.height(), 0.01f)
        // 0.75 is 300/400: the photo's width fits the view's width, and 200 × 0.75 gives the 150
        // px frame height.
        assertEquals(0.75f, view.currentScale, 0.001f)

        // Square, as DispatchClickListener toggles it: the photo is scaled to cover a 300x300 frame.
        view.targetAspectRatio = 1.0f
        assertEquals(300f, view.cropRect.width(), 0.01f)
        assertEquals(300f, view.cropRect.height(), 0.01f)
        // To cover the square, the 200 px side has to reach 300, so the minimum is 300/200 = 1.5;
        // the maximum is ten times that.
        assertEquals(1.5f, view.minScale, 0.001f)
        assertEquals(15f, view.maxScale, 0.001f)
        // After the ratio change the image already covers the new frame, with no gesture needed.
        assertTrue(view.isImageWrapCropBounds)
        // Five double-tap steps span min to max.
        assertEquals(1.5f * Math.pow(10.0, 0.2).toFloat(), view.doubleTapTargetScale, 0.001f)

        // Dragged off the frame, the image settles back to cover it.
        view.postTranslate(500f, 40f)
        // A 500 px shift to the right takes the image's left edge well past the frame's left edge
        // at 0, leaving part of the frame uncovered.
        assertFalse(view.isImageWrapCropBounds)
        // Called with false, the image is back over the frame before the next line runs, so the
        // assertions see its settled position.
        view.setImageToWrapCropBounds(false)
        assertTrue(view.isImageWrapCropBounds)
        // The left edge returns exactly to the frame's left edge at 0, not just somewhere left of
        // it.
        assertEquals(0f, view.imageRect.left, 0.01f)
    }
}
