/*
 * Shares one lazily started server across the process. start aims the SDK at it through system
 * properties, resets its switches, initializes the SDK, and waits for a config newer than the
 * call.
 */
package app.adrop

import adserver.AdServer
import android.app.Application
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** One stand-in ad server for the SDK singleton's tests, and the SDK started against it. */
object SdkTestServer {
    val server: AdServer by lazy { AdServer().start() }

    fun start(app: Application, active: Boolean = true): AdServer {
        System.setProperty(HttpClient.ENDPOINT_PROPERTY, server.endpoint)
        System.setProperty("adrop.player", server.playerBase)
        server.active = active
        server.invokeMessage = "ok"
        val before = System.currentTimeMillis()
        AdsInitializer.initialize(app)
        waitFor { AdSdk.instance.sessionManager.lastConfigAt >= before && !AdSdk.instance.sessionManager.refreshing }
        return server
    }

    /**
     * Polls every 20 ms while idling the main looper, for up to 10 s, and then returns without
     * failing.
     */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
