/*
 * Draws the cut-out text view into a 200 by 100 bitmap under native graphics and checks its
 * pixels. The area around the text is filled with the text colour, and the text itself leaves
 * fully transparent pixels.
 */
package com.zenrenia.timestamp.view.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.appcompat.R
import org.robolectric.RuntimeEnvironment
import android.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TSTransparentTextViewTest {
    @Test
    fun textIsCutOutOfTheColouredFill() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat)
        val view = TSTransparentTextView(context)
        // A full block glyph is one solid shape, so the hole it cuts covers many pixels.
        view.text = "█"
        view.textSize = 40f
        view.setTextColor(Color.RED)
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 100)
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        // The fill takes the text colour; the glyph is a hole in it.
        assertEquals(Color.RED, bitmap.getPixel(199, 99))
        // Holes are pixels with alpha 0. Requiring more than 100 of them rules out a few stray
        // edge pixels.
        var holes = 0
        for (x in 0 until 200) for (y in 0 until 100) if (Color.alpha(bitmap.getPixel(x, y)) == 0) holes++
        assertTrue("no transparent text pixels", holes > 100)
    }
}
