/*
 * Runs SplashController against local ad servers. show starts an activity from a plain launcher,
 * and the test builds the AdropSplashAdActivity from the recorded intent itself, because
 * Robolectric only records started activities. With the default server it checks the request, the
 * decoded image, the impression and the later close. With a server that knows no units, it checks
 * that the splash closes at once with an invalid event and no valid one.
 */
package splash

import adserver.AdServer
import android.app.Activity
import app.adrop.AdEvent
import banner.AdTestSupport
import io.adrop.ads.splash.AdropSplashAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The splash ad: the splash screen fetches the unit's ads, shows the image the server served,
 * reports its impression and closes after its close time; with no ad it closes at once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashControllerTest {

    private fun showSplash(server: AdServer): AdropSplashAdActivity {
        // The SDK reads its endpoint from this property, so each call points the next splash at
        // the given server.
        System.setProperty("adrop.endpoint", server.endpoint)
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        SplashController().show(launcher)
        val intent = shadowOf(launcher).nextStartedActivity
        return Robolectric.buildActivity(AdropSplashAdActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsServedImageAndCloses() {
        val server = AdTestSupport.startServer()
        val empty = AdServer(units = emptyMap()).start()
        try {
            val splash = showSplash(server)
            // The wait accepts either outcome, so a splash that closes without an ad fails on the
            // checks below instead of timing out.
            AdTestSupport.waitUntil { AdEvent.VALID in splash.events || splash.isFinishing }
            assertTrue("RequestAds" in server.operations)
            // The server's solid blue 320x240 placeholder, preloaded and shown by adPlacer a_2 case 5.
            val shown = splash.imageView.drawable as android.graphics.drawable.BitmapDrawable
            assertEquals(320, shown.bitmap.width)
            // The server fills an RGB image with 0x4a90e2, which reads back with full alpha as
            // 0xFF4A90E2 from any pixel; (10, 10) lies inside the 320 by 240 fill.
            assertEquals(0xFF4A90E2.toInt(), shown.bitmap.getPixel(10, 10))
            // The list is cleared so the next wait sees an Invoke sent after the impression, not
            // the earlier request.
            server.operations.clear()
            AdTestSupport.waitUntil { AdEvent.AD_IMPR in splash.events && "Invoke" in server.operations }
            // The splash must still be open right after the impression; the server's
            // splashCloseTime of 2000 decides when it closes.
            assertFalse(splash.isFinishing)
            AdTestSupport.waitUntil { splash.isFinishing }

            val none = showSplash(empty)
            AdTestSupport.waitUntil { none.isFinishing }
            assertTrue(AdEvent.INVALID in none.events && AdEvent.VALID !in none.events)
        } finally {
            empty.stop()
            AdTestSupport.stopServer(server)
        }
    }
}
