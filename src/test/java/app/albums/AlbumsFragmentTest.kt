/*
 * Drives the main activity under Robolectric against a fake media store to check the albums tab:
 * photos load newest first, numbered empty slots follow them, and taps lead to the upload button
 * or the photo viewer. Further tests check paging while the grid is flung and while it sits idle,
 * when the interests sheet appears, and that a preloaded popup ad starts. Each test seeds the
 * store through insert, marks onboarding done, builds MainActivity, and then alternates looper
 * time with real sleeps through settle, because photo pages load off the main thread. A return
 * from another screen is acted out by setting TSApp.lastActivityName between pause and resume.
 */
package app.albums

import android.content.ContentUris
import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.view.main.MainActivity
import com.zenrenia.timestamp.view.main.PhotoActivity
import com.zenrenia.timestamp.view.upload.UploadActivity
import jalmenix.photos.ArtPhoto
import jalmenix.photos.ArtPhotoViewHolder
import jalmenix.photos.EmptyCellViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.FakeMediaProvider
import prefs.PreferenceStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlbumsFragmentTest {
    /**
     * The Robolectric application supplies the content resolver and string resources for every
     * test.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Adds one image row whose DATE_TAKEN and display name both come from taken, then in a
     * separate update puts it in the bucket named by the key_timestamp string; the new row id is
     * parsed from the returned URI. The tests pass multiples of 1000, so each later call is the
     * newer photo: insert(3000) makes "p3000.jpg" taken at 3000.
     */
    private fun insert(taken: Long): Long {
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "p$taken.jpg")
            put(MediaStore.Images.Media.DATE_TAKEN, taken)
        })!!
        context.contentResolver.update(uri, ContentValues().apply {
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, context.getString(R.string.key_timestamp))
        }, null, null)
        return ContentUris.parseId(uri)
    }

    /**
     * Polls the condition up to 400 times, advancing the main looper 20 ms before each check and
     * sleeping in real time after a miss. It returns at the first true result; if none comes, the
     * assertion after the loop fails with "timed out".
     */
    private fun settle(until: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (until()) return
            Thread.sleep(25) // the photos load on a real IO thread: up to 10 s
        }
        assertTrue("timed out", until())
    }

    @Test
    fun gridShowsTheAlbumThenNumberedEmptySlotsThatBounceTheUploadButton() {
        // The provider must be registered before insert runs so the inserts and the activity's
        // queries reach the same fake store.
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        val ids = (1L..4L).map { insert(it * 1000) }
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The albums tab is the fragment at position 0, and the test reads its adapter, view model
        // and views directly.
        val albums = activity.mainFragmentAdapter.fragmentsByPosition[0] as AlbumsFragment
        val adapter = albums.albumAdapter
        // Both conditions are needed: itemCount stays at 999 however many photos exist, so with
        // four photos the other 995 positions are empty cells.
        settle { adapter.differ.items.size == 4 && adapter.itemCount == 999 }
        // Inserted at 1000 to 4000 ms, the photos must come back with the last insert first, which
        // is the insert order reversed.
        assertEquals(ids.reversed(), adapter.differ.items.map { (it as ArtPhoto).id })

        val rv = albums.recyclerView
        // Zero specs measure unbounded, and the explicit 300 by 900 layout creates child views, so
        // holders exist without a window pass.
        rv.measure(0, 0); rv.layout(0, 0, 300, 900)
        val holders = (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) as RecyclerView.ViewHolder }
        assertTrue(holders.take(4).all { it is ArtPhotoViewHolder })
        // Position 4 is the first after the photos; its label is the position plus one, "5".
        val empty = holders[4] as EmptyCellViewHolder
        assertEquals("5", empty.numberLabel.text)

        // An empty slot points at the upload button (a haptic click and a bounce); the button opens the upload screen.
        empty.itemView.performClick()
        val vibrator = shadowOf(activity.getSystemService(android.os.Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        assertEquals(android.os.VibrationEffect.EFFECT_CLICK, vibrator.effectId)
        activity.uploadFloating.performClick()
        // nextStartedActivity removes the intent from the queue, so the viewer intents in the loop
        // are read fresh.
        assertEquals(UploadActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The loop starts only once no page load is in flight.
        settle { !albums.albumViewModel.loading }

        // A tapped photo opens in the viewer; each return with a delete there (result 1212) drops
        // the photo from the grid, though the return's own page load runs beside it.
        for (index in listOf(1, 0, 0)) {
            // The adapter changed in the previous pass, so the grid is laid out again before a
            // holder is looked up.
            rv.measure(0, 0); rv.layout(0, 0, 300, 900)
            rv.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            val viewer = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(PhotoActivity::class.java.name, viewer.component!!.className)
            // The viewer gets the tapped position under "key.selected".
            assertEquals(index, viewer.getIntExtra("key.selected", -1))
            val before = adapter.differ.items.map { (it as ArtPhoto).id }
            val deleted = adapter.differ.items[index] as ArtPhoto
            // The row is removed from the store before the result arrives, so a page load after
            // resume no longer finds it.
            context.contentResolver.delete(android.net.Uri.parse(deleted.uri), null, null)
            controller.pause()
            TSApp.lastActivityName = PhotoActivity::class.java.name
            shadowOf(activity).receiveResult(viewer, 1212, android.content.Intent().putExtra("uri", deleted.uri))
            controller.resume()
            // List minus element drops that one id, so the expected grid is the earlier order
            // without the deleted photo.
            settle { adapter.differ.items.map { (it as ArtPhoto).id } == before - deleted.id }
            // A further real wait and idle, then the same assertion, catches a page load that
            // finishes after settle and would otherwise put the photo back.
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(before - deleted.id, adapter.differ.items.map { (it as ArtPhoto).id })
        }
    }

    @Test
    fun flingPastThePhotosWhilePagesLoadKeepsTheGridInStep() {
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        (1L..45L).forEach { insert(it * 1000) }
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val albums = activity.mainFragmentAdapter.fragmentsByPosition[0] as AlbumsFragment
        val adapter = albums.albumAdapter
        // The first layout may already have asked for the second page.
        settle { adapter.differ.items.size >= 20 && adapter.itemCount == 999 }
        val rv = albums.recyclerView
        // EXACTLY specs fix the viewport at 300 by 900, so scrollBy moves content instead of the
        // view growing to fit it.
        val exactly = android.view.View.MeasureSpec.EXACTLY
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(300, exactly), android.view.View.MeasureSpec.makeMeasureSpec(900, exactly))
        rv.layout(0, 0, 300, 900)

        // The grid keeps scrolling through the empty slots while each next page arrives and commits.
        repeat(60) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
            rv.scrollBy(0, 400)
        }
        settle { !albums.albumViewModel.loading && adapter.itemCount == 999 }
        val photos = adapter.differ.items.size
        // Exactly 45 means every inserted photo is in the list once; a page added twice would show
        // more.
        assertEquals(45, photos)
        // Position 45 is the first empty slot after the photos, so its label must read "46".
        rv.scrollToPosition(photos)
        rv.layout(0, 0, 300, 900)
        assertEquals("${photos + 1}", (rv.findViewHolderForAdapterPosition(photos) as EmptyCellViewHolder).numberLabel.text)
    }

    @Test
    fun albumAtRestAsksForNoMorePages() {
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val albums = controller.get().mainFragmentAdapter.fragmentsByPosition[0] as AlbumsFragment
        val model = albums.albumViewModel
        // Waits until the album holds the given number of photos, nothing loads and at least one
        // page has been fetched, then records the page counter. Fifty frames of 20 ms looper time
        // follow, each checking the slot count and the banner, and the page counter must not move
        // during them.
        fun atRest(photos: Int) {
            settle { albums.albumAdapter.differ.items.size == photos && !model.loading && model.page > 0 }
            val page = model.page
            // A second of frames: no page is asked for, and the numbered slots and the banner stay.
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(5)
                assertEquals(999, albums.albumAdapter.itemCount)
                assertEquals(android.view.View.VISIBLE, albums.adContainer.visibility)
            }
            assertEquals(page, model.page)
        }
        // An empty album must also settle, with page above zero, and ask for nothing more.
        atRest(0)
        (1L..4L).forEach { insert(it * 1000) }
        // The four photos are inserted while the activity runs; pause and resume lets the albums
        // tab pick them up.
        controller.pause().resume()
        atRest(4)
    }

    @Test
    fun interestsSheetShowsOnceOnReturnFromTheEditor() {
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fm = controller.get().supportFragmentManager
        fun backFromTheEditor() {
            controller.pause()
            TSApp.lastActivityName = "com.zenrenia.timestamp.view.upload.EditorActivity"
            controller.resume()
        }

        backFromTheEditor()
        // No sheet after 1400 ms and one after 1600 ms: the sheet appears inside that window after
        // the return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertNull(fm.findFragmentByTag("InterestSelectionBottomSheet"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val sheet = fm.findFragmentByTag("InterestSelectionBottomSheet") as InterestSelectionSheet
        // Confirming with nothing picked still saves a value and dismisses the sheet.
        sheet.requireView().findViewById<android.view.View>(R.id.confirmButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag("InterestSelectionBottomSheet"))

        // Interests are saved now: no second sheet.
        backFromTheEditor()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertNull(fm.findFragmentByTag("InterestSelectionBottomSheet"))
        // ifEmpty turns an empty string into null, so this fails unless some non-empty interests
        // value was stored.
        assertNotNull(PreferenceStore.interests().ifEmpty { null })
    }

    @Test
    fun interestsSheetIsSkippedWhenTheLauncherIsLeftFirst() {
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause()
        TSApp.lastActivityName = UploadActivity::class.java.name
        controller.resume()
        // A photo is opened (or the app left) before the sheet's 1.5 s are up.
        controller.pause().stop().saveInstanceState(android.os.Bundle())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("InterestSelectionBottomSheet"))
    }

    @Test
    fun popupPreloadedOnTheAlbumsTabShowsOnReturnFromUpload() {
        // Starts the ad SDK's local test server before the activity exists, so the popup slot
        // loads from it.
        app.adrop.SdkTestServer.start(context)
        val remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
        // Sets a remote config default for the popup; the finally block puts 0 back so later tests
        // do not inherit this value.
        remoteConfig.setDefaultsAsync(mapOf<String, Any>("splash_popup_test" to 2L))
        try {
            PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val popup = ads.AdService.bannerLoader.popupAdSlot.get()
            // Waits until the popup slot holds at least one ad.
            settle { popup.ads.isNotEmpty() }
            // Robolectric's web views load no page: the creative's page end is reported by hand.
            val page = app.adrop.AdWebViews.getWebView(popup.ads[0].adId)!!
            shadowOf(page).webViewClient.onPageFinished(page, "https://adrop.io")
            // Only after the page end is reported does the slot leave its loading state.
            settle { !popup.isLoading }

            controller.pause()
            TSApp.lastActivityName = UploadActivity::class.java.name
            controller.resume()
            // The resume after upload must start the popup ad activity, and the slot must record
            // that it was shown.
            val shown = shadowOf(controller.get()).nextStartedActivity
            assertEquals(io.adrop.ads.popupAd.AdropPopupAdActivity::class.java.name, shown.component!!.className)
            assertTrue(popup.isShown)
        } finally {
            remoteConfig.setDefaultsAsync(mapOf<String, Any>("splash_popup_test" to 0L))
        }
    }
}
