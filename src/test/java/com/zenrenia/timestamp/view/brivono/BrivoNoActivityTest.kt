/*
 * Runs the year-review screen against FakeMediaProvider, registered under the "media" authority.
 * The activity loads the gallery's rows away from the main thread, and waitFor idles the main
 * looper until the view model has data. The first test fills the gallery and checks the counts,
 * then saves the card and waits for the saved flag, the written image and the analytics event. The
 * second starts with an empty gallery and checks the empty text and the close button.
 */
package com.zenrenia.timestamp.view.brivono

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.Media
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BrivoNoActivityTest {

    // The gallery: rows of bucket name and time taken; a saved image is written to a file.
    class FakeMediaProvider : ContentProvider() {
        /**
         * Each row is a bucket display name and a DATE_TAKEN time in milliseconds.
         */
        val rows = mutableListOf<Pair<String, Long>>()
        val saved = File(System.getProperty("java.io.tmpdir"), "year-review-card.jpg")

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        /**
         * The selection text is ignored: args[0] is taken as the bucket name, and no args returns
         * every row.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // _ID is the row's index among the matches and DATE_TAKEN is its time; every other
            // requested column is 0.
            rows.filter { args == null || it.first == args[0] }.forEachIndexed { i, (_, taken) ->
                cursor.addRow(projection!!.map { if (it == Media._ID) i.toLong() else if (it == Media.DATE_TAKEN) taken else 0L })
            }
            return cursor
        }
        /**
         * Every insert gets id 99, and openFile opens the same temporary file whatever the URI, so
         * the saved card's bytes end up in saved.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, 99)
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(saved, ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * month is a zero-based Calendar constant and the time is 10:00:00 local; the milliseconds
     * field keeps the current clock's value because the Calendar is not cleared.
     */
    private fun day(month: Int, day: Int, year: Int = 2025) =
        Calendar.getInstance().apply { set(year, month, day, 10, 0, 0) }.timeInMillis

    /**
     * Up to 500 rounds of idling with 10 ms sleeps, about five seconds; on timeout it returns
     * silently, and the assertions that follow report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun countsThisYearsPhotosPerDayAndSavesTheCard() {
        // "media" is MediaStore's authority, so the activity's media queries reach this provider.
        val gallery = Robolectric.buildContentProvider(FakeMediaProvider::class.java).create("media").get()
        // Four Timestamp rows, two on one day, one on another and one from the year before, plus
        // one Camera row; only the review year's Timestamp rows count, giving 3 photos on 2 days.
        gallery.rows += listOf("Timestamp" to day(Calendar.MARCH, 1), "Timestamp" to day(Calendar.MARCH, 1),
            "Timestamp" to day(Calendar.JULY, 9), "Timestamp" to day(Calendar.DECEMBER, 31, 2024),
            "Camera" to day(Calendar.MAY, 5))
        val activity = Robolectric.buildActivity(BrivoNoActivity::class.java).setup().get()
        waitFor { activity.viewModel.data.value != null }
        assertEquals("3 photos", activity.binding.photosText.text.toString())
        assertEquals("2 days", activity.binding.daysText.text.toString())
        assertEquals(View.GONE, activity.binding.emptyText.visibility)
        assertEquals(View.VISIBLE, activity.binding.cardView.visibility)

        // The card has been laid out with a width before the save is triggered.
        assertTrue(activity.binding.cardView.width > 0)
        activity.binding.saveButton.performClick()
        // The save finishes in the background; the preference flag is what is awaited, and the
        // image and event are checked once it is set.
        waitFor { PreferenceStore.preferences().getBoolean("YEAR_REVIEW_2025_SAVED", false) }
        assertTrue(PreferenceStore.preferences().getBoolean("YEAR_REVIEW_2025_SAVED", false))
        assertTrue(gallery.saved.length() > 0)
        val event = FirebaseAnalytics.getInstance(activity).events.last()
        assertEquals("year_review_saved", event.first)
        // total_photos matches the 3 shown, not the 5 rows in the gallery.
        assertEquals(3, event.second.getInt("total_photos"))
        // The button is enabled again once the save is done.
        assertTrue(activity.binding.saveButton.isEnabled)
    }

    @Test
    fun showsTheEmptyTextWithoutPhotosAndCloses() {
        // A fresh provider with no rows; the activity still reaches non-null data, with zero
        // counts.
        Robolectric.buildContentProvider(FakeMediaProvider::class.java).create("media")
        val activity = Robolectric.buildActivity(BrivoNoActivity::class.java).setup().get()
        waitFor { activity.viewModel.data.value != null }
        assertEquals("0 photos", activity.binding.photosText.text.toString())
        assertEquals(View.VISIBLE, activity.binding.emptyText.visibility)
        activity.binding.closeButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
