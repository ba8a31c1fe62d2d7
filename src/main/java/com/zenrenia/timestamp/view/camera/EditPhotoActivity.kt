/*
 * Shows one photo from the launching intent or saved state and overlays a rendered timestamp and
 * text stickers. The user picks a stamp or a text color in fragments that swap into
 * stamp_picker_layout, then saves or shares a snapshot of imageContainer. In onCreate the photo's
 * bounds are read, a scale and container margins are computed, the photo date is resolved, and
 * Picasso loads the image. selectedTimestamp, photoDate, textColor and the watermark switch are
 * the shared state that every renderTimestamp call reads. Save and share are refused
 * (SubscribeActivity opens instead) for a stamp whose isTimestamp() is true or a solid-white
 * color; otherwise they draw the container on the UI thread and write it on a thread pool.
 */
package com.zenrenia.timestamp.view.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.preference.PreferenceManager
import com.sticker.editor.StickerController
import com.zenrenia.sticker.widget.STCanvas
import com.zenrenia.sticker.widget.StickerCallback
import com.zenrenia.timestamp.AppContext
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApplication
import com.zenrenia.timestamp.base.BaseActivity
import com.zenrenia.timestamp.data.Photo
import com.zenrenia.timestamp.data.Timestamp
import com.zenrenia.timestamp.data.TimestampUtils
import com.zenrenia.timestamp.iap.TSIAP
import com.zenrenia.timestamp.manager.AdManager
import com.zenrenia.timestamp.manager.AnalyticsEvent
import com.zenrenia.timestamp.manager.AnalyticsTracker
import com.zenrenia.timestamp.manager.AppSettings
import com.zenrenia.timestamp.utils.ActivityTracker
import com.zenrenia.timestamp.utils.BitmapSaveTask
import com.zenrenia.timestamp.view.main.MainActivity
import com.zenrenia.timestamp.view.shop.SubscribeActivity
import com.zenrenia.timestamp.view.timestamp.TimestampView
import com.zenrenia.timestamp.view.widget.GuidePopup
import com.zenrenia.timestamp.viewmodel.TSAdViewModel
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdViewAttributes
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.NativeBannerAdView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * Receives the picked stamp and color through the two fragment listener interfaces, and handles
 * the three bottom buttons as a View.OnClickListener.
 */
class EditPhotoActivity : BaseActivity(), StampPickerFragment.OnTimestampChangedListener,
        ColorPickerFragment.OnColorChangedListener, View.OnClickListener {
    /**
     * Keys and values for the intent extras and saved state. photoKey holds a serializable Photo.
     * fromKey holds cameraSource or librarySource, which restorePhotoDate and trySavePhoto compare
     * against.
     */
    companion object ExtraKeys {
        val photoKey: String = "FILE_PHOTO"
        val fromKey: String = "KEY_FROM"
        val cameraSource: String = "camera"
        val librarySource: String = "library"
    }

    /**
     * Built with the application instance and this activity as the saved-state owner. It supplies
     * the canShowRewardAd and nativeBannerAd LiveData observed in onCreate, plus
     * loadNativeBannerAd and showReward.
     */
    private val adViewModel: TSAdViewModel by viewModels {
        SavedStateViewModelFactory(TSApplication.instance, this)
    }

    private var nativeAdLayout: NativeAdLayout? = null

    private var colorPickerButton: ImageButton? = null
    private var savePhoto: ImageButton? = null
    private var watermarkSwitch: SwitchCompat? = null

    /**
     * Created on the first stamp-picker click and reused afterwards, so each replace transaction
     * puts back the same instance.
     */
    private var stampPickerFragment: StampPickerFragment? = null
    private var photo: Photo? = null
    private var shareMenuItem: MenuItem? = null
    private var saveMenuItem: MenuItem? = null
    private var imageContainer: ConstraintLayout? = null
    private var imageView: ImageView? = null
    private var timestampView: TimestampView? = null
    private var stickerCanvas: STCanvas? = null
    private var stickerController: StickerController? = null
    private var iapGuideLayout: RelativeLayout? = null

    /**
     * Together with the watermark switch state, these three fields are the inputs to every
     * renderTimestamp call. photoDate is settled by restorePhotoDate before the first render.
     */
    private var selectedTimestamp: Timestamp? = null
    private var photoDate: Date? = null
    private var textColor: Int = 0

    /**
     * Read from fromKey in restorePhotoDate, defaulting to cameraSource, and written back in
     * onSaveInstanceState.
     */
    private var sourceType: String? = null

    override val screenName: String = "EditPhotoActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_edit_photo)

        ActivityTracker(this)
        // The starting stamp and color are the values last stored in AppSettings by a save or a
        // selection.
        selectedTimestamp = Timestamp(AppSettings.shared.getTimestamp())
        photoDate = Date()
        textColor = AppSettings.shared.getTextColor()

        imageView = findViewById(R.id.imageView)
        imageContainer = findViewById(R.id.imageContainer)
        timestampView = findViewById(R.id.timestampContainer)
        iapGuideLayout = findViewById(R.id.iap_guide)
        iapGuideLayout?.setOnClickListener {
            openActivity(SubscribeActivity::class.java, null)
        }

        colorPickerButton = findViewById(R.id.colorPickerButton)
        savePhoto = findViewById(R.id.stampPickerButton)
        textStickerButton = findViewById(R.id.textStickerButton)
        watermarkSwitch = findViewById(R.id.watermarkSwitch)
        // The stored watermark choice is restored only for premium users; for others the switch
        // keeps its layout state.
        if (TSIAP.shared.isPremium()) {
            watermarkSwitch?.isChecked = AppSettings.shared.getRemoveWatermark()
        }

        colorPickerButton?.setOnClickListener(this)
        savePhoto?.setOnClickListener(this)
        textStickerButton?.setOnClickListener(this)

        // Premium users: the choice is stored and the stamp re-rendered. Others: true is stored
        // whatever the state. Turning the switch off while canShowRewardAd is not true calls
        // showReward and sets the switch back on. Setting isChecked from inside this listener runs
        // the listener again, with isChecked true.
        watermarkSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (TSIAP.shared.isPremium()) {
                AppSettings.shared.setRemoveWatermark(isChecked)
                timestampView?.renderTimestamp(selectedTimestamp, photoDate, isChecked, textColor)
            } else {
                AppSettings.shared.setRemoveWatermark(true)
                if (!isChecked && adViewModel.canShowRewardAd.value != true) {
                    adViewModel.showReward(this)
                    watermarkSwitch?.isChecked = true
                } else {
                    timestampView?.renderTimestamp(selectedTimestamp, photoDate, isChecked, textColor)
                }
            }
        }

        // Each emission sets the switch to the negation of the value and re-renders. For example,
        // true turns the switch off, so the stamp renders with isChecked false.
        adViewModel.canShowRewardAd.observe(this, Observer {
            val enable = !it!!
            watermarkSwitch?.isChecked = enable
            timestampView?.renderTimestamp(selectedTimestamp, photoDate, enable, textColor)
        })

        // Intent extras take precedence; the saved bundle is read only when the intent carries
        // none.
        val bundle: Bundle? = intent.extras ?: savedInstanceState
        try {
            bundle?.let {

                photo = it.getSerializable(ExtraKeys.photoKey) as Photo?

                photo?.let {
                    val photoPath = Uri.parse(it.uri)
                    // getPhotoSize reads only the header. computeScale returns the scale and, as a
                    // side effect, sets the container margins, so it has to run before the first
                    // layout.
                    val photoSize = getPhotoSize(photoPath)
                    val scale = computeScale(photoSize)
                    // Must finish before the render below, which reads photoDate.
                    restorePhotoDate(bundle, photoPath)

                    // The load rotates by photo.rotate and resizes to the scaled size. For
                    // example, a 4000x3000 photo on a 1080-pixel-wide screen gets scale 0.27 and
                    // is loaded at 1080x810. NO_STORE keeps the decoded bitmap out of Picasso's
                    // memory cache. into(imageView) is called inside apply, so the load starts
                    // only when photo is non-null.
                    Picasso.get()
                            .load(photoPath)
                            .apply {
                                photo?.let { photo ->
                                    rotate(photo.rotate)
                                    resize(
                                            Math.round(scale * photoSize.width),
                                            Math.round(scale * photoSize.height)
                                    )
                                    memoryPolicy(MemoryPolicy.NO_STORE)
                                    into(imageView)
                                }
                            }
                }
            }
        } catch (e: Exception) {
            // The photo could not be loaded; the editor stays empty
        }

        // The guide is shown once per screen: the flag is cleared before the popup opens.
        if (AppSettings.shared.showGuideStatus(screenName)) {
            AppSettings.shared.closeGuideStatus(screenName)
            showGuide(findViewById(R.id.stamp_picker_layout),
                    getString(R.string.tm_edit),
                    GuidePopup.Direction.UPWARD
            )
        }

        nativeAdLayout = findViewById(R.id.native_banner_ad_container)

        // First render, using the switch state possibly restored above and the photoDate settled
        // by restorePhotoDate.
        timestampView!!.renderTimestamp(
                selectedTimestamp,
                photoDate,
                watermarkSwitch!!.isChecked,
                textColor
        )
        stickerCanvas = findViewById(R.id.stickerCanvas)
        // Share and save stay disabled while a sticker is selected and come back on deselection.
        // If the menu has not been created yet, the null items make these calls no-ops.
        stickerCanvas?.setCallback(object : StickerCallback {
            override fun onStickerSelected() {
                shareMenuItem?.setEnabled(false)
                saveMenuItem?.setEnabled(false)
            }

            override fun onStickerDeselected() {
                shareMenuItem?.setEnabled(true)
                saveMenuItem?.setEnabled(true)
            }
        })

        stickerCanvas?.setTintColor(textColor)
        // The controller is built on the canvas found above; the !! requires stickerCanvas to
        // exist in the layout.
        stickerController = StickerController(stickerCanvas!!)

        stickerController?.setActivity(this)

        setToolbarTitle(R.string.edit_photo)
        setHomeAsUp(R.drawable.btn_back)

        // Every emitted ad goes to renderNativeAd; a null emission falls back to the banner in
        // adFrameLayout.
        adViewModel.nativeBannerAd.observe(this, Observer {
            this.renderNativeAd(it)
        })

        updateAdVisibility()
    }

    /**
     * The two items are kept so the sticker callback, onResume and the save handler can toggle
     * them.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit_photo, menu)
        shareMenuItem = menu.findItem(R.id.action_share)
        saveMenuItem = menu.findItem(R.id.action_save)
        return true
    }

    /**
     * Dismisses any loading dialog that trySavePhoto or sharePhoto left open before the window
     * goes away.
     */
    override fun onDestroy() {
        hideLoadingDialog()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_save -> {
                // The save item stays disabled after a save starts. onResume and sticker deselection
                // enable it again.
                if (trySavePhoto()) {
                    item.setEnabled(false)
                }
                return true
            }
            // Same gate as trySavePhoto and updateIapGuide. When the stamp's isTimestamp() is true
            // or the color is solid white, SubscribeActivity opens and false is returned;
            // otherwise the photo is shared with no target package.
            R.id.action_share -> {
                if (!selectedTimestamp!!.isTimestamp() && !TimestampUtils.isSolidWhite(textColor)) {
                    sharePhoto(null)
                } else {
                    openActivity(SubscribeActivity::class.java, null)
                    return false
                }
                return true
            }
            R.id.back_button -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears the banner from adFrameLayout. attachAdViewToFrame adds a banner only to an empty
     * frame, so this lets a later null native ad attach it again.
     */
    override fun onPause() {
        super.onPause()
        findViewById<FrameLayout>(R.id.adFrameLayout).removeAllViews()
    }

    /**
     * Each resume simulates a tap on the stamp-picker button, which shows the stamp fragment and
     * selects that button. The save item is re-enabled here, after a save disabled it in
     * onOptionsItemSelected.
     */
    override fun onResume() {
        super.onResume()

        updateAdVisibility()
        updateIapGuide()

        savePhoto!!.callOnClick()
        saveMenuItem?.isEnabled = true
        AnalyticsTracker.shared.trackScreen(this, AnalyticsEvent.EditPhoto)
    }



    /**
     * State is written only once a photo was read; onCreate reads it back only when the intent has
     * no extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (photo != null) {
            outState.putString(ExtraKeys.fromKey, sourceType)
            outState.putSerializable(ExtraKeys.photoKey, photo)
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Both buttons are deselected first, then only the tapped one is selected again. The color
     * picker gets a new fragment each time. The stamp picker reuses stampPickerFragment and
     * receives the current stamp. The text button adds a sticker with a null argument.
     */
    override fun onClick(view: View) {
        colorPickerButton!!.isSelected = false
        savePhoto!!.isSelected = false
        if (view == colorPickerButton) {
            supportFragmentManager.beginTransaction().let {
                it.replace(
                        R.id.stamp_picker_layout,
                        ColorPickerFragment.newInstance()
                )
                it.commit()
            }

            colorPickerButton!!.isSelected = true

            // Reset the stamp when the color picker is opened
            if (selectedTimestamp!!.isTimestamp()) {
                // A stamp whose isTimestamp() is true is replaced by a default Timestamp(), which
                // also re-renders and updates the guide.
                onTimestampChanged(Timestamp())
            }
        } else if (view == savePhoto) {
            if (stampPickerFragment == null) {
                stampPickerFragment = StampPickerFragment.newInstance()
            }

            supportFragmentManager.beginTransaction().let {
                it.replace(
                        R.id.stamp_picker_layout,
                        stampPickerFragment!!
                )
                it.commit()
            }

            (stampPickerFragment as StampPickerFragment).setSelectedTimestamp(selectedTimestamp)
            savePhoto!!.isSelected = true

            // When the color is solid white, onColorChanged runs with Color.WHITE. This
            // re-renders, retints the stickers and updates the guide, but does not store the
            // color.
            if (TimestampUtils.isSolidWhite(textColor)) {
                onColorChanged(Color.WHITE)
            }
        } else if (view == textStickerButton) {
            stickerCanvas!!.addTextSticker(null)
        }
    }

    /**
     * Draws the container and writes it through BitmapSaveTask with fileName and "Timestamp" on
     * the thread pool. When the task finishes it hides the dialog, stores the stamp type and
     * color, logs a Save event, returns to MainActivity and finishes. Exceptions thrown while
     * starting the task are only printed.
     */
    private fun saveTimestampImage(fileName: String) {
        try {
            // No task starts when captureContainer returns null; the loading dialog shown by
            // trySavePhoto is hidden then.
            captureContainer()?.let {
                object : BitmapSaveTask(fileName, "Timestamp", it) {
                    override fun onPreExecute() {
                        super.onPreExecute()
                    }

                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        hideLoadingDialog()
                        AppSettings.shared.setTimestamp(
                                selectedTimestamp!!.type.toString()
                        )
                        AppSettings.shared.setTextColor(textColor)

                        Answers.getInstance().logCustom(
                                CustomEvent("Save")
                                        .putCustomAttribute(
                                                "textColor",
                                                Integer.toHexString(textColor)
                                        )
                                        .putCustomAttribute(
                                                "filterName",
                                                selectedTimestamp!!.type.toString()
                                        )
                                        .putCustomAttribute("saveImmediately", "false")
                                        .putCustomAttribute(
                                                "watermark",
                                                if (watermarkSwitch!!.isChecked) "true" else "false"
                                        )
                                        .putCustomAttribute("source", photo!!.from)
                                        .putCustomAttribute(
                                                "textStickerCount",
                                                stickerCanvas!!.getStickerCount()
                                        )
                                        .putCustomAttribute(
                                                "textStickerString",
                                                stickerCanvas!!.getTextStickersToString()
                                        )
                        )

                        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is
                        // brought to the front. Activities above it are removed, and it gets the
                        // intent in onNewIntent instead of being recreated.
                        val returnIntent = Intent(
                                this@EditPhotoActivity,
                                MainActivity::class.java
                        )
                        returnIntent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        startActivity(returnIntent)
                        finish()
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } ?: hideLoadingDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onPreExecute runs on the main thread, so the view is drawn there, and doInBackground only
     * writes the file. The JPEG goes to externalCacheDir at quality 95, named by current millis,
     * and is wrapped in an ACTION_SEND intent with a FileProvider URI. The only call in this class
     * passes null, so no target package is set. A null bitmap or an IO failure yields a null
     * intent: the event is still logged but no chooser appears.
     */
    private fun sharePhoto(packageName: String?) {
        object : AsyncTask<Bitmap, Void, Intent>() {
            /**
             * The bitmap is captured in onPreExecute rather than passed through execute, so the
             * vararg parameter is unused.
             */
            private var bitmap: Bitmap? = null

            override fun onPreExecute() {
                super.onPreExecute()
                showLoadingDialog()
                bitmap = captureContainer()
            }

            @SuppressLint("SetWorldReadable")
            override fun doInBackground(vararg bitmaps: Bitmap): Intent? {
                if (bitmap != null) {
                    val cachePath = externalCacheDir
                    val file =
                            File(cachePath, System.currentTimeMillis().toString() + ".jpg")
                    try {
                        val fileOut = FileOutputStream(file)
                        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 95, fileOut)
                        fileOut.flush()
                        fileOut.close()
                        file.setReadable(true, false)

                        val share = Intent(Intent.ACTION_SEND)
                        share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // The FileProvider authority is the package name plus
                        // ".com.zenrenia.timestamp". It must match the provider declared in the
                        // manifest, or getUriForFile throws.
                        val fileUri =
                                FileProvider.getUriForFile(
                                        applicationContext,
                                        applicationContext.applicationContext.packageName + ".com.zenrenia.timestamp",
                                        file
                                )
                        share.putExtra(Intent.EXTRA_STREAM, fileUri)
                        share.type = "image/jpeg"

                        // Restricts the share to packageName only if some activity that handles
                        // the intent belongs to that package, compared case-insensitively;
                        // otherwise the chooser lists every handler.
                        if (packageName != null) {
                            val resInfoList =
                                    packageManager.queryIntentActivities(
                                            share,
                                            0
                                    )
                            for (resolveInfo in resInfoList) {
                                val specificPackageName =
                                        resolveInfo.activityInfo.packageName
                                if (specificPackageName.equals(
                                                packageName,
                                                ignoreCase = true
                                        )
                                ) {
                                    share.setPackage(packageName)
                                    break
                                }
                            }
                        }

                        return share
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                return null
            }

            override fun onPostExecute(intent: Intent?) {
                super.onPostExecute(intent)

                hideLoadingDialog()

                Answers.getInstance().logCustom(
                        CustomEvent("SharePhoto")
                                .putCustomAttribute(
                                        "textColor",
                                        Integer.toHexString(textColor)
                                )
                                .putCustomAttribute(
                                        "filterName",
                                        selectedTimestamp!!.type.toString()
                                )
                                .putCustomAttribute(
                                        "watermark",
                                        if (watermarkSwitch!!.isChecked) "true" else "false"
                                )
                                .putCustomAttribute("source", photo!!.from)
                                .putCustomAttribute(
                                        "textStickerCount",
                                        stickerCanvas!!.getStickerCount()
                                )
                                .putCustomAttribute(
                                        "textStickerString",
                                        stickerCanvas!!.getTextStickersToString()
                                )
                )

                if (intent != null) {
                    startActivity(Intent.createChooser(intent, "Share Timestamp"))
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Draws imageContainer and the views inside it into an ARGB_8888 bitmap at its measured size.
     * For example, a 1080x810 container takes 1080*810*4 = 3,499,200 bytes. Returns null while
     * imageView has no drawable, that is, before Picasso has set one.
     */
    private fun captureContainer(): Bitmap? {
        if (imageView!!.drawable != null) {
            val width = imageContainer!!.measuredWidth
            val height = imageContainer!!.measuredHeight
            val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(b)
            imageContainer!!.draw(canvas)
            return b
        } else {
            return null
        }
    }

    /**
     * Same as captureContainer but draws only imageView, so the copy carries none of the overlays
     * inside the container.
     */
    private fun captureImageView(): Bitmap? {
        if (imageView!!.drawable != null) {
            val width = imageView!!.measuredWidth
            val height = imageView!!.measuredHeight
            val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(b)
            imageView!!.draw(canvas)
            return b
        } else {
            return null
        }
    }

    /**
     * Shown for the premium-only choices, with a fade from alpha 0 to 1 over 1000 ms that restarts
     * on every call; otherwise hidden but still taking its space.
     */
    private fun updateIapGuide() {
        if (selectedTimestamp!!.isTimestamp()
                || TimestampUtils.isSolidWhite(textColor)
        ) {
            iapGuideLayout!!.alpha = 0.0f
            iapGuideLayout!!.visibility = View.VISIBLE
            iapGuideLayout!!.animate().alpha(1.0f).setDuration(1000L)
        } else {
            iapGuideLayout!!.visibility = View.INVISIBLE
        }
    }

    /**
     * inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels. The URI's
     * path is treated as a file path; when decoding fails BitmapFactory leaves both at -1. Size(1,
     * 1) is returned only when the URI has no path.
     */
    private fun getPhotoSize(photoPath: Uri): Size {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        val filePath = photoPath.path

        if (filePath != null) {
            val photoFile = File(filePath)
            BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options)
            val photoWidth = options.outWidth
            val photoHeight = options.outHeight
            return Size(photoWidth, photoHeight)
        }

        return Size(1, 1)
    }

    /**
     * Fits the photo into a square as wide as the screen and centers it with margins. Landscape:
     * 4000x3000 on a 1080 screen gives scale 0.27, height 810 and top/bottom margins of
     * (1080-810)/2 = 135. Portrait or square: 3000x4000 gives scale 1080/4000, width 810 and
     * left/right margins of 135. The layout params are changed in place during onCreate, before
     * the first layout pass.
     */
    private fun computeScale(size: Size): Float {
        val photoWidth = size.width
        val photoHeight = size.height
        val screenWidth = resources.displayMetrics.widthPixels

        return if (photoWidth > photoHeight) {
            val scale = screenWidth.toFloat() / photoWidth
            val wrappedHeight = photoHeight * scale
            val margin = Math.round((screenWidth - wrappedHeight) / 2)
            val params = imageContainer!!.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = margin
            params.bottomMargin = margin
            scale
        } else {
            val scale = screenWidth.toFloat() / photoHeight
            val wrappedWidth = photoWidth * scale
            val margin = Math.round((screenWidth - wrappedWidth) / 2)
            val params = imageContainer!!.layoutParams as ConstraintLayout.LayoutParams
            params.leftMargin = margin
            params.rightMargin = margin
            scale
        }
    }

    /**
     * Resolves the photo date in this order: EXIF DateTime for library photos, then the Photo's
     * own photoDate, then now. Camera photos always get the current date. Below API 24 (N) the
     * stream is copied to a temp file in cacheDir in 1 MiB chunks and ExifInterface reads that
     * file. From N on it reads the stream. Any exception also falls back to now.
     */
    private fun restorePhotoDate(bundle: Bundle, photoPath: Uri) {
        sourceType = bundle.getString(
                ExtraKeys.fromKey, ExtraKeys.cameraSource
        )
        try {
            if (sourceType == ExtraKeys.librarySource) {
                val input = contentResolver.openInputStream(photoPath)

                if (input != null) {
                    val exif: ExifInterface

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        val temp = File.createTempFile(
                                "timestamp_temp", ".jpg", cacheDir
                        )
                        val fos = FileOutputStream(temp)
                        val ln = 1024 * 1024
                        val b = ByteArray(ln)

                        var n = input.read(b)
                        while (-1 != n) {
                            fos.write(b, 0, n)
                            n = input.read(b)
                        }
                        fos.close()
                        exif = ExifInterface(temp.path)
                    } else {
                        exif = ExifInterface(input)
                    }
                    input.close()
                    val photoTaken = readExifDate(exif)

                    if (photoTaken != -1L) {
                        photoDate = Date(photoTaken)
                        return
                    }

                    // Fallback for one more attempt to read photo date
                    photo?.let {
                        if (it.photoDate != null) {
                            photoDate = it.photoDate
                            return
                        }
                    }
                }
            }

            // Resort to current date
            photoDate = Date()

        } catch (e: Exception) {
            photoDate = Date()
        }
    }

    /**
     * Returns epoch millis, or -1 when there is no usable date. The regex demands at least one
     * digit from 1 to 9, so an all-zero DateTime is skipped. parse with a ParsePosition returns
     * null instead of throwing, which maps to -1. The date is read in the device's default time
     * zone.
     */
    private fun readExifDate(exif: ExifInterface): Long {
        val df = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
        val nonZeroTimePattern = Pattern.compile(".*[1-9].*")
        val dateTime = exif.getAttribute("DateTime")
        var timeInMillis: Long

        if (dateTime != null && nonZeroTimePattern.matcher(dateTime).matches()) {
            val pos = ParsePosition(0)
            try {
                // parse the string
                val datetime = df.parse(dateTime, pos) ?: return -1

                timeInMillis = datetime.time
                val subSecs = exif.getAttribute("SubSecTime")

                if (subSecs != null) {
                    try {
                        var sub = java.lang.Long.parseLong(subSecs)
                        // Trims SubSecTime to at most four digits, then adds it as milliseconds.
                        // For example, "123456" becomes 12345, then 1234, then 123, so 123 ms are
                        // added; "5" adds 5 ms, and "1000" stays 1000 because the test is strictly
                        // greater.
                        while (sub > 1000) {
                            sub /= 10
                        }
                        timeInMillis += sub
                    } catch (e: NumberFormatException) {
                        // Ignored
                    }

                }

                return timeInMillis
            } catch (e: IllegalArgumentException) {
            }

        }
        return -1
    }

    /**
     * Called by ColorPickerFragment through its listener and directly from onClick. It re-renders
     * with the new color, retints the stickers and updates the guide. A solid-white color is
     * applied but never stored in AppSettings here.
     */
    override fun onColorChanged(color: Int) {
        // Update color
        textColor = color

        // Re-render timestamp
        timestampView!!.renderTimestamp(
                selectedTimestamp,
                photoDate,
                watermarkSwitch!!.isChecked,
                color
        )

        // Update sticker color
        stickerCanvas!!.setTintColor(color)

        if (!TimestampUtils.isSolidWhite(color)) {
            AppSettings.shared.setTextColor(textColor)
        }

        // Update IAP guide status
        updateIapGuide()
        AnalyticsTracker.shared.trackEvent("SelectColor")
    }

    /**
     * Called by StampPickerFragment and by onClick. It re-renders with the new stamp and stores
     * its type only when isTimestamp() is false, then updates the guide.
     */
    override fun onTimestampChanged(timestamp: Timestamp) {
        selectedTimestamp = timestamp

        // Re-render timestamp
        timestampView!!.renderTimestamp(
                timestamp, photoDate, watermarkSwitch!!.isChecked, textColor
        )

        // Update timestamp
        if (!selectedTimestamp!!.isTimestamp()) {
            AppSettings.shared.setTimestamp(selectedTimestamp!!.type.toString())
        }

        // Update IAP guide status
        updateIapGuide()
        AnalyticsTracker.shared.trackEvent("SelectStamp")
    }

    /**
     * Assigned in onCreate together with the other buttons.
     */
    private var textStickerButton: ImageButton? = null

    /**
     * Premium hides both ad containers. Otherwise a native banner is requested, and its result
     * reaches renderNativeAd through the observer set in onCreate.
     */
    private fun updateAdVisibility() {
        if (TSIAP.shared.isPremium()) {
            nativeAdLayout?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.adFrameLayout)?.visibility = View.GONE
        } else {
            adViewModel.loadNativeBannerAd()
        }
    }

    /**
     * Returns false when the gate opens SubscribeActivity or when the original photo cannot be
     * captured; returns true once a save has begun. Both files are named from the current millis,
     * and the original copy gets "_orig" appended. With pref_key_save_captured on (default off)
     * and a camera source, the original is saved first, and its onPostExecute chains
     * saveTimestampImage, so the two writes run one after the other.
     */
    private fun trySavePhoto(): Boolean {
        if (selectedTimestamp!!.isTimestamp()
                || TimestampUtils.isSolidWhite(textColor)
        ) {
            openActivity(SubscribeActivity::class.java, null)
            return false

        } else {
            showLoadingDialog()
            val fileName = Date().time.toString()
            val originFile = fileName + "_orig"

            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val shouldSaveCaptured =
                    prefs.getBoolean("pref_key_save_captured", false)
            if (sourceType == ExtraKeys.cameraSource && shouldSaveCaptured) {
                // Save a copy of the original photo (only when the photo was taken by the camera
                // and saving captured photos is enabled in the settings).
                try {
                    captureImageView()?.let {
                        object : BitmapSaveTask(originFile, getString(R.string.key_timestamp), it) {
                            override fun onPostExecute(aVoid: Void?) {
                                super.onPostExecute(aVoid)
                                saveTimestampImage(fileName)
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } ?: run {
                        hideLoadingDialog()
                        return false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                saveTimestampImage(fileName)
            }

            return true
        }
    }

    /**
     * A null ad hides the native layout and falls back to the shared small banner. Otherwise the
     * ad is rendered as a 50-high native banner in the app's colors and added to nativeAdLayout,
     * which becomes visible.
     */
    private fun renderNativeAd(bannerAd: NativeBannerAd?) {
        if (bannerAd == null) {
            nativeAdLayout?.visibility = View.INVISIBLE
            attachAdViewToFrame()
            return
        }

        val application = AppContext.shared
        val colorPrimary = ContextCompat.getColor(application, R.color.colorPrimary)
        val colorCircleBackground = ContextCompat.getColor(application, R.color.colorCircleBackground)
        val colorWhite = ContextCompat.getColor(application, R.color.white)

        val attributes = NativeAdViewAttributes(application)
                .setBackgroundColor(colorCircleBackground)
                .setTitleTextColor(colorPrimary)
                .setDescriptionTextColor(colorPrimary)
                .setButtonColor(colorPrimary)
                .setButtonTextColor(colorWhite)
                .setButtonBorderColor(colorWhite)
        val adView = NativeBannerAdView.render(this, bannerAd, NativeBannerAdView.Type.HEIGHT_50, attributes)
        nativeAdLayout?.addView(adView)
        nativeAdLayout?.visibility = View.VISIBLE
    }

    /**
     * Puts the shared small banner from AdManager into adFrameLayout unless the frame already has
     * a child. A view can have only one parent and addView throws otherwise, so the old parent is
     * emptied first. removeAllViews removes every child of that parent, not just the banner.
     */
    private fun attachAdViewToFrame(){
        val adView = AdManager.shared.getAdBannerSmall()
        adView?.let {
            val adFrame = findViewById<FrameLayout>(R.id.adFrameLayout)
            if (adFrame.childCount > 0) return

            adFrame.removeAllViews()
            val parentView = it.parent

            if (parentView is ViewGroup) {
                parentView.removeAllViews()
            }
            adFrame.addView(it)
            adFrame.visibility = View.VISIBLE
        }
    }
}
