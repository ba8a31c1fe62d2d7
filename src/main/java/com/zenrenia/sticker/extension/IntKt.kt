/*
 * Converts density-independent pixels to pixels using the display metrics of the given resources.
 */
package com.zenrenia.sticker.extension

import android.content.res.Resources
import android.util.TypedValue

/**
 * For example, 16 dp at density 2.0 gives 32 px.
 */
fun Int.DPtoPX(resources: Resources): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    resources.displayMetrics
)

fun Resources.DPtoPX(dp: Float): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp,
    this.displayMetrics
)
