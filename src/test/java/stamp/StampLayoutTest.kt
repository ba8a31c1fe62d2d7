/*
 * Checks StampLayout's list of layouts and what each layout produces. Without premium, only the
 * first 7 of 26 layouts are free, and the premium flag lifts every restriction. Each layout type
 * gives its own labels and sizes for a fixed date.
 */
package stamp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class StampLayoutTest {

    @Test
    fun freeUsersGetTheFirstSevenLayouts() {
        val restricted = StampLayout.all.map { it.isRestricted }
        // 7 free plus 19 restricted means the list must hold exactly 26 layouts, in this order.
        assertEquals(List(7) { false } + List(19) { true }, restricted)
    }

    @Test
    fun premiumUnlocksEveryLayout() {
        PreferenceStore.putBoolean("IS_PREMIUM_USER", true)
        assertTrue(StampLayout.all.none { it.isRestricted })
    }

    @Test
    fun labelsAndSizesFollowTheLayout() {
        // Only the fields set here, down to minutes, appear in the checked labels; seconds are
        // left from the current time.
        val date = Calendar.getInstance().apply { set(2024, Calendar.MAY, 1, 14, 5) }.time
        assertEquals(Triple("", "2024\nMAY 1ST", "14:05"), StampLayout(LayoutType.Big).buildLabels(date))
        assertEquals(Triple("2024", "2024.05.01", "14:05"), StampLayout(LayoutType.Anniversary).buildLabels(date))
        assertEquals(Triple(54f, 54f, 54f), StampLayout(LayoutType.Big).getDimensions())
        assertFalse(StampLayout(LayoutType.Retro).supportsDates())
        assertEquals(LayoutType.Film, StampLayout.fromName("film").font)
    }
}
