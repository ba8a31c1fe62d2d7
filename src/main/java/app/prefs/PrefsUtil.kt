package app.prefs

import android.content.Context

/** Delete preferences by name. */
object PrefsUtil {

  /** Deletes all data and file associated with preferences. */
  @JvmStatic
  fun deletePrefs(context: Context, name: String): Boolean = context.deleteSharedPreferences(name)
}
