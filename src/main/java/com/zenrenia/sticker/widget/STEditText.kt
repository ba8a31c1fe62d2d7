/*
 * An EditText for typing sticker text whose look follows a TextStickerStyle and a tint color, and
 * setting either property restyles the view at once. NORMAL draws tinted text with no background,
 * while REVERSE fills a rounded drawable with the tint and uses its contrast color for text and
 * hint. draw keeps the REVERSE corner radius and padding in step with the current height and text
 * size. A watcher shows the hint only while the text is empty, and a back key release hides the
 * keyboard and the view, then hands the text to editTextListner.
 */
package com.zenrenia.sticker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat

import com.zenrenia.sticker.R
import com.zenrenia.sticker.TextStickerStyle
import com.zenrenia.sticker.extension.contrastColor

class STEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    EditText(context, attrs) {

    var style: TextStickerStyle? = null
        set(value) {
            field = value
            invalidateStyle()
        }
    
    var tintColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidateStyle()
        }
    
    init {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The hint is set only for a non-null, empty sequence, and any other text clears
                // it, so the hint never sits beside typed text.
                if (null != s && s.isEmpty()) {
                    setHint(R.string.type_here)
                } else {
                    hint = ""
                }
            }
        })
    }

    private fun invalidateStyle() {
        when (style) {
            TextStickerStyle.NORMAL -> {
                setTextColor(tintColor)
                setHintTextColor(ContextCompat.getColor(context, R.color.stickerCanvasEditTextHint))
                background = null
            }

            TextStickerStyle.REVERSE -> {
                setBackgroundResource(R.drawable.rounded_corner_4dp)
                setTextColor(tintColor.contrastColor())
                setHintTextColor(tintColor.contrastColor())
                // mutate gives this view its own drawable state, so recoloring doesn't change
                // other users of rounded_corner_4dp. The cast expects the resource to inflate as a
                // GradientDrawable.
                val gradientDrawable = background.mutate() as GradientDrawable
                gradientDrawable.setColor(tintColor)
                // Height is 0 before the first layout, so the radius stays 0 until draw recomputes
                // it. For example, a height of 80 gives a radius of 20.
                gradientDrawable.cornerRadius = (height / 4).toFloat()
            }

            else -> {
                // A null style only drops the background, so text and hint colors keep whatever
                // was set before.
                background = null
            }
        }
    }
    
    var editTextListner: STEditTextListner? = null
    
    fun clear() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        // INVISIBLE keeps the layout space the field took, unlike GONE.
        visibility = View.INVISIBLE
        editTextListner?.onEndEditText(text.toString())
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (style == TextStickerStyle.REVERSE) {
            val gradientDrawable = background as? GradientDrawable
            gradientDrawable?.cornerRadius = (height / 4).toFloat()

            // Padding tracks text size, so 48px text gives 12px on every side.
            val padding = (textSize / 4).toInt()
            setPadding(padding, padding, padding, padding)
        }
    }
    
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up of back triggers clear, so one press ends editing once. The event still
        // goes to super, so it is not consumed here.
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            clear()
        }
        return super.onKeyPreIme(keyCode, event)
    }
    
    interface STEditTextListner {
        fun onEndEditText(text: String)
    }
}
