/*
 * A horizontal RecyclerView that snaps items into place. Construction installs a
 * LinearLayoutManager, attaches a CarouselSnapHelper, and registers a scroll listener and a
 * global-layout listener. Smooth scrolling reuses one LinearSmoothScroller. A snap listener set on
 * this view is passed on to the helper.
 */
package com.zenrenia.timestamp.library.carousel

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import carousel.CarouselListener
import app.ui.CarouselScrollListener
import carousel.CarouselSnapHelper
import carousel.SnapListener
import carousel.SnapPosition

import app.dispatch.LayoutWatcher

class CarouselRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : RecyclerView(context, attrs) {

    companion object {
        const val defaultValue = 0
    }

    val minScale = 0.2f
    val maxScale = 0.4f

    private val snapHelper = CarouselSnapHelper()

    init {
        val snapPosition = SnapPosition.CENTER
        setLayoutManager(LinearLayoutManager(context, HORIZONTAL, false))
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(CarouselScrollListener(this))
        // 초기 레이아웃 설정
        viewTreeObserver.addOnGlobalLayoutListener(LayoutWatcher(this, 6))
    }

    private val smoothScroller = LinearSmoothScroller(context)

    /**
     * Retargets the single shared scroller instead of creating a new one; if no layout manager is
     * set, the call does nothing.
     */
    override fun smoothScrollToPosition(position: Int) {
        val scroller = smoothScroller
        scroller.targetPosition = position
        layoutManager?.startSmoothScroll(scroller)
    }

    /**
     * The setter also hands the listener to the snap helper, so both hold the same reference;
     * assigning null clears it on the helper too.
     */
    var snapListener: SnapListener? = null
        set(value) {
            field = value
            snapHelper.listener = value
        }

    var carouselThreshold = 1

    var carouselListener: CarouselListener? = null
}
