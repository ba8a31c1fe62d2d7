/*
 * Draws the year graph into a 366x100 bitmap with native graphics and reads pixel alpha to check
 * bar heights. A column with transparent pixels means no bar at that height.
 */
package com.zenrenia.timestamp.view.brivono

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import app.brivono.ui.BrivoNoStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrivoNoGraphViewTest {

    @Test
    fun barsFollowEachDaysCountAgainstTheBusiestDay() {
        val graph = BrivoNoGraphView(RuntimeEnvironment.getApplication())
        graph.measure(View.MeasureSpec.makeMeasureSpec(366, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        graph.layout(0, 0, 366, 100)
        // Counts by day of year: day 10 has 4 and day 200 has 2; the busiest count of 4 sets the
        // full 100 px height, so day 200's bar is 50 px tall.
        graph.setData(BrivoNoStats(linkedMapOf(10 to 4, 200 to 2), 6, 2))
        val bitmap = Bitmap.createBitmap(366, 100, Bitmap.Config.ARGB_8888)
        graph.draw(Canvas(bitmap))
        // Day 10 is the busiest: its bar fills the height; day 200 reaches half way; day 100 has none.
        assertNotEquals(0, Color.alpha(bitmap.getPixel(9, 1)))
        assertEquals(0, Color.alpha(bitmap.getPixel(199, 40)))
        assertNotEquals(0, Color.alpha(bitmap.getPixel(199, 60)))
        assertEquals(0, Color.alpha(bitmap.getPixel(99, 99)))
    }
}
