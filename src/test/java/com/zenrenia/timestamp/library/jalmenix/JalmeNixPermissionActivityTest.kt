/*
 * Drives the permission screen through its lifecycle. Built with nothing granted, it stays open
 * and shows the camera description. Its button opens this app's details page in system settings.
 * Once the camera and image-reading permissions are granted, a pause and resume makes it finish.
 */
package com.zenrenia.timestamp.library.jalmenix

import android.Manifest
import android.provider.Settings
import com.zenrenia.timestamp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JalmeNixPermissionActivityTest {
    @Test
    fun buttonOpensAppSettingsAndGrantCloses() {
        val controller = Robolectric.buildActivity(JalmeNixPermissionActivity::class.java).setup()
        val activity = controller.get()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.permission_description_camera), activity.descriptionView.text)

        activity.findViewById<android.view.View>(R.id.jalmenix_permission_button).performClick()
        // The settings page is identified by its action together with a "package:" URI naming this
        // app.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + activity.packageName, opened.data.toString())

        // Both permissions are granted before the pause and resume, so the finish shows that the
        // activity checks them again on resume.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        controller.pause().resume()
        assertTrue(activity.isFinishing)
    }
}
