package splash

import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import app.adrop.AdEvent
import io.adrop.ads.splash.AdropSplashAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.CRC32

/** The splash ad: a cached image shows over the first screen and closes after its display time. */
@RunWith(RobolectricTestRunner::class)
class SplashControllerTest {

    @Test
    fun showsAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = SplashController()
        activity.getSharedPreferences(SplashController.PREFS, 0).edit()
            .putString("adrop_splash_ads_${controller.unitId}", """[{"txId":"tx_splash"}]""").commit()
        val crc = CRC32().apply { update(controller.unitId.toByteArray()) }.value
        val dir = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images").apply { mkdirs() }
        File(dir, "adrop_ad_$crc.png").outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        controller.show(activity)
        val intent = shadowOf(activity).nextStartedActivity
        val splash = Robolectric.buildActivity(AdropSplashAdActivity::class.java, intent).setup().get()
        assertEquals("tx_splash", splash.transactionId)
        // adPlacer a_2 case 5 showed the cached image and reported it valid.
        assertTrue(splash.imageView.drawable != null && AdEvent.VALID in splash.events)
        Thread.sleep(2500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AdEvent.AD_IMPR in splash.events)
        assertTrue(splash.isFinishing)
    }
}
