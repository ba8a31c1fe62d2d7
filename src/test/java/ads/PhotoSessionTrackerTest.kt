package ads

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore

/** The photo session history: the current session is filed under its 4 AM day key. */
@RunWith(RobolectricTestRunner::class)
class PhotoSessionTrackerTest {

    @Test
    fun savesCurrentSession() {
        val now = System.currentTimeMillis()
        PreferenceStore.preferences().edit().putLong("CURRENT_SESSION_START_TIME", now)
            .putInt("CURRENT_SESSION_PHOTO_COUNT", 3).putLong("LAST_PHOTO_TIME", now).commit()
        PhotoSessionTracker.saveCurrentSession()
        val today = PhotoSessionTracker.getHistory().single()
        assertEquals(InterstitialAdController.formatDayKey(now), today.date)
        assertEquals(3, today.sessions.single().photoCount)
    }
}
