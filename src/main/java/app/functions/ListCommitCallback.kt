package app.functions

import jalmenix.photos.ArtPhotoAdapter

// Runs when the photo grid's differ has committed a submitted list: the grid pads with empty cells again.
class ListCommitCallback(val adapter: ArtPhotoAdapter, val kind: Int) : Runnable {
    override fun run() {
        adapter.capped = true
    }
}
