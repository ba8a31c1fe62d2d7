/*
 * Holds a photo cell's ImageView, looked up once so each bind can load into it.
 */
package jalmenix.photos

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R

class ArtPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	val image: ImageView = view.findViewById(R.id.art_photo_image)
}
