/*
 * Shows photos in a RecyclerView. The item list lives in differ, which is given this adapter, so
 * the count and each bind read whatever list it currently holds. Each row inflates the photo
 * layout, and binding casts the item to ArtPhoto and loads its uri string into the holder's
 * zoomable photo view.
 */
package app.albums

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jalmenix.photos.ArtPhoto
import com.zenrenia.timestamp.R
import fenrenia.AsyncListUpdater
import app.coroutine.BinaryDispatcher

class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val differ = AsyncListUpdater(this, BinaryDispatcher(15))

    override fun getItemCount(): Int = differ.items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = differ.items[position] as ArtPhoto
        when (holder) {
            is PhotoViewHolder -> {
                holder.photoView.setImageURI(Uri.parse(item.uri))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_photo, parent, false)
        return PhotoViewHolder(view)
    }
}
