/*
 * Draws a bar chart from BrivoNoStats.dailyPhotoCount. setData swaps in the map and invalidates,
 * and onDraw scales each bar against the largest count.
 */
package com.zenrenia.timestamp.view.brivono

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.brivono.ui.BrivoNoStats
import com.zenrenia.timestamp.R

// The year review graph: one bar per day of the year, as tall as that day's photo count against
// the busiest day.
class BrivoNoGraphView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.year_review_graph)
    }
    private var counts: Map<*, *> = emptyMap<Int, Int>()

    fun setData(stats: BrivoNoStats) {
        counts = stats.dailyPhotoCount
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val max = counts.values.maxOfOrNull { it as Int } ?: 0
        // An empty map or all-zero counts draw nothing, which also avoids dividing by zero below.
        if (max == 0) return
        // Leaves room for 366 days. At width 732 each bar is 2 px wide and day 10 starts at 18 px.
        val barWidth = width / 366f
        for ((day, count) in counts) {
            val left = ((day as Int) - 1) * barWidth
            // A count of 5 against a max of 10 on a 200 px view gives top 100, a half-height bar.
            val top = height - height * (count as Int) / max.toFloat()
            canvas.drawRect(left, top, left + barWidth, height.toFloat(), paint)
        }
    }
}
