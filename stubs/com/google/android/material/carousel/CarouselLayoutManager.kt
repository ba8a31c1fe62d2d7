// Stand-in for Material's carousel (newer than the served material 1.4.0): the carousel layout manager.
package com.google.android.material.carousel

import androidx.recyclerview.widget.RecyclerView

/**
 * Places no items, unlike Material's carousel.
 */
open class CarouselLayoutManager : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
}
