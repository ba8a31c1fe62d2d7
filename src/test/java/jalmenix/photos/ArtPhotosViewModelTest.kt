/*
 * Fills Robolectric's FakeMediaProvider with image rows and drives ArtPhotosViewModel's paging and
 * removal against it. insert writes one row in a DCIM folder and returns its id. load starts a
 * page, idles until the view model's loading flag clears, and returns its state. The first test
 * expects only the app's album, newest first, twenty per page. The second expects a photo deleted
 * from the provider to leave the list once addUserPhoto is called with its URI.
 */
package jalmenix.photos

import android.content.ContentUris
import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.FakeMediaProvider

@RunWith(RobolectricTestRunner::class)
class ArtPhotosViewModelTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun insert(folder: String, taken: Long): Long {
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "p$taken.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/$folder/")
            put(MediaStore.Images.Media.DATE_TAKEN, taken)
        })!!
        // The fake provider names a bucket after the first path segment; MediaStore uses the folder.
        resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder) }, null, null)
        return ContentUris.parseId(uri)
    }

    private fun load(vm: ArtPhotosViewModel, reset: Boolean): List<ArtPhoto> {
        vm.loadPhotosFrom(context, "", reset)
        while (vm.loading) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } // the page is set on the main thread
        return vm.state.value!!
    }

    @Test
    fun loadsTheAppAlbumNewestFirstInPagesOfTwenty() {
        // The provider is registered under MediaStore's authority, so both the inserts and the
        // view model's queries reach it.
        val provider = Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        // Times of 1000 to 25000 make each later insert newer, so ids reversed is the expected
        // newest-first order.
        val ids = (1L..25L).map { insert(context.getString(com.zenrenia.timestamp.R.string.key_timestamp), it * 1000) }
        // This photo is newer than all 25 but lies in another folder, so its absence from the
        // pages shows that the folder filter applies.
        insert("Camera", 99_000)
        val vm = ArtPhotosViewModel()

        val first = load(vm, true)
        // 25 photos give a first page of the 20 newest, ids[24] down to ids[5]; ids[24] was taken
        // at 25 000.
        assertEquals(ids.reversed().take(20), first.map { it.id })
        assertEquals(25_000L, first[0].time)
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ids[24]).toString(), first[0].uri)

        // Without reset, the next page appends the remaining 5 for all 25; with reset, the list
        // starts over at 20.
        assertEquals(ids.reversed(), load(vm, false).map { it.id })
        assertEquals(ids.reversed().take(20), load(vm, true).map { it.id })
        provider.shutdown()
    }

    @Test
    fun aPhotoDeletedInTheViewerLeavesTheList() {
        val provider = Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        val ids = (1L..3L).map { insert(context.getString(com.zenrenia.timestamp.R.string.key_timestamp), it * 1000) }
        val vm = ArtPhotosViewModel()
        val shown = load(vm, true)
        // The list is newest first, so shown[1] is ids[1], the middle photo; only the provider row
        // is removed here, and the view model's list still holds it.
        context.contentResolver.delete(android.net.Uri.parse(shown[1].uri), null, null)

        vm.addUserPhoto(shown[1].uri)
        shadowOf(Looper.getMainLooper()).idle()
        // addUserPhoto with the URI of a row that no longer exists must drop that photo, leaving
        // ids[2] then ids[0].
        assertEquals(listOf(ids[2], ids[0]), vm.state.value!!.map { it.id })
        provider.shutdown()
    }
}
