/*
 * Reacts to changes in a view's bounds for one of several target objects, with index choosing how
 * target is cast and handled. Each branch compares the new bounds with the old ones and mostly
 * acts only when something changed. Depending on the branch, it repositions a popup, switches a
 * compact mode, posts a carousel action, re-measures an ad view, resizes ad content or rebuilds
 * grid spacing. Any index outside 0 to 5 is passed to LayoutObserver. The listener keeps no state
 * of its own; all state lives in the target.
 */
package app.layout2

import android.graphics.Rect
import android.support.v4.media.session.dpToPx
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import adlayout.NativeAdLayout
import app.albums.AlbumsFragment
import app.dispatch2.ActionRunnable
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.carousel.CarouselLayoutManager
import com.kakao.adfit.layout.LayoutObserver
import fenrenia.GridSpacingDecoration

/**
 * target must have the type that index expects, or the cast in onLayoutChange throws
 * ClassCastException.
 */
class LayoutChangeListener(val target: Any, val index: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when(index) {
            0 -> {
                (target as TrackSelectionDialogView).let {
                    val padding = it.margin
                    val popup = it.popupWindow
                    // Only size changes matter here; a move that keeps the same width and height
                    // leaves the popup where it is.
                    val widthChanged = (right - left) != (oldRight - oldLeft)
                    val heightChanged = (bottom - top) != (oldBottom - oldTop)
                    if (widthChanged || heightChanged) {
                        if (popup.isShowing) {
                            it.repositionPopup()
                            // This places the popup right-aligned above the anchor. With anchor
                            // width 500, popup width 200 and margin 16, x is 284; with popup
                            // height 100, y is -116. Passing -1 for width and height keeps the
                            // popup's current size.
                            val xOffset = it.width - popup.width - padding
                            val yOffset = -popup.height - padding
                            popup.update(v, xOffset, yOffset, -1, -1)
                        }
                    }
                }
            }
            1 -> {
                (target as OverflowControls).let {
                    val container = it.container

                    // This is the space inside the container's padding; a 400-wide container with
                    // 10 padding on each side leaves 380.
                    val availW = container.width - container.paddingLeft - container.paddingRight
                    val availH = container.height - container.paddingBottom - container.paddingTop

                    val v0 = it.startView

                    var v0ContentW = 0
                    if (v0 != null) {
                        v0ContentW = v0.paddingLeft + v0.paddingRight
                    }
                    // v0ChildContentW is the width extentOf reports for startView, less that
                    // view's horizontal padding. v0H is its height plus vertical margins, less
                    // vertical padding. A null startView contributes 0 for both paddings.
                    val v0W = OverflowControls.extentOf(v0)
                    val v0ChildContentW = v0W - v0ContentW
                    var v0ContentH = 0
                    if (v0 != null) {
                        v0ContentH = v0.height
                        val lp = v0.layoutParams
                        if (lp is ViewGroup.MarginLayoutParams) {
                            v0ContentH += lp.topMargin + lp.bottomMargin
                        }
                    }
                    var v0PadH = 0
                    if (v0 != null) {
                        v0PadH = v0.paddingTop + v0.paddingBottom
                    }
                    val v0H = v0ContentH - v0PadH

                    val v1 = it.leadingView
                    val v2 = it.trailingView

                    val v1W = OverflowControls.extentOf(v1)
                    val v2W = OverflowControls.extentOf(v2)
                    val v1v2W = v1W + v2W

                    var v3ContentW = 0
                    val v3 = it.endView
                    if (v3 != null) {
                        v3ContentW = v3.height
                        val lp = v3.layoutParams
                        if (lp is ViewGroup.MarginLayoutParams) {
                            v3ContentW += lp.topMargin + lp.bottomMargin
                        }
                    }
                    // The wide layout needs room for the start view and for the leading plus
                    // trailing views, and enough height for the stacked views. If either test
                    // fails, the controls go compact.
                    val l = availW > maxOf(v0ChildContentW, v1v2W)
                    val t = availH > v3ContentW + v3ContentW + v0H

                    val isCompact = (l && t).not()
                    val compactChanged = isCompact != it.compact
                    // Work is posted only when compact flips, so repeated layouts in the same mode
                    // queue nothing. post defers the runnable until after this layout callback
                    // returns.
                    if (compactChanged) {
                        it.compact = isCompact
                        v.post(LayoutRunnable(it, 1))
                    }
                    // In wide mode, a width change alone also posts a second runnable, even when
                    // the mode did not flip.
                    if (isCompact.not() && (right - left) != (oldRight - oldLeft)) {
                        v.post(LayoutRunnable(it, 2))
                    }
                }
            }
            2 -> {
                val layoutManager = target as CarouselLayoutManager
                // Any change in width or height queues action 13 on the carousel's layout manager;
                // a move without a resize does nothing.
                if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
                    v.post(ActionRunnable(layoutManager, 13))
                }
            }
            3 -> {
                (target as NativeAdView).let { nativeAdView ->
                    val w = right - left
                    val h = bottom - top
                    val ow = oldRight - oldLeft
                    val oh = oldBottom - oldTop
                    if (w != ow || h != oh) {
                        // EXACTLY specs force the ad view to the new size, and layout places it at
                        // the parent's top-left. A 320 by 50 frame is measured and laid out as
                        // exactly 320 by 50.
                        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
                        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                        nativeAdView.measure(widthMeasureSpec, heightMeasureSpec)
                        nativeAdView.layout(0, 0, w, h)
                    }
                }
            }
            4 -> {
                (target as NativeAdLayout).let { nativeAdLayout ->
                    val view = nativeAdLayout.contentView
                    val nativeAdIconView = nativeAdLayout.iconView
                    // While the icon is visible, the drawable is fitted to the icon's drawing
                    // rectangle on every layout pass before it is attached.
                    if (nativeAdIconView.visibility == View.VISIBLE) {
                        val drawable = nativeAdLayout.drawable
                        if (drawable != null) {
                            val rect = Rect()
                            nativeAdIconView.getDrawingRect(rect)
                            drawable.bounds = rect
                            drawable.attachTo(nativeAdIconView, null)
                        }
                    }
                    val lp = nativeAdLayout.wrapper.layoutParams as FrameLayout.LayoutParams
                    // The sizes include the wrapper's margins, so a 300-wide frame with margins of
                    // 8 on each side gives layoutWidth 316.
                    val layoutWidth = right - left + lp.rightMargin + lp.leftMargin
                    val layoutHeight = bottom - top + lp.topMargin + lp.bottomMargin
                    val layoutMode = nativeAdLayout.layoutMode
                    // Content is resized only in layout mode 1 with a wrap-content width.
                    if (layoutMode == 1 && nativeAdLayout.layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        var updated = false
                        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
                        if (nativeAdLayout.layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                            val contentWidth = view.measuredWidth
                            if (contentWidth != layoutWidth) {
                                val parentWidth = nativeAdLayout.measuredWidth
                                val maxWidth = minOf(nativeAdLayout.maxWidth, parentWidth - nativeAdLayout.sidePadding * 2)
                                // Example: maxWidth 600, parent 400, sidePadding 16 gives 368;
                                // with layoutWidth 316 the width becomes 316, the smaller of the
                                // two.
                                val calculatedWidth = minOf(layoutWidth, maxWidth)
                                layoutParams.width = calculatedWidth
                                updated = true
                            }
                        }
                        val contentHeight = view.measuredHeight
                        // Height is only ever raised to the laid-out height, never shrunk.
                        if (contentHeight < layoutHeight) {
                            layoutParams.height = layoutHeight
                            updated = true
                        }
                        // Assigning layoutParams requests a new layout, so it happens only when a
                        // dimension actually changed.
                        if (updated) {
                            view.layoutParams = layoutParams
                        }
                    }
                }
            }
            5 -> {
                (target as AlbumsFragment).let {
                    val adContainer = it.adContainer
                    val height = adContainer.height
                    // Once the container reaches a height of 150, this listener detaches itself.
                    // The decoration below is still rebuilt for that height in the same call.
                    if (height == 150) {
                        it.adContainer.removeOnLayoutChangeListener(it.adLayoutChangeListener)
                    }
                    // requestCount is read through the class rather than an instance and holds the
                    // last container height a decoration was built for. An equal height skips the
                    // rebuild.
                    if (AlbumsFragment.requestCount != height) {
                        AlbumsFragment.requestCount = height
                        val itemDecoration = it.itemDecoration
                        // The old decoration is removed before the new one is added so spacing is
                        // not applied twice; requestLayout then applies the new offsets.
                        it.recyclerView.removeItemDecoration(itemDecoration)
                        val spanCount = it.spanCount
                        val bottomSpace = 0.5f.dpToPx()
                        val gridSpacingDecoration2 = GridSpacingDecoration(bottomSpace, spanCount, height)
                        it.itemDecoration = gridSpacingDecoration2
                        it.recyclerView.addItemDecoration(gridSpacingDecoration2)
                        it.recyclerView.requestLayout()
                    }
                }
            }
            else -> {
                // Every other index hands the full set of old and new bounds to LayoutObserver
                // unchanged.
                LayoutObserver.handleLayoutChange(target as LayoutObserver, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
        }

    }
}
