/*
 * Each test adds stickers by tapping empty space, typing into the edit field and pressing done,
 * then works them through the edit buttons and touch gestures. The canvas callback appends "begin"
 * and "end" to events, so tests can check when editing starts and stops. Every synthetic event is
 * sent through dispatchTouchEvent and followed by 20 ms of looper time, so gesture timers and
 * posted work run between events. Stickers are found as STTextView children, and the centre
 * guideline as children filled with the guideline colour.
 */
package com.zenrenia.sticker.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.zenrenia.sticker.R
import com.zenrenia.sticker.StickerHandler
import com.zenrenia.sticker.TextStickerStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.math.abs

/** The sticker canvas driven by touches, as the editor sets it up (StickerHandler with taps). */
@RunWith(RobolectricTestRunner::class)
class STCanvasTest {
    private lateinit var activity: Activity
    private lateinit var canvas: STCanvas
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Set on each ACTION_DOWN and reused by the later events of that gesture, so every event in
     * one gesture shares the same down time.
     */
    private var downTime = 0L
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        canvas = STCanvas(activity).apply { id = View.generateViewId() }
        canvas.callback = object : STCanvasCallback {
            override fun onBeginEditing() { events += "begin" }
            override fun onEndEditing() { events += "end" }
        }
        activity.setContentView(canvas)
        StickerHandler(canvas).enableTapGesture(activity)
        looper.idle()
    }

    /**
     * Pointer ids run 0 up to n-1 in the order the points are given, all as fingers from a
     * touchscreen, so a pointer keeps its id across events while its position stays the same in
     * the list.
     */
    private fun touch(action: Int, vararg points: Pair<Float, Float>) {
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) downTime = now
        val props = Array(points.size) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { i -> MotionEvent.PointerCoords().apply { x = points[i].first; y = points[i].second; pressure = 1f; size = 1f } }
        val event = MotionEvent.obtain(downTime, now, action, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
        canvas.dispatchTouchEvent(event)
        event.recycle()
        looper.idleFor(Duration.ofMillis(20))
    }

    /**
     * The down and the up are 20 ms apart in looper time, because touch idles after each event.
     */
    private fun tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x to y)
        touch(MotionEvent.ACTION_UP, x to y)
    }

    private fun <T : View> view(id: Int): T = canvas.findViewById(id)
    private val editText get() = view<STEditText>(R.id.editText)
    private fun click(id: Int) = view<View>(id).performClick()
    /**
     * Children are kept in child order, and addSticker relies on the last one being the sticker
     * just added.
     */
    private fun stickers() = (0 until canvas.childCount).map { canvas.getChildAt(it) }.filterIsInstance<STTextView>()
    private fun guides() = (0 until canvas.childCount).map { canvas.getChildAt(it) }
        .filter { (it.background as? ColorDrawable)?.color == ContextCompat.getColor(activity, R.color.stickerCanvasGuideline) }

    /** Taps empty space above the centre, types and presses done. */
    private fun addSticker(text: String, beforeTyping: () -> Unit = {}): STTextView {
        // A tap at one sixth of the height stays clear of stickers, which sit at the centre.
        tap(canvas.width / 2f, canvas.height / 6f)
        beforeTyping()
        editText.setText(text)
        click(R.id.doneButton)
        looper.idle()
        return stickers().last()
    }

    /**
     * Sends only MOVE events, stepping linearly so the i-th one is i/steps of the way and the last
     * lands on to; the caller sends DOWN first. Moving 60 px in 15 steps gives 4 px a step.
     */
    private fun drag(from: Pair<Float, Float>, to: Pair<Float, Float>, steps: Int) {
        for (i in 1..steps) {
            touch(MotionEvent.ACTION_MOVE, from.first + (to.first - from.first) * i / steps to from.second + (to.second - from.second) * i / steps)
        }
    }

    @Test
    fun tapOpensEditorAndDoneAddsCentredTextSticker() {
        tap(canvas.width / 2f, canvas.height / 6f)
        assertTrue(canvas.isTextEditing())
        assertEquals(listOf("begin"), events)

        editText.setText("Hello")
        click(R.id.doneButton)
        looper.idle()
        assertFalse(canvas.isTextEditing())
        assertEquals(listOf("begin", "end"), events)
        assertEquals(1, canvas.stickerCount)
        assertEquals("Hello", canvas.getTextStickersToString())
        val sticker = stickers().single()
        // The sticker is centred within 1 px, though the tap that opened the editor was far above
        // the centre.
        assertEquals(canvas.width / 2f, sticker.x + sticker.width / 2f, 1f)
        assertEquals(canvas.height / 2f, sticker.y + sticker.height / 2f, 1f)

        // Done on empty text adds nothing.
        addSticker("")
        assertEquals(1, canvas.stickerCount)
    }

    @Test
    fun alignButtonCyclesCentreLeftRight() {
        // The first click sets START and the second END; the sticker made with END shows
        // TEXT_ALIGNMENT_TEXT_END.
        val sticker = addSticker("Right") {
            click(R.id.textAlignButton)
            assertEquals(Gravity.START or Gravity.CENTER_VERTICAL, editText.gravity)
            click(R.id.textAlignButton)
            assertEquals(Gravity.END or Gravity.CENTER_VERTICAL, editText.gravity)
        }
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, sticker.textAlignment)

        // The next sticker starts from centre again: three clicks come back to it.
        val next = addSticker("Centre") { repeat(3) { click(R.id.textAlignButton) } }
        assertEquals(Gravity.CENTER, editText.gravity)
        assertEquals(View.TEXT_ALIGNMENT_CENTER, next.textAlignment)
    }

    @Test
    fun styleButtonTogglesReverseAndNormal() {
        // The tint is set before the sticker: a reverse sticker gets black text on a
        // GradientDrawable filled with the tint, and a normal one takes the tint as its text
        // colour and has no background.
        canvas.tintColor = Color.YELLOW
        val reverse = addSticker("Rev") {
            click(R.id.textStyleButton)
            assertEquals(TextStickerStyle.REVERSE, editText.style)
            assertEquals(Color.BLACK, editText.currentTextColor)
        }
        assertEquals(TextStickerStyle.REVERSE, reverse.style)
        assertEquals(Color.BLACK, reverse.currentTextColor)
        assertEquals(Color.YELLOW, (reverse.background as GradientDrawable).color!!.defaultColor)

        // Style carries over from the previous sticker, so one click turns REVERSE back to NORMAL,
        // unlike alignment, which starts from centre.
        val normal = addSticker("Norm") { click(R.id.textStyleButton) }
        assertEquals(TextStickerStyle.NORMAL, normal.style)
        assertEquals(Color.YELLOW, normal.currentTextColor)
        assertEquals(null, normal.background)

        // A reverse sticker in another tint leaves the first one's fill as it was.
        canvas.tintColor = Color.BLUE
        addSticker("Blue") { click(R.id.textStyleButton) }
        // Each reverse sticker keeps its own fill, so a later tint never changes an earlier one.
        assertEquals(Color.YELLOW, (reverse.background as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun tapOnOverlappingStickersEditsTheNewest() {
        addSticker("Old")
        addSticker("New")
        // Both stickers sit at the centre, so the tap hits both, and the editor must open with the
        // newer text.
        tap(canvas.width / 2f, canvas.height / 2f)
        assertEquals("New", editText.text.toString())
    }

    @Test
    fun editBackdropUsesContrastOfTint() {
        canvas.tintColor = Color.WHITE
        tap(canvas.width / 2f, canvas.height / 6f)
        // The expected backdrops share alpha 0x80 and differ only in RGB: black for the white
        // tint, white for the blue one.
        assertEquals(0x80000000.toInt(), (view<View>(R.id.textEditBackgroundView).background as ColorDrawable).color)
        // Done with empty text adds nothing but closes the editor, so the next tap can open it
        // again.
        click(R.id.doneButton)

        canvas.tintColor = Color.BLUE
        tap(canvas.width / 2f, canvas.height / 6f)
        assertEquals(0x80FFFFFF.toInt(), (view<View>(R.id.textEditBackgroundView).background as ColorDrawable).color)
    }

    @Test
    fun slowDragBackToCentreShowsCentreGuide() {
        val sticker = addSticker("Drag")
        val start = sticker.x + sticker.width / 2f to sticker.y + sticker.height / 2f
        val left = start.first - 60f to start.second
        touch(MotionEvent.ACTION_DOWN, start)
        // Fifteen steps of 4 px take the centre 60 px left, and no guide shows away from the
        // centre.
        drag(start, left, 15)
        assertTrue(guides().isEmpty())

        // Seventeen steps cover the 68 px back to 8 px right of the start, 4 px each, which
        // crosses the centre; a single vertical guide, 2 px wide and as tall as the canvas, must
        // then show.
        drag(left, start.first + 8f to start.second, 17)
        val guide = guides().single()
        assertEquals(2, guide.layoutParams.width)
        assertEquals(canvas.height, guide.layoutParams.height)
        // Held on the guide: the sticker's centre stops within one step of the canvas centre.
        assertTrue(abs(sticker.x + sticker.width / 2f - canvas.width / 2f) <= 4f)

        // Lifting the finger removes the guide.
        touch(MotionEvent.ACTION_UP, start.first + 8f to start.second)
        assertTrue(guides().isEmpty())
    }

    @Test
    fun pinchScalesAndRotatesSticker() {
        val sticker = addSticker("Pinch")
        val size = sticker.textSize
        val cx = sticker.x + sticker.width / 2f
        val cy = sticker.y + sticker.height / 2f
        // Two fingers 40 px apart, side by side, end 80 px apart, one above the other.
        touch(MotionEvent.ACTION_DOWN, cx to cy)
        // The pointer index 1 is shifted into the action bits, so this is the second finger going
        // down.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx to cy, cx + 40f to cy)
        touch(MotionEvent.ACTION_MOVE, cx to cy, cx to cy + 80f)
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx to cy, cx to cy + 80f)
        touch(MotionEvent.ACTION_UP, cx to cy)

        // The fingers go from 40 px apart side by side to 80 px apart one above the other, so the
        // distance doubles, giving twice the text size, and the line between them turns from 0 to
        // 90 degrees.
        assertEquals(size * 2, sticker.textSize, 0.01f)
        assertEquals(90f, sticker.rotation, 0.01f)
    }

    @Test
    fun dragOntoBinRemovesSticker() {
        val sticker = addSticker("Bin")
        val bin = view<View>(R.id.removeButton)
        val start = sticker.x + sticker.width / 2f to sticker.y + sticker.height / 2f
        touch(MotionEvent.ACTION_DOWN, start)
        val target = bin.x + bin.width / 2f to bin.y + bin.height / 2f
        // Dragging to the bin's centre must make the bin visible while the finger is still down.
        drag(start, target, 15)
        assertEquals(View.VISIBLE, bin.visibility)
        touch(MotionEvent.ACTION_UP, target)
        looper.idle()

        // On release over the bin the sticker is removed from both the count and the children, and
        // the bin goes back to INVISIBLE.
        assertEquals(0, canvas.stickerCount)
        assertTrue(stickers().isEmpty())
        assertEquals(View.INVISIBLE, bin.visibility)
    }
}
