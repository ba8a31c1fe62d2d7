/*
 * Sets ArtPhotoAdapter.ready after the differ's commit; kind is not read.
 */
package app.functions

import jalmenix.photos.ArtPhotoAdapter

// Runs when the photo grid's differ has committed a submitted list: the grid is ready again.
class ListCommitCallback(val adapter: ArtPhotoAdapter, val kind: Int) : Runnable {
    override fun run() {
        adapter.ready = true
    }
}
