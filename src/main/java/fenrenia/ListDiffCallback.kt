package fenrenia

import androidx.recyclerview.widget.DiffUtil
import jalmenix.photos.ArtPhoto

/**
 * Diff callback with two modes:
 *  - mode 0 (created from two lists): items match by [ArtPhoto] id, contents by equality.
 *  - mode 1 (no-arg, lists assigned later): items and contents match by equality,
 *    and [getNewItem] returns the new item.
 */
class ListDiffCallback private constructor(
    val mode: Int,
    var oldItems: List<*>?,
    var newItems: List<*>?
) : DiffUtil.Callback() {

    /**
     * Mode 1 starts with both lists null; they must be assigned before any size or compare call,
     * or the !! throws.
     */
    constructor() : this(mode = 1, null, null)

    constructor(oldList: List<*>, newList: List<*>)
            : this(mode = 0, oldList, newList)

    override fun getOldListSize() = when (mode) {
        0 -> oldItems!!.size
        else -> oldItems!!.size
    }

    override fun getNewListSize() = when (mode) {
        0 -> newItems!!.size
        else -> newItems!!.size
    }

    /**
     * Only mode 1 yields an item; mode 0 always returns null.
     */
    fun getNewItem(i: Int): Any? = when (mode) {
        1 -> newItems!![i]
        else -> null
    }

    // Stable identity for each item
    override fun areItemsTheSame(i: Int, i1: Int) = when (mode) {
        // Mode 0 assumes every item in both lists is an ArtPhoto; any other type throws
        // ClassCastException here.
        0 -> (oldItems!![i] as ArtPhoto).id == (newItems!![i1] as ArtPhoto).id
        else -> oldItems!![i] == newItems!![i1]
    }

    override fun areContentsTheSame(i: Int, i1: Int) = when (mode) {
        0 -> oldItems!![i] == newItems!![i1]
        else -> oldItems!![i] == newItems!![i1]
    }

}
