/*
 * Seeds a pending custom-property time. With consent off, neither a sync nor an over-long property
 * may reach the server. After consent is turned on, the sync must send exactly one Invoke and
 * reset the stored time.
 */
package adrop

import android.content.Context
import android.os.Looper
import app.adrop.SdkTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Custom properties reach the server only with the user's data consent; an over-long one never does. */
@RunWith(RobolectricTestRunner::class)
class AdropUserDataTest {
    @Test fun syncWaitsForConsent() {
        val app = RuntimeEnvironment.getApplication()
        val server = SdkTestServer.start(app)
        val prefs = app.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)
        // A non-zero time marks a property send as pending. commit writes it synchronously, so the
        // SDK sees it at once.
        prefs.edit().putLong("CUSTOM_PROPERTY_REQUEST_AT", 1L).commit()
        // Start-up traffic is dropped so that only this test's calls are counted.
        server.operations.clear()

        AdropUserData.setUserDataConsent(false)
        AdropUserData.syncWithServer()
        AdropUserData.sendCustomProperty("x".repeat(257))
        // Ten idle-and-sleep rounds give any background send time to land before the negative
        // checks.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
        assertFalse("Invoke" in server.operations)
        assertEquals(1L, prefs.getLong("CUSTOM_PROPERTY_REQUEST_AT", 0L))

        AdropUserData.setUserDataConsent(true)
        AdropUserData.syncWithServer()
        // The default of 1 keeps waitFor polling while the key is missing, so only a written 0
        // ends the wait.
        SdkTestServer.waitFor { prefs.getLong("CUSTOM_PROPERTY_REQUEST_AT", 1L) == 0L }
        // Exactly one call arrives, so the earlier denied attempts left nothing extra to send.
        assertEquals(listOf("Invoke"), server.operations.toList())
    }
}
