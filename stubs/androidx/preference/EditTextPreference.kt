// Stand-in for androidx.preference (not in the build's dependencies): the called members only.
package androidx.preference

import android.content.Context

open class EditTextPreference(context: Context) : Preference(context) {
    /**
     * Setting text here only stores it, whereas androidx.preference also persists it.
     */
    var text: String? = null
}
