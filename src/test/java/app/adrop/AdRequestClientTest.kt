/*
 * Checks what trackEvent returns. It gives true when the server answers "ok" and false for any
 * other message. An "ignore" transaction id returns true without any call reaching the server.
 */
package app.adrop

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An event counts as reported only when the server answers Invoke with "ok". */
@RunWith(RobolectricTestRunner::class)
class AdRequestClientTest {
    @Test fun invokeSucceedsOnlyOnOk() = runBlocking {
        val server = SdkTestServer.start(RuntimeEnvironment.getApplication())
        val client = AdSdk.instance.adapterManager
        assertTrue(client.trackEvent(AdEvent.AD_IMPR, "tx_1", "unit_1"))
        server.invokeMessage = "limit"
        assertFalse(client.trackEvent(AdEvent.AD_CLICK, "tx_1", "unit_1"))
        // The operation count is taken before the call, so an unchanged count afterwards shows no
        // request was made.
        val calls = server.operations.size
        assertTrue(client.trackEvent(AdEvent.AD_CLICK, "ignore", "unit_1"))
        assertTrue(server.operations.size == calls)
    }
}
