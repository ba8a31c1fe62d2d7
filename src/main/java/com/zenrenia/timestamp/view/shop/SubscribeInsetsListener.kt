/*
 * Pads the subscribe screen against the system bars each time insets are dispatched. Both buttons'
 * top margins grow by the top inset, and the bottom container's padding grows by the bottom inset.
 */
package com.zenrenia.timestamp.view.shop

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

// Window insets of the subscribe screen: the close and restore buttons move below the status bar,
// the bottom container's content above the navigation bar.
class SubscribeInsetsListener(
    val closeButton: View,
    val restoreButton: View,
    val activity: Activity,
    val bottomContainer: View
) : OnApplyWindowInsetsListener {
    /**
     * Captured once at construction, so each pass adds to the layout's own values instead of
     * stacking: a 16 px margin with a 24 px status bar stays 40 px on every pass.
     */
    private val closeTop = (closeButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin
    private val restoreTop = (restoreButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin
    private val bottomPadding = bottomContainer.paddingBottom

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        closeButton.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = closeTop + bars.top }
        restoreButton.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = restoreTop + bars.top }
        bottomContainer.updatePadding(bottom = bottomPadding + bars.bottom)
        // Returned unconsumed so that other views still see the insets.
        return insets
    }
}
