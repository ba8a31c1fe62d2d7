/*
 * Exercises the photo editor under native graphics: layout and colour choice, tab behaviour, the
 * paywall for locked layouts, the watermark switch for free, rewarded and premium users, and the
 * save and share outputs. Every test launches through start, which writes a black PNG to the cache
 * directory and passes its file URI with a fixed capture time and a reward flag. Background work
 * is awaited with idle. Saved output is observed through a stub media provider registered under
 * the media authority.
 */
package com.zenrenia.timestamp.view.upload

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.adrop.AdWebViews
import banner.AdTestSupport
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.shop.SubscribeActivity
import editor.ImageLoadCallback
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import prefs.PreferenceStore
import stamp.ColorPreset
import stamp.LayoutType
import stamp.StampColor
import stamp.StampLayout
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorActivityTest {

    /**
     * Only the date, hour and minute are set. Seconds and milliseconds keep the current clock's
     * values, which the minute-level label never shows.
     */
    private val time = Calendar.getInstance().apply { set(2024, Calendar.MAY, 1, 14, 5) }.timeInMillis

    /**
     * A uniformly black 300 by 400 frame makes any bright stamp pixel easy to find in the saved
     * image.
     */
    private fun photo(): Bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }

    private fun start(reward: Boolean = false): EditorActivity {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "photo.png")
        file.outputStream().use { photo().compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(context, EditorActivity::class.java)
            .putExtra("key.uri", Uri.fromFile(file)).putExtra("key.time", time).putExtra("key.reward", reward)
        return Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
    }

    /**
     * Polls up to 100 times, draining the main looper and then sleeping 50 ms so other threads can
     * post back. In the worst case it waits about five seconds and returns without failing, which
     * leaves the decision to the caller's assertions.
     */
    private fun idle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun chosenLayoutAndColourAreKeptAndDrawn() {
        val activity = start()
        activity.onStampSelected(StampLayout(LayoutType.Simple), 1)
        activity.onColorSelected(StampColor(ColorPreset.Yellow), 2)
        // The stamp view is rebuilt after the selection, so the test waits until the simple
        // layout's single-line label exists before reading it.
        idle { activity.stampView.findViewById<TextView>(R.id.stampTextViewSingleLine) != null }
        assertEquals("simple", PreferenceStore.preferences().getString("STAMP_TYPE", ""))
        assertEquals(ColorPreset.Yellow.value, PreferenceStore.preferences().getInt("STAMP_COLOR", -1))
        val label = activity.stampView.findViewById<TextView>(R.id.stampTextViewSingleLine)
        // The expected text is the capture time set above, formatted to the minute.
        assertEquals("May 1, 2024  14:05", label.text.toString())
        assertEquals(ColorPreset.Yellow.value, label.currentTextColor)
    }

    @Test
    fun tabsSwitchThePalettesAndTheTextTabOpensTheStickerEditor() {
        val activity = start()
        assertEquals(1, activity.editorViewPager.currentItem)
        activity.editorTabLayout.getTabAt(0)!!.select()
        assertEquals(0, activity.editorViewPager.currentItem)
        // Tab 2 has no page of its own: selecting it moves the selection back to tab 1 and puts
        // the sticker view into text editing.
        activity.editorTabLayout.getTabAt(2)!!.select()
        assertEquals(1, activity.editorTabLayout.selectedTabPosition)
        assertTrue(activity.stickerView.isTextEditing())
    }

    @Test
    fun lockedLayoutOpensThePaywallForAFreeUser() {
        val activity = start()
        activity.onStampSelected(StampLayout(LayoutType.Film), 14)
        // For a free user, saving with a locked layout starts the paywall with request code 12
        // instead of saving, and the layout choice is not stored.
        activity.saveImage()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(12, started.requestCode)
        assertEquals(SubscribeActivity::class.java.name, started.intent.component?.className)
        assertEquals("", PreferenceStore.preferences().getString("STAMP_TYPE", ""))
        // No second paywall while it is open; back from it unpaid, share runs again.
        activity.shareImage()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null)
        activity.shareImage()
        assertEquals(12, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun freeUserTurningTheWatermarkOffMeetsTheDialog() {
        // A launch's reward flag is only kept; it removes no watermark.
        val activity = start(reward = true)
        // For a free user, turning the switch off does not change the setting directly. After the
        // short wait, the watermark dialog is showing.
        activity.watermarkSwitch.isChecked = false
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        // Because true is the default, this check passes whether the key is absent or true. It
        // only shows that false was not written.
        assertTrue(PreferenceStore.preferences().getBoolean("STAMP_WATERMARK", true))
    }

    @Test
    fun onlyTheRewardedAdsRewardTurnsTheWatermarkOff() {
        // The ad test server supplies the rewarded ad, and the finally block stops it even when an
        // assertion fails.
        val server = AdTestSupport.startServer()
        try {
            val activity = start()
            // "View an ad" in the watermark dialog; returns the "Android" object of the shown ad's page
            fun viewAnAd(rotate: Boolean = false): Any {
                // Earlier starts are dropped, so the wait below sees only the ad screen opened by
                // this click.
                shadowOf(activity).clearNextStartedActivities()
                // The switch is turned on and then off so that each call raises a fresh dialog.
                activity.watermarkSwitch.isChecked = true
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
                activity.watermarkSwitch.isChecked = false
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                AdTestSupport.waitUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == AdropRewardedAdActivity::class.java.name }
                // The shadow only records starts, so the recorded intent is used to build the ad
                // screen as a running activity.
                val screen = Robolectric.buildActivity(AdropRewardedAdActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
                if (rotate) screen.recreate()
                shadowOf(Looper.getMainLooper()).idle()
                val rewarded = screen.get()
                // The ad's web view is found by the transaction id the ad screen was started with.
                return shadowOf(AdWebViews.getWebView(rewarded.intent.getStringExtra("rewarded_tx_id")!!)).getJavascriptInterface("Android")
            }
            val closed = viewAnAd()
            // The JavaScript interface object is typed only as Any here, so its methods are called
            // by reflection.
            closed.javaClass.getMethod("close").invoke(closed)
            // Because the condition never holds, idle runs all 100 rounds. That gives a late
            // reward about five seconds to appear before the watermark is checked.
            idle { false }
            assertTrue(activity.watermarkEnabled)
            // A rotation while the ad shows keeps it on screen, and its reward still counts.
            val rewarded = viewAnAd(rotate = true)
            rewarded.javaClass.getMethod("reward", Int::class.java, Int::class.java).invoke(rewarded, 1, 10)
            idle { !activity.watermarkEnabled }
            assertEquals(false, activity.watermarkEnabled)
        } finally {
            AdTestSupport.stopServer(server)
        }
    }

    @Test
    fun premiumUserTurnsTheWatermarkOff() {
        PreferenceStore.putBoolean("IS_PREMIUM_USER", true)
        val activity = start()
        activity.watermarkSwitch.isChecked = false
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // With true as the default, reading false proves that the setting was written.
        assertEquals(false, PreferenceStore.preferences().getBoolean("STAMP_WATERMARK", true))
        assertEquals(false, activity.watermarkEnabled)
    }

    @Test
    fun saveWritesTheStampedPhotoToTheGallery() {
        val store = MediaStoreProvider()
        val info = ProviderInfo().apply { authority = "media" }
        // Registering the provider under the media authority sends the editor's gallery insert and
        // file writes to it.
        Robolectric.buildContentProvider(MediaStoreProvider::class.java).create(info).get().let { store.file = it.file }
        val activity = start()
        activity.onStampSelected(StampLayout(LayoutType.Big), 3)
        shadowOf(Looper.getMainLooper()).idle()
        // The flag is raised as a user action would raise it before the image loads. The share
        // test shows that it is cleared when the work finishes.
        activity.actionInProgress = true
        // Calling the load callback directly stands in for a finished image load. Action 0 takes
        // the save path, as the assertions below show.
        ImageLoadCallback(activity, 0).onResourceReady(photo(), null)
        // The wait needs both the written file and the Save event, so the save has finished and
        // not merely opened its output.
        idle { MediaStoreProvider.written != null && activity.analytics.events.any { it.first == "Save" } }
        val saved = MediaStoreProvider.written!!.inputStream().use { BitmapFactory.decodeStream(it) }
        assertNotNull(saved)
        assertEquals("DCIM/Timestamp", MediaStoreProvider.relativePath)
        // the photo is black; the white stamp text shows in its lower part
        var bright = 0
        // A red value above 200 counts as bright. On the black photo, only stamp drawing can reach
        // it.
        for (x in 0 until saved.width) for (y in saved.height / 2 until saved.height) if (Color.red(saved.getPixel(x, y)) > 200) bright++
        assertTrue("stamp pixels: $bright", bright > 20)
        // After saving, the editor starts the main screen for a result.
        assertEquals(MainActivityName, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun shareSendsTheStampedPhotoThroughAContentUri() {
        val activity = start()
        shadowOf(activity).clearNextStartedActivities() // screens started on launch (the splash ad)
        activity.actionInProgress = true
        // Action 1 takes the share path: the stamped image is offered through a chooser that wraps
        // a send intent.
        ImageLoadCallback(activity, 1).onResourceReady(photo(), null)
        idle { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The stream is a content URI from the app's file provider, not a file URI.
        assertEquals("com.zenrenia.timestamp.fileprovider", uri.authority)
        assertEquals(false, activity.actionInProgress)
    }

    private val MainActivityName = "com.zenrenia.timestamp.view.main.MainActivity"

    // The gallery: stores inserted rows' bytes in a file and their RELATIVE_PATH.
    class MediaStoreProvider : ContentProvider() {
        lateinit var file: File
        /**
         * The state lives in the companion so the test can read it after Robolectric builds its
         * own provider instance.
         */
        companion object {
            var written: File? = null
            var relativePath: String? = null
        }
        /**
         * Each creation gets a new temporary file and clears written, so a result from an earlier
         * provider is not mistaken for this one.
         */
        override fun onCreate(): Boolean { file = File.createTempFile("saved", ".jpg"); written = null; return true }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            relativePath = values?.getAsString("relative_path")
            return Uri.withAppendedPath(uri, "1")
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // written is set only when a caller opens the file for output, which shows that image
            // bytes were requested.
            written = file
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE)
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 1
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null
    }
}
