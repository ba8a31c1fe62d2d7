/*
 * Shared helpers for the banner tests: start a local AdServer and point the HTTP client and the
 * player at it through system properties, clear both on stop, and poll a condition while keeping
 * the main looper running. RecordingBannerListener turns each banner callback into a string that
 * tests wait for.
 */
package banner

import adserver.AdServer
import android.os.Looper
import app.adrop.HttpClient
import org.robolectric.Shadows.shadowOf

/** Stand-in ad server for the ad format tests, and a wait that keeps the main looper running. */
object AdTestSupport {
    /**
     * The properties are set after start because the endpoint and player base are known only once
     * the server runs.
     */
    fun startServer(): AdServer = AdServer().start().also {
        System.setProperty(HttpClient.ENDPOINT_PROPERTY, it.endpoint)
        System.setProperty("adrop.player", it.playerBase)
    }

    fun stopServer(server: AdServer) {
        server.stop()
        System.clearProperty(HttpClient.ENDPOINT_PROPERTY)
        System.clearProperty("adrop.player")
    }

    /**
     * The condition is checked first, so a condition that already holds returns at once; otherwise
     * the main looper is idled and the thread sleeps 20 ms between checks, and check throws
     * IllegalStateException "timed out" once the deadline passes.
     */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

/** Records what a banner reports. */
class RecordingBannerListener : BannerListener {
    /**
     * A copy-on-write list and a volatile field let the test thread read events and the error
     * written from any thread.
     */
    val events = java.util.concurrent.CopyOnWriteArrayList<String>()
    @Volatile var error: model.AdErrorCode? = null
    override fun onAdReceived(banner: BannerAdView2) { events.add("received") }
    override fun onAdFailedToReceive(banner: BannerAdView2, errorCode: model.AdErrorCode) { error = errorCode; events.add("failed") }
    override fun onAdClicked(banner: BannerAdView2) { events.add("clicked") }
    override fun onAdImpression(banner: BannerAdView2) { events.add("impression") }
}
