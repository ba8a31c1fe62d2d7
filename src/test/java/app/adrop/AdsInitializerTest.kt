/*
 * Starts the SDK against the test server and checks what it stores: the platform parsed from the
 * app key label, the user id length, a display tag containing the markup placeholder, the active
 * flag, and the downloaded player script.
 */
package app.adrop

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starting the SDK reads the app key, makes the user id and stores the server's remote config. */
@RunWith(RobolectricTestRunner::class)
class AdsInitializerTest {
    @Test fun initializeStoresRemoteConfig() {
        val app = RuntimeEnvironment.getApplication()
        AdPlayerBundle.readyVersions.clear() // other tests' apps had their own files
        SdkTestServer.start(app)
        val store = AdSdk.instance.sessionManager
        assertEquals("android", appkey.AppKeyParser.parsePlatform(store.label!!))
        assertEquals(26, store.uid.length)
        assertTrue(store.displayTag.contains("<%= data.markup %>"))
        assertTrue(store.active)
        // The script download finishes after start-up, so the test polls for its file instead of
        // checking at once.
        SdkTestServer.waitFor { File(app.filesDir, "ad-player-v0.0.13.bundled.min.js").exists() }
        assertTrue(File(app.filesDir, "ad-player-v0.0.13.bundled.min.js").readText().contains("AdPlayer"))
    }
}
