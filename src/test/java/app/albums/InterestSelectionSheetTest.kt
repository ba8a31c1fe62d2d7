/*
 * Opens the settings screen in a plain AppCompatActivity, taps the interests row to bring up the
 * selection sheet, toggles options by index and confirms. The tests then read what PreferenceStore
 * holds, what went to analytics and the ad SDK, and what the row displays afterward.
 */
package app.albums

import adrop.AdropUserData
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenrenia.timestamp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class InterestSelectionSheetTest {

    /**
     * commitNow makes the fragment's binding ready before the row is clicked; the idle lets the
     * sheet's own transaction run so it can be found by tag.
     */
    private fun openSheet(): Pair<SettingsFragment, InterestSelectionSheet> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.binding!!.itemInterests.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("InterestSelectionBottomSheet")
        return fragment to sheet as InterestSelectionSheet
    }

    /**
     * The idle lets the dismissal and the row update finish before the caller asserts.
     */
    private fun confirm(sheet: InterestSelectionSheet) {
        sheet.requireView().findViewById<View>(R.id.confirmButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sheetSavesTheChosenInterestsAndTheRowShowsThem() {
        val (fragment, sheet) = openSheet()
        // Options 0 and 3 give "diet,work": stored and reported without spaces, while the row
        // shows the words capitalised and joined by ", ".
        sheet.optionViews[0].performClick()
        sheet.optionViews[3].performClick()
        confirm(sheet)
        assertEquals("diet,work", PreferenceStore.interests())
        // Reported: the analytics user property and the ad SDK's custom property.
        assertEquals("diet,work", FirebaseAnalytics.getInstance(fragment.requireContext()).userProperties["interests"])
        assertEquals("diet,work", AdropUserData.getCustomProperties().getString("interests"))
        val value = fragment.binding!!.itemInterests.findViewById<TextView>(R.id.settingValue)
        assertEquals("Diet, Work", value.text.toString())
    }

    @Test
    fun sheetSavesUnknownWhenNoneIsChosen() {
        // A stored interest before opening means the sheet starts from it; after the click nothing
        // is chosen, which is saved as "unknown" and shown as "Not set".
        PreferenceStore.putString("USER_INTERESTS", "study")
        val (fragment, sheet) = openSheet()
        sheet.optionViews[2].performClick()
        confirm(sheet)
        assertEquals("unknown", PreferenceStore.interests())
        assertEquals("Not set", fragment.binding!!.itemInterests.findViewById<TextView>(R.id.settingValue).text.toString())
    }
}
