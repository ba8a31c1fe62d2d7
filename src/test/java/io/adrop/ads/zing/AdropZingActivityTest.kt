/*
 * Robolectric tests that start the quest activity with a destination URL extra and then drive its
 * web view client by hand. They check three things: the URL that was loaded, that a failed image
 * still lets the page show once onPageFinished arrives, and how an intent: link is launched. Each
 * test builds a fresh activity through open().
 */
package io.adrop.ads.zing

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The quest page opens its destination URL in its web view, shows it once loaded and hands intent links on as browsable. */
@RunWith(RobolectricTestRunner::class)
class AdropZingActivityTest {
    private val url = "http://127.0.0.1/quest"

    /**
     * setup() runs the activity through create, start and resume, so onCreate has already read the
     * extra before a test inspects it.
     */
    private fun open(): AdropZingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AdropZingActivity::class.java)
            .putExtra("ADROP_ZING_DESTINATION_URL", url)
        return Robolectric.buildActivity(AdropZingActivity::class.java, intent).setup().get()
    }

    /**
     * Minimal request stub. mainFrame=false makes an error look like it came from a subresource,
     * such as logo.png, rather than from the page.
     */
    private fun request(link: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun opensTheDestinationUrl() {
        val activity = open()
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun aFailedImageStillLetsThePageShowOnceLoaded() {
        val activity = open()
        val client = shadowOf(activity.webView).webViewClient
        client.onReceivedError(activity.webView, request("$url/logo.png", false), null)
        client.onPageFinished(activity.webView, url)
        // Runs any work posted to the main looper, so UI changes made after page finish are
        // applied before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isPageLoaded)
        assertEquals(View.GONE, activity.progressBar.visibility)
        assertEquals(View.VISIBLE, activity.webView.visibility)
    }

    @Test
    fun anIntentLinkStartsOnlyABrowsableActivity() {
        val activity = open()
        val link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"
        // A true result means the activity handled the link itself instead of letting the web view
        // load it.
        assertTrue(shadowOf(activity.webView).webViewClient.shouldOverrideUrlLoading(activity.webView, request(link, true)))
        // Pops the intent the activity started for the link.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.scanner", started.`package`)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
    }
}
