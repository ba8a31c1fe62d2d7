/*
 * A TextView that acts as a Sticker: it shows text in the same NORMAL and REVERSE styles as the
 * editing field and resizes through its font size. baseSize reports the current text size, and
 * scaling sets the size in pixels to origin times scale. Move, rotation, handling and center
 * behavior come from the Sticker defaults. Changing tintColor or style restyles the view at once,
 * while draw refreshes the REVERSE corner radius and padding from the current height and text
 * size.
 */
package com.zenrenia.sticker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.zenrenia.sticker.R
import com.zenrenia.sticker.Sticker
import com.zenrenia.sticker.StickerAlign
import com.zenrenia.sticker.TextStickerStyle
import com.zenrenia.sticker.extension.contrastColor

import kotlin.math.min

class STTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    TextView(context, attrs), Sticker {

    var tintColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidateStyle()
        }
    
    var angle: Float = 0F
    
    /**
     * Returns this instance so Sticker code can act on the view itself.
     */
    override var view: View = this
    
    override val baseSize: Float
        get() = textSize
    
    /**
     * Starts from the Sticker default alignment and can be overwritten per instance.
     */
    override var alignment: StickerAlign = super.alignment
    
    override fun onMove(moveX: Float, moveY: Float, centerX: Float?, centerY: Float?) {
        super.onMove(moveX, moveY, centerX, centerY)
    }
    
    override fun onScale(origin: Float, scale: Float) {
        super.onScale(origin, scale)
        // COMPLEX_UNIT_PX keeps the size in raw pixels, so origin 40 and scale 1.5 give 60px text.
        // The NORMAL shadow radius from invalidateStyle is not recomputed here.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, origin * scale)
    }
    
    override fun onBeginHandling() {
        super.onBeginHandling()
    }
    
    override fun onEndHandling() {
        super.onEndHandling()
    }
    
    override fun onRotation(rotationX: Float, rotationY: Float) {
        super.onRotation(rotationX, rotationY)
    }
    
    override val centerX: Float
        get() = super.centerX
    
    override val centerY: Float
        get() = super.centerY
    
    var style: TextStickerStyle? = null
        set(value) {
            field = value
            invalidateStyle()
        }

    private fun invalidateStyle() {
        when (style) {
            TextStickerStyle.NORMAL -> {
                // The shadow uses the contrast color at alpha 64 out of 255, about a quarter
                // opacity.
                val color = ColorUtils.setAlphaComponent(tintColor.contrastColor(), 64)
                // The blur is one eighth of the text size, capped at 25, so 80px text gives 10 and
                // 240px text gives 25. Zero offsets spread it evenly around the glyphs.
                setShadowLayer(
                    min(textSize / 8, 25F),
                    0F,
                    0F,
                    color
                )
                setTextColor(tintColor)
                background = null
            }

            TextStickerStyle.REVERSE -> {
                // A zero radius removes the NORMAL shadow before the filled background takes over.
                setShadowLayer(0F, 0F, 0F, ContextCompat.getColor(context, R.color.stickerCanvasTextShadow))
                setBackgroundResource(R.drawable.rounded_corner_4dp)
                setTextColor(tintColor.contrastColor())
                val gradientDrawable = background.mutate() as GradientDrawable
                gradientDrawable.setColor(tintColor)
                // Height is 0 before the first layout, so draw later fixes the radius to a quarter
                // of the real height.
                gradientDrawable.cornerRadius = (height / 4).toFloat()
            }

            else -> {
                // A null style only drops the background and leaves the text color and shadow as
                // they were.
                background = null
            }
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (style == TextStickerStyle.REVERSE) {
            val gradientDrawable = background as? GradientDrawable
            gradientDrawable?.cornerRadius = (height / 4).toFloat()

            // The padding on every side is a quarter of the text size, so 60px text gives 15px.
            val padding = (textSize / 4).toInt()
            setPadding(padding, padding, padding, padding)
        }
    }
}
