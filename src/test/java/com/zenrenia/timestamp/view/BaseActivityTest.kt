/*
 * Tests BaseActivity's lifecycle bookkeeping and its launch helper. Resuming stores the class name
 * in TSApp.currentActivityName and sets the Firebase Analytics screen, logEvent adds to the
 * analytics event list, and pausing moves the name to TSApp.lastActivityName. A request code given
 * to launchActivity makes the start one that expects a result.
 */
package com.zenrenia.timestamp.view

import com.google.firebase.analytics.FirebaseAnalytics
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.library.jalmenix.JalmeNixPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun resumingRecordsTheScreen() {
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(BaseActivity::class.java.name, TSApp.currentActivityName)
        // The analytics screen is the simple class name, while TSApp keeps the fully qualified
        // one.
        assertEquals("BaseActivity", FirebaseAnalytics.getInstance(activity).currentScreen)

        activity.logEvent("subscribe_screen_entered")
        // analytics() exposes the recorded events as pairs whose first element is the event name.
        assertEquals("subscribe_screen_entered", activity.analytics().events.last().first)

        controller.pause()
        assertEquals(BaseActivity::class.java.name, TSApp.lastActivityName)
    }

    @Test
    fun launchWithARequestCodeStartsForResult() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // With a request code given, the start appears among the activities started for a result,
        // carrying that code.
        BaseActivity.launchActivity(activity, JalmeNixPermissionActivity::class.java, null, 12)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(12, started.requestCode)
        assertEquals(JalmeNixPermissionActivity::class.java.name, started.intent.component?.className)
    }
}
