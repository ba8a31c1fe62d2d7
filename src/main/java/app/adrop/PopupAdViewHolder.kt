/*
 * Holds one popup ad page, whose item container is looked up once when the holder is built.
 */
package app.adrop

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R

class PopupAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemContainer: FrameLayout = itemView.findViewById(R.id.adrop_popup_ad_item_container)
}
