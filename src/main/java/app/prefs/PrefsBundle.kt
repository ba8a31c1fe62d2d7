package app.prefs

import android.content.SharedPreferences

/**
 * A [SharedPreferences] file with a set of its keys; the set may be null.
 */
class PrefsBundle(@JvmField val prefs: SharedPreferences, @JvmField val keys: Set<*>?)
