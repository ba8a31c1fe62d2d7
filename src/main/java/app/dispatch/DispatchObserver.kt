package app.dispatch

import android.widget.ArrayAdapter

import androidx.lifecycle.Observer

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.upload.UploadActivity

import app.functions.ListCommitCallback
import jalmenix.photos.ArtPhoto

// Observer that picks its action from [kind].
class DispatchObserver(@JvmField val target: ImportFragment, @JvmField val kind: Int) : Observer<Any> {
    override fun onChanged(obj: Any) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = obj as List<ArtPhoto>
                // Selects the first photo when nothing is selected yet
                if (target.selectedPhoto == null) {
                    val first = list.firstOrNull()
                    if (first != null) {
                        target.selectPhoto(first)
                    }
                }
                val adapter = target.adapter
                // The ready flag is cleared before the new list is submitted; the differ computes
                // in the background and ListCommitCallback runs when the list is committed.
                adapter.ready = false
                adapter.differ.submitList(list, ListCommitCallback(adapter, 3))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = obj as ArrayList<String>
                val listener = target.listener
                // Without a listener the album names are dropped; the spinner is filled only when
                // the listener is the upload activity.
                if (listener != null) {
                    val activity = listener as UploadActivity
                    val adapter = ArrayAdapter(activity, R.layout.item_gallery_spinner, list)
                    adapter.setDropDownViewResource(R.layout.item_gallery_spinner_dropdown)
                    activity.gallerySpinner.adapter = adapter
                }
            }
        }
    }
}
