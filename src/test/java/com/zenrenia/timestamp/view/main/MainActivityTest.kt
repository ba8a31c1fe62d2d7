/*
 * Covers MainActivity's start-up routing and its two-tab navigation. Without the onboarding flag
 * it starts OnboardingActivity and finishes. With the flag, the bottom navigation selects
 * view-pager pages. A new intent from the editor refreshes the albums fragment and runs a Play
 * review, whose end is stored as REVIEW_WRITTEN_TIME.
 */
package com.zenrenia.timestamp.view.main

import android.content.Intent
import android.os.Looper
import app.albums.AlbumsFragment
import app.albums.SettingsFragment
import com.google.android.play.core.review.testing.FakeReviewManager
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun freshInstallOpensTheOnboarding() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Every started intent is drained into a list because onboarding need not be the first one
        // started; the list is printed if the assertion fails.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), OnboardingActivity::class.java.name in started)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tabsSwitchAndTheEditorReturnRefreshesTheAlbums() {
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(0, activity.mainViewPager.currentItem)
        // Page 0's fragment is kept here so that its refresh can be checked later.
        val albums = activity.mainFragmentAdapter.fragmentsByPosition[0] as AlbumsFragment
        assertEquals(R.id.navigation_albums, activity.mainNavigation.selectedItemId)

        activity.mainNavigation.selectedItemId = R.id.navigation_settings
        // Idling lets any posted page change run before currentItem is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.mainViewPager.currentItem)
        assertTrue(activity.mainFragmentAdapter.fragmentsByPosition[1] is SettingsFragment)

        // The editor's return after a saved photo refreshes the albums and asks for a Play review,
        // whose end is recorded.
        assertFalse(albums.isRefreshing)
        // FakeReviewManager completes the review flow without UI; it is set before the new intent
        // so that the flow uses it.
        activity.reviewManager = FakeReviewManager(activity)
        // newIntent delivers the intent through onNewIntent; caller=EditorActivity marks the
        // editor's return.
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra("caller", "EditorActivity"))
        assertTrue(albums.isRefreshing)
        shadowOf(Looper.getMainLooper()).idle()
        // The time is stored in seconds; being within 60 s of now shows this flow wrote it.
        val written = PreferenceStore.preferences().getInt("REVIEW_WRITTEN_TIME", 0)
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - written) < 60)
    }
}
