/*
 * Window insets listener that gives the view a top padding equal to the system bars' top inset and
 * keeps its other padding.
 */
package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

// Window insets of the settings tab (kind 20): the scroll view keeps clear of the status bar.
class InsetsListenerDispatch(val target: Any, val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(view.paddingLeft, bars.top, view.paddingRight, view.paddingBottom)
        // Returned unconsumed, so child views still receive the same insets.
        return insets
    }
}
