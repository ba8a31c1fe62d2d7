/*
 * Album picker page. It loads the album's photos into a 4-column grid through ArtPhotosViewModel
 * and shows the tapped photo in a gesture crop view. On crop, it maps the on-screen crop frame
 * back onto the full-resolution image. Grid taps arrive through onAlbumClick and set
 * selectedPhoto, which cropSelected needs before it does anything. Loading and cropping run on IO
 * coroutines in BaseFragment's scope, which is cancelled on destroy. The cropped file comes back
 * to the main thread before PhotoTaskImpl kind 3 passes it on.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.adrop.PhotoTaskImpl
import app.gesture.CropHolder
import app.gesture.GestureHandler
import base.BaseFragment
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.library.jalmenix.crop.GestureCropImageView
import jalmenix.photos.ArtPhoto
import jalmenix.photos.ArtPhotoAdapter
import jalmenix.photos.ArtPhotosViewModel
import jalmenix.photos.JalmeNixDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The upload screen's album page: the chosen album's photos in a grid under a crop view; the
 * picked photo is cropped square or free and handed to [listener].
 */
class ImportFragment : BaseFragment(), JalmeNixDialog {
    /**
     * Non-null only when the host context implements CameraFragmentListener.
     */
    var listener: CameraFragmentListener? = null
    val viewModel: ArtPhotosViewModel by viewModels()
    val adapter = ArtPhotoAdapter(this)
    // The album's bucket id; null shows every photo.
    var timestamp: Long? = null
    /**
     * The photo that cropSelected works on. It stays null until a grid tap, so cropping does
     * nothing before then.
     */
    var selectedPhoto: ArtPhoto? = null
    /**
     * cropView and appBarLayout are assigned in onCreateView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cropView: GestureCropImageView
    lateinit var appBarLayout: AppBarLayout

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        if (context is CameraFragmentListener) listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_import, container, false)
        appBarLayout = view.findViewById(R.id.app_bar)
        cropView = view.findViewById(R.id.crop_view)
        // GestureHandler kind 0 takes the crop view's gestures; CropHolder takes its taps.
        cropView.gestureListener = GestureHandler(cropView, 0)
        cropView.tapListener = CropHolder(this)
        view.findViewById<View>(R.id.button_crop).setOnClickListener(DispatchClickListener(this, 0))

        val grid = view.findViewById<RecyclerView>(R.id.photo_grid)
        val layoutManager = GridLayoutManager(context, 4)
        grid.layoutManager = layoutManager
        grid.adapter = adapter
        // The scroll listener shares the grid's layout manager, so both read the same scroll
        // positions.
        grid.addOnScrollListener(GridScrollListener(layoutManager, this))

        // Observed with viewLifecycleOwner, so the observers drop when the view is destroyed, even
        // if the fragment lives on.
        viewModel.state.observe(viewLifecycleOwner, DispatchObserver(this, 0))
        viewModel.albums.observe(viewLifecycleOwner, DispatchObserver(this, 1))
        val context = requireContext()
        // A null timestamp loads every photo.
        viewModel.loadPhotos(context, timestamp, true)
        // PhotoTaskImpl kind 11 runs with the view model on IO, alongside the loadPhotos call.
        launch(Dispatchers.IO) { PhotoTaskImpl(context, viewModel, 11).run() }
        return view
    }

    fun selectPhoto(photo: ArtPhoto) {
        selectedPhoto = photo
        showPhoto(photo)
        // The app bar expands with animation so the crop view is in sight after a tap lower in the
        // grid.
        appBarLayout.setExpanded(true, true)
    }

    fun showPhoto(photo: ArtPhoto) {
        Glide.with(this).load(Uri.parse(photo.uri)).into(cropView)
    }

    override fun onAlbumClick(photo: ArtPhoto) = selectPhoto(photo)

    // The picker's grid has no empty cells.
    override fun onUploadTapped() {}

    /**
     * Cuts the crop frame out of the full-size photo, writes it to the cache and hands it on
     * (PhotoTask kind 3).
     */
    fun cropSelected() {
        val photo = selectedPhoto ?: return
        // With no drawable the photo has not finished loading, and cropping is skipped.
        val drawable = cropView.drawable ?: return
        // The frame in the shown image's pixels.
        val frame = RectF(cropView.cropRect)
        val inverse = Matrix()
        cropView.currentMatrix.invert(inverse)
        inverse.mapRect(frame)
        // Captured before switching to IO; the view is not read inside the coroutine.
        val shownWidth = drawable.intrinsicWidth
        val context = requireContext()
        launch(Dispatchers.IO) {
            // submit() without a size asks Glide for the original dimensions. get() blocks, which
            // is why this runs on IO.
            val full = Glide.with(context).asBitmap().load(Uri.parse(photo.uri)).submit().get()
            // s converts shown-drawable pixels to full-image pixels. With a full width of 4000 and
            // a shown width of 1000, s is 4, and a frame left of 100 becomes 400.
            val s = full.width / shownWidth.toFloat()
            // The clamps keep a rectangle of at least 1×1 inside the bitmap. left and top fall in
            // [0, size−1], and right and bottom sit at least one past them. A frame left of −5
            // becomes 0.
            val left = (frame.left * s).toInt().coerceIn(0, full.width - 1)
            val top = (frame.top * s).toInt().coerceIn(0, full.height - 1)
            val right = (frame.right * s).toInt().coerceIn(left + 1, full.width)
            val bottom = (frame.bottom * s).toInt().coerceIn(top + 1, full.height)
            val cropped = Bitmap.createBitmap(full, left, top, right - left, bottom - top)
            // The file name is fixed, so each crop overwrites the previous one.
            val file = File(context.cacheDir, "crop.jpg")
            // Written as JPEG at quality 95; use closes the stream even if compress throws.
            file.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            // Switches back to Main so PhotoTaskImpl kind 3 runs on the UI thread with the file's
            // Uri.
            withContext(Dispatchers.Main) { PhotoTaskImpl(this@ImportFragment, Uri.fromFile(file), 3).run() }
        }
    }
}
