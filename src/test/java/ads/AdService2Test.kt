package ads

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import banner.AdTestSupport
import com.zenrenia.timestamp.view.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class AdService2Test {
    private val server = AdTestSupport.startServer()

    @After fun tearDown() = AdTestSupport.stopServer(server)

    @Test fun premiumHidesTabBarNative() {
        PreferenceStore.putBoolean("IS_PREMIUM_USER", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        AdService2(activity, container, View(activity)).onStateChanged(activity, Lifecycle.Event.ON_RESUME)
        assertEquals(View.GONE, container.visibility)
        Thread.sleep(300)
        assertFalse("RequestAd" in server.operations)
    }
}
