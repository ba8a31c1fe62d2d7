/*
 * Holds one palette layout row, looking up its photo and preview images once at construction so
 * binding can reuse both without searching the view again.
 */
package app.dispatch

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R

class StampLayoutViewHolder(val adapter: PaletteAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val photoView: ImageView = itemView.findViewById(R.id.item_palette_stamp_layout_photo)
    val previewView: ImageView = itemView.findViewById(R.id.item_palette_stamp_layout_preview)
}
