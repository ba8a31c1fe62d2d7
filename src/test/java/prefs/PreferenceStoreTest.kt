/*
 * Writes settings through TSApp's several preference handles and reads them back through
 * PreferenceStore. Each key must therefore land in the same stored preferences, whichever name
 * writes it.
 */
package prefs

import com.zenrenia.timestamp.TSApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {

    @Test
    fun aValueWrittenThroughOneNameIsReadThroughTheOthers() {
        TSApp.preferences.putString("USER_INTERESTS", "diet,study")
        assertEquals("diet,study", PreferenceStore.interests())
        assertEquals("diet,study", TSApp.preferenceStore.interests)

        TSApp.prefs.kind = "film"
        assertEquals("film", PreferenceStore.sharedPreferences().getString("STAMP_TYPE", null))
        // This putInt takes the value first and the key second.
        TSApp.preferences.putInt(-16777216, "STAMP_COLOR")
        assertEquals(-16777216, PreferenceStore.preferences().getInt("STAMP_COLOR", -1))
    }
}
