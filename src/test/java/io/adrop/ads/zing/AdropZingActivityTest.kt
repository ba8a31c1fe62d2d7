/*
 * Starts the quest activity with a destination URL in its intent extra. Through Robolectric's
 * WebView shadow, it checks that the web view's last loaded URL is exactly that value.
 */
package io.adrop.ads.zing

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The quest page opens its destination URL in its web view. */
@RunWith(RobolectricTestRunner::class)
class AdropZingActivityTest {
    @Test
    fun opensTheDestinationUrl() {
        val url = "http://127.0.0.1/quest"
        val intent = Intent(RuntimeEnvironment.getApplication(), AdropZingActivity::class.java)
            .putExtra("ADROP_ZING_DESTINATION_URL", url)
        val activity = Robolectric.buildActivity(AdropZingActivity::class.java, intent).setup().get()
        // The shadow records the URL given to loadUrl; nothing is fetched.
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
    }
}
