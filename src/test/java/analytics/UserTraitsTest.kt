package analytics

import adrop.AdropUserData
import android.content.Context
import app.adrop.SdkTestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import telemetry.MetricsHub

/** The interests become the SDK's custom property; the metrics flush sends it (SET_PROPERTY). */
@RunWith(RobolectricTestRunner::class)
class UserTraitsTest {
    @Test fun interestsAreStoredThenSent() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val server = SdkTestServer.start(app)
        val prefs = app.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)
        UserTraits.setInterests("daily,study")
        assertEquals("daily,study", AdropUserData.getCustomProperties().getString("interests"))
        assertNotEquals(0L, prefs.getLong("CUSTOM_PROPERTY_REQUEST_AT", 0L))

        server.operations.clear()
        MetricsHub.flush()
        assertEquals(listOf("Invoke"), server.operations.toList())
        assertEquals(0L, prefs.getLong("CUSTOM_PROPERTY_REQUEST_AT", 0L))
    }
}
