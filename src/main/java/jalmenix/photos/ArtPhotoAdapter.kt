/*
 * Shows photos in a RecyclerView grid: submitList hands the list to the AsyncListUpdater, and its
 * items then decide item count, view type and binding. When capped is set, the grid is padded with
 * numbered empty cells. Photo cells load their uri with Glide. Clicks go back to the
 * JalmeNixDialog: photos to onAlbumClick and empty cells to onUploadTapped.
 */
package jalmenix.photos

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlin.math.max
import fenrenia.AsyncListUpdater
import app.coroutine.BinaryDispatcher

class ArtPhotoAdapter(fragment: JalmeNixDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	private val clickListener: JalmeNixDialog = fragment
	var ready: Boolean = false
		set(value) { field = value }
	
	var capped: Boolean = false
		set(value) { field = value }
	
	// Holds the current list of photos
	val differ = AsyncListUpdater(this, BinaryDispatcher(14))

	fun submitList(photos: List<ArtPhoto>) = differ.submitList(photos, null)

	/**
	 * With capped set, 5 photos give 999 positions, 994 of them empty; 1200 photos give 1200
	 * positions, with no padding.
	 */
	override fun getItemCount(): Int {
		// Pad the grid with empty cells up to 999 items
		return if (capped) max(differ.items.size, 999)
			else differ.items.size
	}
	
	override fun getItemViewType(position: Int): Int {
		// Type 0 is a position inside the photo list and type 1 a padded position past it;
		// onCreateViewHolder throws for any other type.
		return if (position < differ.items.size) 0
		else 1 // Empty cells
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		return when (viewType) {
			0 -> {
				val view = layoutInflater.inflate(R.layout.jalmenix_item_photo, parent, false)
				ArtPhotoViewHolder(view)
			}
			1 -> {
				val view = layoutInflater.inflate(R.layout.jalmenix_item_photo_empty, parent, false)
				EmptyCellViewHolder(view)
			}
			else -> {
				val i = "Invalid view type: $viewType"
				throw IllegalArgumentException(i)
			}
		}
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is ArtPhotoViewHolder) {
			// Only type 0 holders get here, and those positions are below items.size, so the index
			// is in range.
			val photo: ArtPhoto = differ.items[position] as ArtPhoto
			// Load the thumbnail without disk caching
			Glide
				.with(holder.itemView.context)
				.load(Uri.parse(photo.uri))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(holder.image)
			// Clicks are passed on to the fragment
			holder.itemView.setOnClickListener { clickListener.onAlbumClick(photo) }
			
		} else if (holder is EmptyCellViewHolder) {
			// The label is one-based: position 5 shows 6.
			val photoNumberText = (position + 1).toString()
			holder.numberLabel.text = photoNumberText
			
			// Empty cell clicks go to the fragment too
			holder.itemView.setOnClickListener { clickListener.onUploadTapped() }
		}
	}
}
