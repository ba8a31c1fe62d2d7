/*
 * Holds an empty grid cell's TextView, where the adapter writes the cell's one-based position.
 */
package jalmenix.photos

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R

class EmptyCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	val numberLabel: TextView = view.findViewById(R.id.empty_cell_number)
}
