// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package preferences

import androidx.preference.Preference

interface SummaryProvider {
    fun getSummary(preference: Preference): CharSequence?
}
