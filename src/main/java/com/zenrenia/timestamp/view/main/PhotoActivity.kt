/*
 * Shows a swipeable carousel of photos passed in as a serialized pair of list and page. Buttons go
 * back, share the photo snapped to the centre, or delete it. selectedIndex is the shared cursor:
 * the carousel's snap listener writes it, and the share and delete handlers read the adapter item
 * at that index. A delete returns result code 1212 with the photo's uri and finishes; on API 30+
 * the user confirms a MediaStore delete request first, and onActivityResult completes the delete.
 * The index and list are saved in onSaveInstanceState, so recreation restores them.
 */
package com.zenrenia.timestamp.view.main

import app.albums.PhotoAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import androidx.activity.viewModels
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.library.carousel.CarouselRecyclerView
import com.zenrenia.timestamp.view.BaseActivity
import carousel.SnapListener
import jalmenix.photos.ArtPhoto
import jalmenix.photos.ArtPhotosViewModel
import viewer.PhotoCarouselListener

class PhotoActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAG2 = MODE_PRIVATE
    }

    /**
     * Index into adapter.differ.items. It starts from the bundle's key.selected value and then
     * follows the carousel's snap position.
     */
    var selectedIndex: Int = 0
    lateinit var recyclerView: CarouselRecyclerView
    val viewModel: ArtPhotosViewModel by viewModels()

    private val state: Pair<List<ArtPhoto>, Int> by lazy { Pair(listOf<ArtPhoto>(), 0) }
    var dataLoaded: Boolean = true
    val adapter = PhotoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)

        // Saved state takes precedence over the launching extras. If both are null, finish() is
        // called but the rest of onCreate still runs.
        val bundle = savedInstanceState ?: intent.extras
        if (bundle != null) {
            selectedIndex = bundle.getInt("key.selected")
            // The bundle must hold a Pair whose first element is the photo list and whose second
            // is the page number. Both go into the view model, whose state observer below then
            // fills the adapter.
            val photosModel = bundle.getSerializable("key.photosModel") as Pair<ArrayList<ArtPhoto>, Int>
            viewModel.state.value = photosModel.first
            viewModel.page = photosModel.second
            dataLoaded = true
        } else {
            finish()
        }

        findViewById<ImageButton>(R.id.photo_back_button).setOnClickListener {
            finish()
        }

        findViewById<ImageButton>(R.id.photo_delete_button).setOnClickListener {
            try {
                // request to delete photo
                // in api 30+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val photo = adapter.differ.items[selectedIndex] as ArtPhoto
                    val uri = photo.uri
                    // The system shows its own confirmation. Request code 1213 links the user's
                    // answer to onActivityResult, which does the delete and returns the uri.
                    val intentSender = MediaStore.createDeleteRequest(contentResolver,
                        listOf(Uri.parse(uri))).intentSender
                    startIntentSenderForResult(
                        intentSender, 1213,
                        null,
                        0,
                        0,
                        0,
                        null
                    )
                } else {
                    // delete photo directly
                    // in version < 30
                    val photo = adapter.differ.items[selectedIndex] as ArtPhoto
                    contentResolver.delete(Uri.parse(photo.uri), null, null)

                    val intent = Intent().apply {
                        putExtra("uri", photo.uri)
                    }
                    // The caller gets result code 1212, with the deleted photo's uri in the uri
                    // extra.
                    setResult(1212, intent)
                    finish()
                }
            } catch (e: Exception) {
                // Any exception, such as no item at selectedIndex or a failing provider call, is
                // only printed, and the screen stays open.
                System.out.print(e)
            }
        }

        findViewById<ImageButton>(R.id.photo_share_button).setOnClickListener {
            val photo = adapter.differ.items[selectedIndex] as ArtPhoto
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, Uri.parse(photo.uri))
                // Grants read access on the content uri to whichever app the user picks in the
                // chooser.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, "Share using"))
        }

        recyclerView = findViewById<CarouselRecyclerView>(R.id.photo_rv).also {
            it.snapListener = SnapListener { position -> selectedIndex = position }
            it.carouselListener = PhotoCarouselListener(this)
        }

        // Stays hidden until the view model's state first emits and the observer submits the list
        // to the adapter.
        recyclerView.visibility = View.INVISIBLE
        recyclerView.adapter = adapter

        viewModel.state.observe(this) { value ->
            adapter.differ.submitList(value, null)
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs only after the user accepts the API 30+ delete request. Any other code or result
        // goes to super, and the activity stays open.
        if (requestCode == 1213
                && resultCode == Activity.RESULT_OK) {
            val photo = adapter.differ.items[selectedIndex] as ArtPhoto
            try {
                contentResolver.delete(Uri.parse(photo.uri), null, null)
                val intent = Intent().apply {
                    putExtra("uri", photo.uri)
                }
                setResult(1212, intent)
                finish()
            } catch (e: Exception) {
                System.out.print(e)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            // These keys must match the ones read in onCreate, which checks saved state before
            // intent extras.
            putInt("key.selected", selectedIndex)
            putSerializable("key.photosModel", viewModel.getSnapshot())
            super.onSaveInstanceState(this)
        }
    }
}
