/*
 * Runs one of several small suspendable jobs behind a single function object, chosen by an integer
 * kind. A caller builds PhotoTaskImpl with an owner, an input and a kind, and each invocation goes
 * through create and then run, which casts owner and input to the types that kind expects. The
 * jobs finish camera captures and imports, tie a coroutine scope to a lifecycle, tally images per
 * day in a fixed year, check preference snapshots, filter photo and album lists for a view model,
 * compute a list diff, and draw a view over a bitmap. Casts fail with ClassCastException when a
 * kind is given mismatched arguments.
 */
package ads.adrop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import lifecycle.LifecycleCoroutineScopeImpl
import androidx.recyclerview.widget.DiffUtil
import androidx.core.os.bundleOf
import app.dispatch.CameraFragment
import app.dispatch.ImportFragment
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.view.brivono.BrivoNoActivity
import android.os.VibrationEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import migration.MigrationKeys
import com.google.android.material.snackbar.Snackbar
import jalmenix.photos.ArtPhoto
import jalmenix.photos.ArtPhotosViewModel
import prefs.PreferenceStore
import androidx.datastore.preferences.core.Preferences as PreferenceSnapshot
import fenrenia.AsyncListUpdater
import app.brivono.ui.BrivoNoStats
import app.brivono.ui.BrivoNoViewModel
import app.photo.UploadSource
import stamp.StampText
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * Coroutine body shared by several call sites; `kind` selects the work it does.
 */
class PhotoTaskImpl(var owner: Any?, val input: Any?, val kind: Int) : suspend (Any?) -> Any? {

    /**
     * Leaves owner null, so kinds outside the receiver group of create keep running with a null
     * owner.
     */
    constructor(input: Any?, kind: Int) : this(null, input, kind)

    // Kinds 0, 4, 7, 8 and 9 run with the invocation's receiver as their owner.
    fun create(receiver: Any?): PhotoTaskImpl = when (kind) {
        0, 4, 7, 8, 9 -> PhotoTaskImpl(receiver, input, kind)
        else -> PhotoTaskImpl(owner, input, kind)
    }

    /**
     * Each call builds a new instance with create, so repeated invocations never overwrite this
     * object's owner.
     */
    override suspend fun invoke(receiver: Any?): Any? = create(receiver).run()

    @Suppress("UNCHECKED_CAST")
    fun run(): Any? = when (kind) {
        0 -> {
            // Yields true only when the owner is an AdPlacement whose value is at most the input's
            // value. Any other ConfigResult yields false.
            val result = owner as ConfigResult
            result is AdPlacement && result.value <= (input as ConfigResult).value
        }

        1 -> {
            val fragment = owner as CameraFragment
            val uri = input as Uri?
            synchronized(fragment.lock) {
                fragment.capturing = false
                if (uri != null) {
                    // VibrationEffect.createPredefined only exists from API 29, so older devices
                    // get no click feedback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        fragment.context?.getSystemService(Vibrator::class.java)
                            ?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                    }
                    TSApp.instance
                    TSApp.prefs

                    if (PreferenceStore.getPrefs()
                            .getBoolean("pref_key_save_immediately", false)
                    ) {
                        // A duration of -1 is Snackbar's short length. The message appears only
                        // when the save-immediately preference is on.
                        Snackbar.make(
                            fragment.cameraView,
                            fragment.getString(R.string.saved_your_photos_successfully),
                            -1
                        ).show()
                    }
                    // The timestamp comes from fragment.lastDate, not from the current time, so
                    // the stamp matches the moment recorded by the fragment.
                    fragment.listener?.onPhotoReady(
                        uri,
                        fragment.lastDate.time,
                        fragment.saveImmediately,
                        fragment.facing
                    )
                }
            }
            Unit
        }

        2 -> {
            (owner as CameraFragment).updateStamp(input as Date)
        }

        3 -> {
            val fragment = owner as ImportFragment
            // Falls back to the current time when no photo is selected, and always reports the
            // library as the upload source.
            fragment.listener?.onPhotoReady(
                input as Uri,
                fragment.selectedPhoto?.time ?: Date().time,
                false,
                UploadSource.Library
            )
            Unit
        }

        4 -> {
            val scope = owner as CoroutineScope
            val lifecycleScope = input as LifecycleCoroutineScopeImpl
            val lifecycle = lifecycleScope.lifecycle
            // Lifecycle states order DESTROYED below INITIALIZED, so only an already destroyed
            // lifecycle reaches the branch that cancels the scope's Job.
            if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                lifecycle.addObserver(lifecycleScope)
            } else {
                scope.coroutineContext[Job]?.cancel(null)
            }
            Unit
        }


        5 -> {
            val activity = owner as BrivoNoActivity
            val binding = activity.binding
            // Re-enabled first, so the button becomes usable again after both success and failure.
            binding.saveButton.setEnabled(true)
            val savedUri = input as Uri?
            if (savedUri != null) {
                TSApp.instance
                TSApp.prefs
                PreferenceStore.put("YEAR_REVIEW_2025_SAVED", true)
                // The analytics event is logged only when stats have loaded. The saved flag and
                // the toast do not depend on them.
                val stats = activity.viewModel.data.value as BrivoNoStats?
                if (stats != null) {
                    val bundle = Bundle()
                    bundle.putInt("year", 2025)
                    bundle.putInt("total_photos", stats.totalPhotos)
                    bundle.putInt("active_days", stats.activeDays)
                    activity.analytics().logEvent("year_review_saved", bundle)
                }
                Toast.makeText(activity, R.string.saved_your_photos_successfully, 0).show()
            } else {
                Toast.makeText(activity, R.string.failed_to_save, 0).show()
            }
        }

        6 -> {
            val vm = owner as BrivoNoViewModel
            val activity = input as BrivoNoActivity
            val dailyCounts = LinkedHashMap<Int, Int>()
            var total = 0

            // Both bounds use the default time zone, so the counted window shifts with the
            // device's zone.
            val start = Calendar.getInstance().apply {
                set(2025, Calendar.JANUARY, 1, 0, 0, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            val end = Calendar.getInstance().apply {
                set(2025, Calendar.DECEMBER, 31, 23, 59, 59)
                set(Calendar.MILLISECOND, 999)
            }.timeInMillis

            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED
            )

            // From API 30 the selection is passed as a query-args Bundle under the SQL selection
            // keys. Older versions use the string selection overload. Both filter by the bucket
            // name from R.string.key_timestamp.
            val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    bundleOf(
                        Pair(
                            "android:query-arg-sql-selection",
                            "${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ?"
                        ),
                        Pair(
                            "android:query-arg-sql-selection-args",
                            arrayOf(activity.getString(R.string.key_timestamp))
                        )
                    ),
                    null
                )
            } else {
                activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    "${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ?",
                    arrayOf(activity.getString(R.string.key_timestamp)),
                    null
                )
            }

            cursor?.use {
                val takenCol = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                val modifiedCol = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                val addedCol = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)

                // A null cursor skips the loop, and the stats then post as empty counts with a
                // total of zero.
                while (it.moveToNext()) {
                    var millis = it.getLong(takenCol)
                    // DATE_TAKEN is in milliseconds, but DATE_MODIFIED and DATE_ADDED are in
                    // seconds. For example, a DATE_ADDED of 1,700,000,000 passes the range test
                    // below and becomes 1,700,000,000,000.
                    if (millis == 0L) millis = it.getLong(modifiedCol)
                    if (millis == 0L) millis = it.getLong(addedCol)

                    // Values this small are in seconds rather than milliseconds.
                    if (millis in 1..10000000000L) {
                        millis *= 1000L
                    }

                    if (millis in start..end) {
                        val cal = Calendar.getInstance().apply {
                            timeInMillis = millis
                        }
                        // Counts are keyed by day of year, so two images on the same day raise one
                        // entry to 2.
                        val day = cal.get(Calendar.DAY_OF_YEAR)
                        dailyCounts[day] = (dailyCounts[day] ?: 0) + 1
                        total++
                    }
                }
            }

            // The map's size is the number of active days, because only days with at least one
            // image get an entry. postValue delivers both updates to observers on the main thread
            // later.
            vm.mutableData.postValue(BrivoNoStats(dailyCounts, total, dailyCounts.size))
            vm.mutableFlag.postValue(false)
            Unit
        }

        7 -> {
            val keyNames = (owner as PreferenceSnapshot).asMap().keys.map { it.name }
            val keysToMigrate = input as Set<String>
            // Identity with MigrationKeys.ALL forces true. Otherwise the result is true when any
            // requested key name is absent from the snapshot.
            keysToMigrate === MigrationKeys.ALL || keysToMigrate.any { it !in keyNames }
        }

        8 -> {
            throw NullPointerException()
        }

        9 -> {
            val snapshot = owner as PreferenceSnapshot
            (input as (PreferenceSnapshot) -> Unit).invoke(snapshot)
        }

        10 -> {
            // With a null current list, null is posted again. Otherwise every photo whose uri
            // equals the given one is dropped, and a null uri drops only photos with a null uri.
            val vm = owner as ArtPhotosViewModel
            val uri = input as String?
            val current = vm.photos.value as List<ArtPhoto>?
            if (current != null) {
                val updated = ArrayList<ArtPhoto>()
                for (photo in current) {
                    if (photo.uri != uri) {
                        updated.add(photo)
                    }
                }
                vm.photos.postValue(updated)
            } else {
                vm.photos.postValue(null)
            }
            Unit
        }

        11 -> {
            // The list always starts with an entry titled all_photos with a null id, even when the
            // context is null.
            val context = owner as Context?
            val list: ArrayList<StampText> = ArrayList(
                listOf(
                    StampText(
                        context?.getString(R.string.all_photos),
                        null
                    )
                )
            )
            val projection = arrayOf(
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            )
            val cursor = context?.getContentResolver()
                ?.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null,
                    null
                )
            cursor?.use {
                val idCol = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val nameCol =
                    it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                // The query returns one row per image, so bucket entries repeat. The contains
                // check keeps only the first entry equal to each one, scanning the whole list for
                // every row.
                while (it.moveToNext()) {
                    val id: Long = it.getLong(idCol)
                    val title = it.getString(nameCol)
                    val entry = StampText(title, id)
                    if (!list.contains(entry)) {
                        list.add(entry)
                    }
                }
            }
            (input as ArtPhotosViewModel).albums.postValue(list)
            Unit
        }

        12 -> {
            val updater = owner as AsyncListUpdater
            val oldItems = updater.items
            // The diff runs on whatever thread executes this coroutine. The old items are returned
            // beside it so the result stays tied to the list it was computed from.
            val diff = DiffUtil.calculateDiff(
                updater.updateFunction.invoke(oldItems, input as List<*>) as DiffUtil.Callback
            )
            Pair(oldItems, diff)
        }

        else -> {
            // Draws the view over a mutable copy of the bitmap; the source bitmap is always recycled.
            val bitmap = owner as Bitmap?
            var copy: Bitmap? = null
            try {
                // Bitmap.copy returns null on failure, and a null source also skips drawing, so
                // the result is null.
                copy = bitmap?.copy(Bitmap.Config.ARGB_8888, true)
                if (copy != null) {
                    val view = input as View
                    val canvas = Canvas(copy)
                    val rect = RectF(0f, 0f, copy.width.toFloat(), copy.height.toFloat())
                    // The overlay has the view's size and is stretched to fill the copy. A
                    // 1080x1920 view drawn onto a 3024x4032 photo scales by 2.8 horizontally and
                    // 2.1 vertically. A zero-sized view makes createBitmap throw, and the copy
                    // comes back undrawn.
                    val overlay = Bitmap.createBitmap(
                        view.width,
                        view.height,
                        Bitmap.Config.ARGB_8888
                    )
                    view.draw(Canvas(overlay))
                    canvas.drawBitmap(
                        overlay, null, rect, Paint().apply {
                            setAntiAlias(true)
                            setFilterBitmap(true)
                            setDither(true)
                        })
                }
            } catch (e: Exception) {
                // Exceptions are swallowed, so callers see a plain copy or null rather than an
                // error.
                e.printStackTrace()
            } finally {
                bitmap?.recycle()
            }
            copy
        }
    }
}
