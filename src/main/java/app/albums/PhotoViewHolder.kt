/*
 * Holds one photo row and looks up its photo view once at creation, so each bind reuses it.
 */
package app.albums

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R
import com.github.chrisbanes.photoview.PhotoView

class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val photoView: PhotoView = view.findViewById(R.id.photo_view)
}
