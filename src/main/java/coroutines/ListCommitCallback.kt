/*
 * Sets capped on the adapter, then notifyDataSetChanged rebinds every cell, not only the changed
 * ones.
 */
package coroutines

import jalmenix.photos.ArtPhotoAdapter

// Runs when the albums grid's differ has committed a submitted list: numbered empty cells follow the
// photos, and every cell is bound again so their numbers follow the new list.
class ListCommitCallback(val adapter: ArtPhotoAdapter, val kind: Int) : Runnable {
    override fun run() {
        adapter.capped = true
        adapter.notifyDataSetChanged()
    }
}
