/*
 * Wraps one SharedPreferences file behind many accessor names. Each companion accessor opens the
 * file through TSApp.instance, so the application must exist before any call. The instance methods
 * forward to the companion accessors.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.zenrenia.timestamp.TSApp

// The app's settings: one SharedPreferences file, read and written through the companion.
class PreferenceStore() {

    var value: String = ""
    /**
     * Set only by the context constructor; on an instance made with the no-argument constructor,
     * reading it throws.
     */
    lateinit var preferences: SharedPreferences

    constructor(context: Context) : this() {
        // The file name matches the platform's default preferences name, so it holds the same
        // values as a preference screen would.
        preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    val interests: String get() = getUserInterests()

    // The stamp layout key ("STAMP_TYPE"); empty until a layout is chosen.
    var kind: String
        get() = stampFontKey()
        set(value) = putString("STAMP_TYPE", value)

    /**
     * A missing key reads as an empty string.
     */
    fun stampFontKey(): String = preferences().getString("STAMP_TYPE", "") ?: ""

    fun sharedPreferences(): SharedPreferences = preferences()

    fun putBoolean(key: String, value: Boolean) = Companion.putBoolean(key, value)

    fun putString(key: String, value: String) = Companion.putString(key, value)

    /**
     * The argument order is value first, then key, unlike the other putters.
     */
    fun putInt(value: Int, key: String) = preferences().edit().putInt(key, value).apply()

    fun getUserInterests(): String = interests()

    companion object {
        // Builds a new store on every call; the platform caches SharedPreferences by name, so each
        // call returns the same object.
        fun preferences(): SharedPreferences = PreferenceStore(TSApp.instance).preferences

        fun getPreferences(): SharedPreferences = preferences()

        fun getPrefs(): SharedPreferences = preferences()

        fun sharedPreferences(): SharedPreferences = preferences()

        // apply() updates memory at once and writes to disk in the background, so a read straight
        // afterwards sees the new value.
        fun putString(key: String, value: String) = preferences().edit().putString(key, value).apply()

        fun putBoolean(key: String, value: Boolean) = preferences().edit().putBoolean(key, value).apply()

        fun put(key: String, value: Boolean) = putBoolean(key, value)

        fun interests(): String = preferences().getString("USER_INTERESTS", "") ?: ""

        // Photos taken in the session that started at CURRENT_SESSION_START_TIME.
        fun currentSessionPhotoCount(): Int = preferences().getInt("CURRENT_SESSION_PHOTO_COUNT", 0)
    }
}
