// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package summary

import androidx.preference.Preference

interface SummarySource {
    fun provideSummary(preference: Preference): CharSequence?
}
