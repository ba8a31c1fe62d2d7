/*
 * Runs PhotoActivity, a horizontal photo carousel, against Robolectric's FakeMediaProvider.
 * MediaWithRequests wraps the fake under MediaStore's authority so the activity's delete request
 * can be answered. Photos are inserted through the content resolver, read back with
 * ArtPhotoHelper, and passed in the launch intent as a pair of list and number, together with the
 * selected index. settle waits until the adapter's differ holds the whole list and dataLoaded is
 * false, then leaves time for the carousel's scroll. The tests cover the opening position and item
 * scaling, paging in more photos, delete with its result code, share, and restore after
 * recreation.
 */
package com.zenrenia.timestamp.view.main

import android.app.Activity
import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrenia.timestamp.R
import jalmenix.photos.ArtPhoto
import jalmenix.photos.ArtPhotoHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.FakeMediaProvider
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val media = Robolectric.setupContentProvider(FakeMediaProvider::class.java, "test.media")

    /** MediaStore as the fake provider keeps it, answering the system's delete-request call with a PendingIntent. */
    class MediaWithRequests : ContentProvider() {
        // Assigned by the provider field's also block before any test runs a query; a call before
        // that would throw UninitializedPropertyAccessException.
        lateinit var media: FakeMediaProvider
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, b: Bundle?, c: android.os.CancellationSignal?) = media.query(uri, p, b, c)
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = media.query(uri, p, s, a, o)
        override fun getType(uri: Uri) = media.getType(uri)
        override fun insert(uri: Uri, v: ContentValues?) = media.insert(uri, v)
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = media.delete(uri, s, a)
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = media.update(uri, v, s, a)
        // Whatever the method, the answer is an immutable activity PendingIntent under "result",
        // so a request the activity makes through call() gets an intent it can send.
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
            putParcelable("result", PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE))
        }
    }

    /**
     * Under MediaStore.AUTHORITY, the resolver's MediaStore URIs reach this wrapper and, through
     * it, the fake.
     */
    private val provider = Robolectric.setupContentProvider(MediaWithRequests::class.java, MediaStore.AUTHORITY).also { it.media = media }

    @After
    fun shutdown() = media.shutdown()

    /**
     * Inserts five JPEGs, p0 to p4, taken at 1000 to 5000 ms, then reads them back so the list
     * holds ArtPhotoHelper's own ArtPhoto values in its order.
     */
    private fun photos(): List<ArtPhoto> {
        repeat(5) { i ->
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "p$i.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.DATE_TAKEN, 1000L * (i + 1))
            })!!
            ContentUris.parseId(uri)
        }
        return ArtPhotoHelper.listPhotosInBucketId(context, null, 0, 20)
    }

    /**
     * setup() runs create, start and resume; the controller is returned so a test can recreate the
     * activity.
     */
    private fun launch(list: List<ArtPhoto>, selected: Int) = Robolectric.buildActivity(PhotoActivity::class.java,
        Intent(context, PhotoActivity::class.java)
            .putExtra("key.photosModel", Pair(ArrayList(list), 1))
            .putExtra("key.selected", selected)).setup()

    private fun open(list: List<ArtPhoto>, selected: Int) = settle(launch(list, selected).get(), list)

    private fun settle(activity: PhotoActivity, list: List<ArtPhoto>): PhotoActivity {
        // The list is diffed off the main thread; the carousel scrolls to the selection 500 ms after its first layout.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Ready once the differ holds every photo and dataLoaded is false; this allows up to
            // 200 rounds of 50 ms idling.
            if (activity.adapter.differ.items.size == list.size && !activity.dataLoaded) return activity
            Thread.sleep(5)
        }
        // On timeout, 600 ms of idling still covers the 500 ms delayed scroll, and the activity is
        // returned so the assertions show what went wrong.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        return activity
    }

    @Test
    fun opensAtTheSelectedPhotoAndScalesTheCentredOne() {
        val list = photos()
        val activity = open(list, 3)
        // 600 ms more past settle, so the delayed scroll to the selection has certainly run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val carousel = activity.recyclerView
        assertEquals(list, activity.adapter.differ.items)
        // Index 3 fully visible means the carousel opened on the selected photo.
        assertEquals(3, (carousel.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())

        // A quarter page off: the photo nearer the centre stays brighter than the one coming in.
        carousel.scrollBy(carousel.width / 4, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Two children are on screen after the scroll; sorted by left edge, the first is the
        // centred photo moved a quarter page left and the second is the one coming in.
        val (near, far) = (0 until carousel.childCount).map { carousel.getChildAt(it) }.sortedBy { it.left }
        // The centred photo at a quarter page off gets 0.9 and the incoming one 0.8; the near one
        // is already scaled below full size.
        assertEquals(0.9f, near.alpha, 0.01f)
        assertEquals(0.8f, far.alpha, 0.01f)
        assertTrue(near.scaleX < 1f)
    }

    @Test
    fun loadsTheNextPageNearTheEnd() {
        // All 25 photos go into the folder named by key_timestamp, set by an update after each
        // insert.
        val folder = context.getString(R.string.key_timestamp)
        repeat(25) { i ->
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "a$i.jpg")
                put(MediaStore.Images.Media.DATE_TAKEN, 1000L * (i + 1))
            })!!
            context.contentResolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder) }, null, null)
        }
        val all = ArtPhotoHelper.listPhotosInDir(context, null, 0, 30)
        // Only the first 20 are passed, with the last one selected, so the activity has to fetch
        // the remaining 5 itself.
        val activity = open(all.take(20), 19)
        // Gives the activity up to 200 rounds of 50 ms to append the next page; rounds after it
        // reaches 25 items do nothing.
        repeat(200) {
            if (activity.adapter.differ.items.size == 25) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        // The appended page has to follow on from the first 20, so the whole list matches in order
        // with no duplicates.
        assertEquals(all, activity.adapter.differ.items)
    }

    @Test
    fun deleteRemovesTheShownPhotoAndAnswers1212() {
        val list = photos()
        val activity = open(list, 2)
        activity.findViewById<android.view.View>(R.id.photo_delete_button).performClick()
        // API 30+: the system asks first; its answer comes back under 1213.
        assertEquals(1213, shadowOf(activity).lastIntentSenderRequest.requestCode)
        // RESULT_OK for 1213 stands for the user's approval; the activity then answers 1212 with
        // the shown photo's uri and finishes.
        shadowOf(activity).callOnActivityResult(1213, Activity.RESULT_OK, null)

        assertEquals(1212, shadowOf(activity).resultCode)
        assertEquals(list[2].uri, shadowOf(activity).resultIntent.getStringExtra("uri"))
        assertTrue(activity.isFinishing)
        // The fake no longer lists the shown photo, so the activity removed it from the media
        // store itself after the approval.
        assertEquals(list - list[2], ArtPhotoHelper.listPhotosInBucketId(context, null, 0, 20))
    }

    @Test
    fun shareSendsThePhotoTheCarouselSettlesOn() {
        val list = photos()
        val activity = open(list, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Three quarters of a page on: the carousel snaps to the next photo, which is the one shown.
        activity.recyclerView.smoothScrollBy(activity.recyclerView.width * 3 / 4, 0)
        // Three seconds is enough for the smooth scroll and the snap to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.findViewById<android.view.View>(R.id.photo_share_button).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT; its stream is the URI of
        // the photo now shown.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Uri.parse(list[2].uri), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun recreationKeepsThePhotoTheCarouselSettledOn() {
        val list = photos()
        val controller = launch(list, 1)
        val carousel = settle(controller.get(), list).recyclerView
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        carousel.smoothScrollBy(carousel.width * 3 / 4, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // A rotation: saved state, not the launching extras, says which photo is shown.
        val activity = settle(controller.recreate().get(), list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Index 2, the photo scrolled to, overrides the launching extra's 1.
        assertEquals(2, activity.selectedIndex)
        assertEquals(2, (activity.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
    }
}
