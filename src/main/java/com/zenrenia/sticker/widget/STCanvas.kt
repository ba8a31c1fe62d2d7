/*
 * Hosts a sticker editing canvas: draggable stickers, a text editor overlay with align and style
 * buttons, a remove button and centre guide lines. The stickers list holds the hit-test order,
 * with index 0 in front. A tap goes through onSingleTapUp, which opens the editor for the tapped
 * text sticker or for a new one. The editor reports back through onEndEditText, which updates or
 * creates the sticker and then tells callback. The remove button uses two flags and posted
 * CanvasRunnable objects so that its grow and shrink animations are not restarted while one is
 * already running.
 */
package com.zenrenia.sticker.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.zenrenia.sticker.R
import com.zenrenia.sticker.Sticker
import com.zenrenia.sticker.StickerAlign
import com.zenrenia.sticker.TextStickerStyle
import com.zenrenia.sticker.databinding.ViewStcanvasBinding
import com.zenrenia.sticker.extension.contrastColor

/**
 * Besides building the layout, it is the STEditText listener that receives the finished text.
 */
internal class STCanvas @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs), STEditText.STEditTextListner {
    private val _binding: ViewStcanvasBinding

    /**
     * Kept in front-to-back order: index 0 is both the first sticker hit-tested and the one last
     * brought to the front.
     */
    private var stickers: MutableList<Sticker> = mutableListOf()

    var tintColor = Color.WHITE
    private var textStickerStyle = TextStickerStyle.default
    private var stickerAlignment = StickerAlign.default
    /**
     * Set by firstStickerOnPoint on every hit test, including to null on a miss; read by the
     * remove button logic.
     */
    var activeSticker: Sticker? = null
    /**
     * Non-null only while an existing text sticker is being re-edited; onEndEditText uses it to
     * update that sticker instead of creating a new one.
     */
    private var editingTextSticker: Sticker? = null
    /**
     * Guards so that repeated overlap checks do not restart an animation already running in the
     * same direction.
     */
    private var isAnimatingRemoveButtonScaleUp = false
    private var isAnimatingRemoveButtonScaleDown = false

    var callback: STCanvasCallback? = null

    private var centerXGuideView: View? = null
    private var centerYGuideView: View? = null

    private val binding get() = _binding
    private val doneButton get() = binding.doneButton
    private val editText get() = binding.editText
    private val textEditBackgroundView get() = binding.textEditBackgroundView
    private val removeButton get() = binding.removeButton
    private val textAlignButton get() = binding.textAlignButton
    private val textStyleButton get() = binding.textStyleButton

    val stickerCount: Int
        get() = stickers.size

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Attaching to this makes the inflated views direct children of the canvas, so the last
        // one stays above every sticker added later.
        _binding = ViewStcanvasBinding.inflate(inflater, this, true)

        doneButton.setOnClickListener(CanvasClickListener(this, 0))
        textAlignButton.setOnClickListener(CanvasClickListener(this, 1))
        textStyleButton.setOnClickListener(CanvasClickListener(this, 2))

        // The editor overlay and remove button start hidden until a tap or a drag shows them.
        setEditMode(false)
        setMovingMode(false)

        editText.editTextListner = this
    }

    override fun addView(child: View?) {
        // Stickers are inserted below the topmost child
        if (child is Sticker) {
            // Calling the two-argument overload avoids recursing into this override and keeps the
            // current top child above the sticker.
            addView(child, childCount - 1)
        } else {
            super.addView(child)
        }
    }

    /**
     * Only adds the view to the layout; the caller must also put the sticker into stickers, or it
     * can never be hit-tested.
     */
    private fun createTextSticker(text: String, textSize: Float, gravity: Int): Sticker {
        val textSticker = STTextView(context, null)
        textSticker.id = View.generateViewId()
        textSticker.text = text
        textSticker.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textSticker.textAlignment = gravity
        textSticker.style = textStickerStyle
        textSticker.tintColor = tintColor
        textSticker.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(textSticker)

        // Constraining a WRAP_CONTENT view to all four edges of the canvas centres it, because
        // ConstraintLayout's default bias is 0.5.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(
            textSticker.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP
        )
        constraintSet.connect(
            textSticker.id, ConstraintSet.LEFT, this.id, ConstraintSet.LEFT
        )
        constraintSet.connect(
            textSticker.id, ConstraintSet.RIGHT, this.id, ConstraintSet.RIGHT
        )
        constraintSet.connect(
            textSticker.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(this)

        return textSticker
    }

    /**
     * An empty list returns null without touching activeSticker; otherwise activeSticker is
     * reassigned by the hit test.
     */
    internal fun getActiveSticker(event: MotionEvent): Sticker? {
        if (stickers.isEmpty()) {
            return null
        }
        return firstStickerOnPoint(event.x.toInt(), event.y.toInt())
    }

    /**
     * Stickers are tested front to back, so where stickers overlap the topmost one wins. The box
     * is built from the view's x/y and its layout width and height.
     */
    private fun firstStickerOnPoint(x: Int, y: Int): Sticker? {
        var returnSticker: Sticker? = null

        for (sticker in stickers) {
            val rect = Rect(
                sticker.view.x.toInt(),
                sticker.view.y.toInt(),
                sticker.view.x.toInt() + sticker.view.width,
                sticker.view.y.toInt() + sticker.view.height
            )

            if (rect.contains(x, y)) {
                returnSticker = sticker
                break
            }
        }

        returnSticker?.let {
            makeFrontestView(it)
            activeSticker = it

            return it
        }

        activeSticker = returnSticker
        return returnSticker
    }

    /**
     * Moving the sticker to index 0 gives it hit-test priority, and removing and re-adding the
     * view puts it just below the topmost child in drawing order.
     */
    private fun makeFrontestView(sticker: Sticker) {
        // Change the sticker priority
        stickers.remove(sticker)
        stickers.add(0, sticker)

        // Update the sticker location
        (sticker as? View)?.let {
            removeView(it)
            addView(it)
        }
    }

    private fun removeSticker(sticker: Sticker) {
        removeView(sticker.view)
        stickers.remove(sticker)
    }

    /**
     * Joins the text of text stickers only, front to back, with ", ". For example, stickers "B"
     * (front) and "A" give "B, A", and no text stickers give an empty string.
     */
    fun getTextStickersToString(): String {
        var result = ""

        stickers.forEach {
            (it as? STTextView)?.let {
                if (result.isNotEmpty()) {
                    result += ", "
                }
                result += it.text
            }
        }

        return result
    }

    /**
     * // Text Align
     */
    private fun initTextAlignment() {
        stickerAlignment = StickerAlign.default
        updateAlignButtonIcon(stickerAlignment)
    }

    /**
     * Cycles to the next alignment and updates the editor gravity right away, so the preview
     * matches; the sticker gets the value only when editing ends.
     */
    private fun clickAlignButton() {
        val changeAlign = stickerAlignment.next

        updateAlignButtonIcon(changeAlign)
        editText.gravity = changeAlign.gravity
        stickerAlignment = changeAlign
    }

    private fun clickDoneButton() {
        Log.d("TEXT", "clickDoneButton")
        editText.clear()
    }

    /**
     * Unlike alignment, the chosen style is not reset after editing, so the next sticker starts
     * with it.
     */
    private fun clickTextStyleButton() {
        val changeStyle = textStickerStyle.next

        updateTextStyleButton(changeStyle)
        editText.style = changeStyle
        textStickerStyle = changeStyle
    }

    /**
     * The tint is applied only when showing, so a tintColor change takes effect the next time the
     * editor opens.
     */
    private fun setEditMode(isEditing: Boolean) {
        when (isEditing) {
            true -> {
                textEditBackgroundView.visibility = View.VISIBLE

                textAlignButton.visibility = View.VISIBLE
                textAlignButton.setColorFilter(tintColor)

                textStyleButton.visibility = View.VISIBLE
                textStyleButton.setColorFilter(tintColor)

                doneButton.visibility = View.VISIBLE
                doneButton.setTextColor(tintColor)

                editText.visibility = View.VISIBLE
            }
            false -> {
                textEditBackgroundView.visibility = View.INVISIBLE

                textAlignButton.visibility = View.INVISIBLE
                textStyleButton.visibility = View.INVISIBLE
                doneButton.visibility = View.INVISIBLE
                editText.visibility = View.INVISIBLE
            }
        }
    }

    private fun updateAlignButtonIcon(gravity: StickerAlign) {
        when (gravity) {
            StickerAlign.LEFT -> {
                textAlignButton.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.icon_text_align_left, null
                    )
                )
            }
            StickerAlign.CENTER -> {
                textAlignButton.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.icon_text_align_center, null
                    )
                )
            }
            StickerAlign.RIGHT -> {
                textAlignButton.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.icon_text_align_right, null
                    )
                )
            }
        }
    }

    private fun updateTextStyleButton(style: TextStickerStyle) {
        when (style) {
            TextStickerStyle.NORMAL -> {
                textStyleButton.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.icon_text_style_normal, null
                    )
                )
            }
            TextStickerStyle.REVERSE -> {
                textStyleButton.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.icon_text_style_reverse, null
                    )
                )
            }
        }
    }

    /**
     * Editing state is taken from the editor's visibility, which only setEditMode changes.
     */
    fun isTextEditing() = editText.visibility == View.VISIBLE

    /**
     * // STEditTextListner
     */
    override fun onEndEditText(text: String) {
        setEditMode(false)
        // The alignment must be read before initTextAlignment resets it to the default for the
        // next edit.
        val alignment = stickerAlignment.textAlignment
        initTextAlignment()

        // update exist text
        editingTextSticker?.let {
            val textSticker = it as? STTextView

            // A re-edited sticker is updated and made visible again, whatever the text, and then
            // returns early so that no second sticker is created.
            textSticker?.let {
                textSticker.text = text
                textSticker.visibility = View.VISIBLE
                textSticker.textAlignment = alignment
                textSticker.tintColor = tintColor
                textSticker.style = textStickerStyle

                editingTextSticker = null
                callback?.onEndEditing()

                return
            }
        }

        // With no sticker being re-edited, empty text creates nothing.
        if (text.isEmpty()) {
            callback?.onEndEditing()
            return
        }

        // create text sticker with text
        val textSticker = createTextSticker(text, editText.textSize, alignment)
        // The new sticker goes to index 0, so it gets hit-test priority over older stickers.
        stickers.add(0, textSticker)

        callback?.onEndEditing()
    }

    /**
     * Ignored while the editor is open. A hit on a text sticker hides it and reopens its text; a
     * miss or a non-text sticker opens an empty editor, which leads to a new sticker.
     */
    internal fun onSingleTapUp(e: MotionEvent) {
        if (isTextEditing()) {
            return
        }

        val tappedSticker = firstStickerOnPoint(e.x.toInt(), e.y.toInt())
        val textSticker = tappedSticker as? STTextView
        textSticker?.visibility = View.INVISIBLE
        editingTextSticker = textSticker

        showEditText(textSticker?.text)
    }

    fun showEditText(text: CharSequence?) {
        setEditMode(true)
        editText.setText(text, TextView.BufferType.EDITABLE)
        editText.requestFocus()
        // Puts the cursor after the last character; null text gives position 0.
        editText.setSelection(editText.text?.length ?: 0)

        editText.tintColor = tintColor
        editText.style = textStickerStyle
        // The background is the contrast of the tint at alpha 128 of 255, roughly half
        // transparent.
        textEditBackgroundView.setBackgroundColor(
            ColorUtils.setAlphaComponent(
                tintColor.contrastColor(), 128
            )
        )

        val inputMethodManager = context?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as? InputMethodManager
        // The soft keyboard is requested after focus so that it attaches to the editor.
        inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)

        callback?.onBeginEditing()
    }

    /**
     * Showing the remove button needs an active sticker; hiding is posted to the handler with zero
     * delay, so it runs after the current message instead of right away.
     */
    fun setMovingMode(isMoving: Boolean) {
        when (isMoving) {
            true -> {
                if (activeSticker != null) {
                    removeButton.visibility = View.VISIBLE
                }
            }
            false -> {
                val handler = Handler()
                handler.postDelayed(CanvasRunnable(this, 0), 0)
            }
        }
    }

    /**
     * // Guide line
     */
    internal fun showCenterXGuide() {
        if (centerXGuideView == null) {
            val guideView = View(context)

            guideView.id = generateViewId()
            guideView.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.stickerCanvasGuideline
                )
            )

            val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
            ).toInt()
            val params = ViewGroup.MarginLayoutParams(width, height)
            addView(guideView, params)

            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.connect(
                guideView.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP
            )
            constraintSet.connect(
                guideView.id, ConstraintSet.LEFT, this.id, ConstraintSet.LEFT
            )
            constraintSet.connect(
                guideView.id, ConstraintSet.RIGHT, this.id, ConstraintSet.RIGHT
            )
            constraintSet.connect(
                guideView.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(this)

            centerXGuideView = guideView

            guideView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        }

        centerXGuideView?.visibility = View.VISIBLE
    }

    internal fun showCenterYGuide() {
        if (centerYGuideView == null) {
            val guideView = View(context)

            guideView.id = generateViewId()
            guideView.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.stickerCanvasGuideline
                )
            )

            val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
            ).toInt()
            val params = ViewGroup.MarginLayoutParams(width, height)
            addView(guideView, params)

            val constraintSet = ConstraintSet()
            constraintSet.clone(this)

            constraintSet.connect(
                guideView.id, ConstraintSet.TOP, this.id, ConstraintSet.TOP
            )
            constraintSet.connect(
                guideView.id, ConstraintSet.LEFT, this.id, ConstraintSet.LEFT
            )
            constraintSet.connect(
                guideView.id, ConstraintSet.RIGHT, this.id, ConstraintSet.RIGHT
            )
            constraintSet.connect(
                guideView.id, ConstraintSet.BOTTOM, this.id, ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(this)

            centerYGuideView = guideView

            guideView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        }

        centerYGuideView?.visibility = View.VISIBLE
    }

    /**
     * Removing the view and clearing the field means the next show builds a fresh guide and
     * vibrates again.
     */
    internal fun hideCenterXGuide() {
        centerXGuideView?.visibility = View.GONE
        ((centerXGuideView?.parent) as? ViewGroup)?.let {
            it.removeView(centerXGuideView)
        }
        centerXGuideView = null
    }

    internal fun hideCenterYGuide() {
        centerYGuideView?.visibility = View.GONE
        ((centerYGuideView?.parent) as? ViewGroup)?.let {
            it.removeView(centerYGuideView)
        }
        centerYGuideView = null
    }

    /**
     * Has a side effect: each call also animates the remove button and active sticker towards the
     * overlapped or released state.
     */
    fun isOverlapRemoveButtonArea(e: MotionEvent): Boolean {
        val removeButtonArea = Rect(
            removeButton.x.toInt(),
            removeButton.y.toInt(),
            removeButton.x.toInt() + removeButton.width,
            removeButton.y.toInt() + removeButton.height
        )

        val result = removeButtonArea.contains(e.x.toInt(), e.y.toInt())
        animateRemoveButton(result)

        return result
    }

    /**
     * activeSticker is cleared before the shrink-back call, so only the button is restored and not
     * the removed view.
     */
    internal fun removeActiveSticker() {
        activeSticker?.let {
            removeSticker(it)
        }
        activeSticker = null

        animateRemoveButton(false)
    }

    /**
     * True from the start of an overlap animation until a posted CanvasRunnable clears the
     * scale-up flag.
     */
    fun isRemoveOverlap() = isAnimatingRemoveButtonScaleUp

    /**
     * Overlap shrinks the active sticker to 10% at 30% alpha and grows the button to 150%; release
     * restores both to 100% and full alpha. Each one runs for 200 ms.
     */
    private fun animateRemoveButton(isOverlap: Boolean) {
        when (isOverlap) {
            true -> {
                if (isAnimatingRemoveButtonScaleUp) {
                    return
                }

                isAnimatingRemoveButtonScaleUp = true

                // sticker animation
                activeSticker?.let {
                    it.view?.animate()
                        ?.scaleX(0.1f)
                        ?.scaleY(0.1f)
                        ?.alpha(0.3f)
                        ?.setDuration(200)
                        ?.start()
                }

                // remove button animation; once done, scaling down may run again
                removeButton.animate().scaleX(1.5f).scaleY(1.5f).setDuration(200)
                    .withStartAction(CanvasRunnable(this, 1))
                    .withEndAction(CanvasRunnable(this, 2)).start()
            }
            false -> {
                if (isAnimatingRemoveButtonScaleDown) {
                    return
                }

                isAnimatingRemoveButtonScaleDown = true

                // sticker animation
                activeSticker?.let {
                    it.view?.animate()
                        ?.scaleX(1f)
                        ?.scaleY(1f)
                        ?.alpha(1f)
                        ?.setDuration(200)
                        ?.start()
                }

                // remove button animation; once done, scaling up may run again
                removeButton.animate().scaleX(1f).scaleY(1f).setDuration(200)
                    .withEndAction(CanvasRunnable(this, 3)).start()
            }
        }
    }

    // Bodies of the canvas's button listeners and posted runnables (CanvasClickListener,
    // CanvasRunnable).
    companion object {
        @JvmStatic fun onDoneButtonClick(canvas: STCanvas, view: View) = canvas.clickDoneButton()
        @JvmStatic fun onAlignButtonClick(canvas: STCanvas, view: View) = canvas.clickAlignButton()
        @JvmStatic fun onTextStyleButtonClick(canvas: STCanvas, view: View) = canvas.clickTextStyleButton()
        @JvmStatic fun hideRemoveButton(canvas: STCanvas) { canvas.removeButton.visibility = View.INVISIBLE }
        @JvmStatic fun performRemoveButtonHaptic(canvas: STCanvas) { canvas.removeButton.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK) }
        @JvmStatic fun resetRemoveScaleDownFlag(canvas: STCanvas) { canvas.isAnimatingRemoveButtonScaleDown = false }
        @JvmStatic fun resetRemoveScaleUpFlag(canvas: STCanvas) { canvas.isAnimatingRemoveButtonScaleUp = false }
    }
}
