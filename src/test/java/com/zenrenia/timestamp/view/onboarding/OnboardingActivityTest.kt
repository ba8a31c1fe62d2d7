/*
 * Drives the onboarding screen step by step through its single action button: an interest choice,
 * a camera permission request, a media permission request that is denied first, the paywall, and
 * the move to the main screen. Each step is checked where its effect lands: the preference store,
 * the recorded analytics, the shadow activity's permission requests and started intents.
 */
package com.zenrenia.timestamp.view.onboarding

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.main.MainActivity
import com.zenrenia.timestamp.view.shop.SubscribeActivity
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
class OnboardingActivityTest {

    @Test
    fun walksThroughTheStepsToTheMainScreen() {
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val activity = controller.get()
        val button = activity.findViewById<TextView>(R.id.actionButton)
        // On the first step, a back press is expected to leave the activity running rather than
        // finish it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        button.performClick()
        // Clicking the option at index 1 is what the later checks expect to have been saved as
        // "exercise", both in preferences and as the analytics user property.
        activity.findViewById<ViewGroup>(R.id.segmentationOptionsContainer).getChildAt(1).performClick()
        button.performClick()
        assertEquals("exercise", PreferenceStore.interests())
        val analytics = FirebaseAnalytics.getInstance(activity)
        assertEquals("exercise", analytics.userProperties["interests"])
        assertTrue(analytics.events.any { it.first == "onboarding_segmentation_completed" })

        button.performClick()
        assertEquals(10001, shadowOf(activity).lastRequestedPermission.requestCode)
        // The grant has to be held by the shadow application itself, because delivering the result
        // callback alone would leave later permission checks seeing it as denied.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(10001, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))

        button.performClick()
        assertEquals(10002, shadowOf(activity).lastRequestedPermission.requestCode)
        // The media permission is denied, so the button switches to opening the app's system
        // settings page.
        activity.onRequestPermissionsResult(10002, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.permission_goto_settings), button.text)
        button.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Coming back from settings is modelled as a pause and a resume. With the permission now
        // granted, the resume is expected to start the paywall for a result.
        controller.pause().resume()
        val paywall = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SubscribeActivity::class.java.name, paywall.component?.className)
        assertTrue(paywall.getBooleanExtra("from_onboarding", false))

        shadowOf(activity).receiveResult(paywall, Activity.RESULT_OK, null)
        assertTrue(PreferenceStore.preferences().getBoolean("IS_ONBOARDING_COMPLETED", false))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
