/*
 * Holds one palette colour row, looking up its colour image once at construction so binding need
 * not search the view again.
 */
package app.dispatch

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R

class StampColorViewHolder(val adapter: PaletteAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val colorView: ImageView = itemView.findViewById(R.id.item_palette_stamp_color)
}
