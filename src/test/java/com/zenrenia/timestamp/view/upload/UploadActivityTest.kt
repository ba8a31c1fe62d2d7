/*
 * Tests the photo picker's two pages: the gallery import page, fed by a fake media provider, and
 * the camera page, driven without real hardware. Rows are added through insert, which also sets
 * bucket fields and registers JPEG bytes of a chosen size, so albums, dates and crop results can
 * be checked. settle advances the main looper in 20 ms steps with short sleeps until a condition
 * holds, and fails with "timed out" otherwise. Both paths end in an intent to the editor whose
 * extras carry the photo URI, time and source.
 */
package com.zenrenia.timestamp.view.upload

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import androidx.viewpager.widget.ViewPager
import ads.adrop.BitmapTask
import app.dispatch.CameraFragment
import app.dispatch.CaptureListener
import app.dispatch.ImportFragment
import app.photo.UploadSource
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.controls.Flash
import com.zenrenia.timestamp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import prefs.PreferenceStore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.FakeMediaProvider
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UploadActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun insert(folder: String, taken: Long, width: Int, height: Int): Uri {
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "p$taken.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/$folder/")
            put(MediaStore.Images.Media.DATE_TAKEN, taken)
        })!!
        // The fake provider names no bucket; MediaStore gives each folder a name and an id.
        resolver.update(uri, ContentValues().apply {
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder)
            // The hash of the folder name gives every photo in the same folder the same bucket id.
            put(MediaStore.Images.Media.BUCKET_ID, folder.hashCode().toLong())
        }, null, null)
        // The bytes are encoded once. The supplier wraps them in a new stream on every open, so
        // each read starts from the beginning.
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(resolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        return uri
    }

    /**
     * The editor URI is expected to be a file URI, so its path is read directly.
     */
    private fun decode(uri: Uri): Bitmap = File(uri.path!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    private fun settle(until: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (until()) return
            Thread.sleep(5)
        }
        assertTrue("timed out", until())
    }

    @Test
    fun albumPhotoGoesToTheEditorCroppedSquare() {
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        // Holiday's photo is the newer one (taken at 2000 against 1000) and is wide at 400 by 200,
        // so a square crop changes its shape.
        val first = insert("Holiday", 2_000, 400, 200)
        insert("Camera", 1_000, 100, 100)
        val activity = Robolectric.buildActivity(UploadActivity::class.java).setup().get()
        val picker = activity.uploadFragmentAdapter.getFragmentAt(0) as ImportFragment

        // Albums from MediaStore in the spinner, every photo in the grid, the newest picked.
        settle { activity.gallerySpinner.adapter?.count == 3 && picker.adapter.differ.items.size == 2 }
        assertEquals(listOf("All photos", "Holiday", "Camera"), (0 until 3).map { activity.gallerySpinner.adapter.getItem(it).toString() })
        assertEquals(first.toString(), picker.selectedPhoto!!.uri)

        // Choosing an album shows only its photos.
        activity.gallerySpinner.setSelection(2)
        settle { picker.adapter.differ.items.size == 1 }
        activity.gallerySpinner.setSelection(1)
        settle { picker.adapter.differ.items.size == 1 && picker.selectedPhoto != null }

        // Square crop, then next: the editor gets the cropped photo.
        picker.view!!.findViewById<View>(R.id.button_crop).performClick()
        assertEquals(1.0f, picker.cropView.targetAspectRatio)
        // Next is pressed only once the crop view is showing the image.
        settle { picker.cropView.drawable != null }
        activity.findViewById<View>(R.id.button_next).performClick()
        val started = { shadowOf(activity).peekNextStartedActivity() }
        settle { started() != null }
        val intent = started()!!
        assertEquals(EditorActivity::class.java.name, intent.component!!.className)
        // The editor's time is the photo's DATE_TAKEN of 2000, not the current time.
        assertEquals(2_000L, intent.getLongExtra("key.time", 0))
        assertEquals(UploadSource.Library, intent.getSerializableExtra("key.event.source"))
        val uri = intent.getParcelableExtra<Uri>("key.uri")!!
        val cropped = decode(uri)
        // The source was 400 by 200, so equal sides show that the crop was applied.
        assertEquals(cropped.height, cropped.width)
    }

    @Test
    fun cameraTabTorchFacingAndCapturedPhotoToTheEditor() {
        // "Save right after taking a photo" is on: the editor still gets no reward with the photo.
        PreferenceStore.putBoolean("pref_key_save_immediately", true)
        val activity = Robolectric.buildActivity(UploadActivity::class.java).setup().get()
        // Page 1 is the camera. The album spinner belongs to the import page, so it is hidden
        // here.
        activity.findViewById<ViewPager>(R.id.upload_pager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.gallerySpinner.visibility)
        val camera = activity.uploadFragmentAdapter.getFragmentAt(1) as CameraFragment
        // The live stamp is drawn at once.
        assertTrue(camera.stampView.childCount > 0)

        camera.buttonFlash.performClick()
        assertEquals(Flash.TORCH, camera.cameraView.flash)

        // No front camera: the facing button is hidden; with one it shows.
        val options = object : CameraOptions() {}
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        CaptureListener(camera).onCameraOpened(options)
        // With only a back camera listed, the button becomes INVISIBLE, which keeps its space in
        // the layout, rather than GONE.
        assertEquals(View.INVISIBLE, camera.buttonFacing.visibility)
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        CaptureListener(camera).onCameraOpened(options)
        assertEquals(View.VISIBLE, camera.buttonFacing.visibility)

        // From CameraView's picture callback on (Robolectric has no camera to take one).
        camera.capturing = true
        // The 30 by 40 bitmap stands in for the taken picture, and its width comes back in the
        // saved file.
        camera.launch(Dispatchers.IO, block = BitmapTask(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), camera, null, 3))
        // CameraView's own permission request comes first; the editor follows.
        var found: Intent? = null
        // Each round takes the next started intent and keeps the first one that names a component,
        // which skips the earlier permission request.
        settle { found = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null } ?: found; found != null }
        val intent = found!!
        assertEquals(EditorActivity::class.java.name, intent.component!!.className)
        assertEquals(UploadSource.Back, intent.getSerializableExtra("key.event.source"))
        assertEquals(30, decode(intent.getParcelableExtra<Uri>("key.uri")!!).width)
        assertEquals(false, intent.hasExtra("key.reward"))
        assertEquals(false, camera.capturing)
    }
}
