/*
 * Sets both in init, so they apply however the view is created.
 */
package com.zenrenia.timestamp.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

// Text view of the stamp layouts that print date and time in one block; the lines sit close
// together without the font's extra padding.
class StampTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        includeFontPadding = false
        // The 0.9 multiplier shrinks each line's height, e.g. from 50 px to 45 px.
        setLineSpacing(0f, 0.9f)
    }
}
