/*
 * Holds the stamp's layout, colour, date and watermark flag, and rebuilds its children from them.
 * setStampState stores the four values and rebuilds at once if the view has a width; otherwise it
 * leaves the rebuild to a LayoutWatcher on the view tree. updateStampLayout replaces all children
 * with the font's layout, styles whichever label ids that layout contains, and adds the watermark
 * when it is enabled.
 */
package com.zenrenia.timestamp.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import app.dispatch.LayoutWatcher
import app.photo.DateUtils
import com.zenrenia.timestamp.R
import stamp.ColorPreset
import stamp.LayoutType
import stamp.StampColor
import stamp.StampLayout
import java.util.Calendar
import java.util.Date

// Draws the chosen stamp layout in the chosen colour over the photo it covers, with the
// watermark in the bottom corner when it is on. Sizes follow the view's width (375 units wide).
class StampOverlayView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /**
     * Defaults used until setStampState is called.
     */
    var layout: StampLayout = StampLayout(LayoutType.Classic)
    var color: StampColor = StampColor(ColorPreset.White)
    var date: Date = Date()
    var watermark: Boolean = true

    fun setStampState(layout: StampLayout, color: StampColor, date: Date, watermark: Boolean) {
        this.layout = layout
        this.color = color
        this.date = date
        this.watermark = watermark
        // Before the first layout the width is unknown; the stamp is built once it is laid out.
        if (width > 0) {
            updateStampLayout(this)
        } else {
            viewTreeObserver.addOnGlobalLayoutListener(LayoutWatcher(this, 1))
        }
    }

    companion object {
        @JvmStatic
        fun updateStampLayout(view: StampOverlayView) {
            val stamp = view.layout
            val colorInt = view.color.color.colorInt
            val now = view.date
            // Converts design units to pixels: at width 1080 the scale is 2.88, so a 24-unit label
            // is about 69 px.
            val scale = view.width / 375f
            val supportsDates = stamp.supportsDates()
            // Sizes and labels each come as a year, date and time triple, used in that order
            // below.
            val (yearSize, dateSize, timeSize) = stamp.getDimensions()
            val (yearText, dateText, timeText) = stamp.buildLabels(now)
            // Clearing first means repeated calls replace the previous stamp and watermark instead
            // of stacking them.
            view.removeAllViews()
            LayoutInflater.from(view.context).inflate(stamp.font.layoutResId(), view, true)
            // A missing id yields null and is skipped, so one list of labels serves every layout.
            fun label(id: Int, text: String, size: Float) {
                view.findViewById<TextView>(id)?.let { StampTextStyle.apply(it, text, colorInt, size, scale, supportsDates) }
            }
            label(R.id.yearTextView, yearText, yearSize)
            label(R.id.dateTextView, dateText, dateSize)
            label(R.id.timeTextView, timeText, timeSize)
            label(R.id.timeTextViewHour, DateUtils.twoDigitHour(now), timeSize)
            label(R.id.timeTextViewMinute, DateUtils.twoDigitMinute(now), timeSize)
            label(R.id.timeTextViewMultiline, "${DateUtils.twoDigitHour(now)}\n${DateUtils.twoDigitMinute(now)}", timeSize)
            val calendar = Calendar.getInstance().apply { time = now }
            // AM or PM comes from the calendar in the default time zone, sized like the date text.
            label(R.id.timeTextViewDayNight, if (calendar.get(Calendar.AM_PM) == Calendar.AM) "AM" else "PM", dateSize)
            label(R.id.stampTextView, "$dateText\n$timeText", dateSize)
            label(R.id.stampTextViewDate, dateText, dateSize)
            label(R.id.stampTextViewTime, timeText, timeSize)
            label(R.id.stampTextViewSingleLine, "$dateText  $timeText", dateSize)
            label(R.id.stampTextViewReverse, "$timeText\n$dateText", dateSize)
            if (view.watermark) {
                val mark = TextView(view.context).apply {
                    id = R.id.stamp_watermark
                    // Always 10 design units and always shadowed, whatever the layout.
                    StampTextStyle.apply(this, context.getString(R.string.app_name), colorInt, 10f, scale, true)
                    alpha = 0.8f
                    gravity = Gravity.END
                }
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    // Pinned to the top end corner with an 8-unit margin, e.g. 23 px at scale
                    // 2.88.
                    addRule(ALIGN_PARENT_TOP)
                    addRule(ALIGN_PARENT_END)
                    val margin = (8 * scale).toInt()
                    setMargins(margin, margin, margin, margin)
                }
                view.addView(mark, params)
            }
        }
    }
}
