// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package db

import android.widget.AutoCompleteTextView

class DropdownController(@JvmField val autoCompleteView: AutoCompleteTextView) {
    @JvmField var popupShown = false

    fun setExpanded(expanded: Boolean) {}
}
