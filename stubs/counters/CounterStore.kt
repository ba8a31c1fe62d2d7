// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package counters

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

class CounterStore {
    fun findKey(prefs: MutablePreferences, tag: String): Preferences.Key<*>? =
        prefs.asMap().entries.firstOrNull { (it.value as? Set<*>)?.contains(tag) == true }?.key

    @Suppress("UNCHECKED_CAST")
    fun removeTag(prefs: MutablePreferences, tag: String) {
        val key = findKey(prefs, tag) as Preferences.Key<Set<String>>? ?: return
        prefs[key] = (prefs[key] ?: emptySet()) - tag
    }

    companion object {
        val lastValueKey = stringPreferencesKey("last_value")
        val countKey = longPreferencesKey("count")
    }
}
