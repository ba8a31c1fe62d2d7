// Stand-in for androidx.preference (not in the build's dependencies): the called members only.
package androidx.preference

import android.content.Context

open class ListPreference(context: Context) : Preference(context) {
    /**
     * Here the entry is a plain settable field, whereas androidx.preference derives it read-only
     * from the current value.
     */
    var entry: CharSequence? = null
}
