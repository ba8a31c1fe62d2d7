/*
 * Handles item selection for two owners, chosen by kind. Kind 0 treats the owner as an
 * UploadActivity. When the picked item is a StampText whose timestamp differs from the import
 * fragment's, it stores that timestamp and asks the fragment's view model to reload photos. Any
 * other kind treats the owner as a ListPopup and unhides the selection on its drop-down list. The
 * nothing-selected callback and the private helpers do nothing.
 */
package app.dispatch

import android.view.View
import android.widget.AdapterView
import com.zenrenia.timestamp.view.upload.UploadActivity
import dropdown.ListPopup
import stamp.StampText

class SpinnerSelectionListener(val owner: Any, val kind: Int) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (kind) {
            0 -> {
                val adapter = parent?.getItemAtPosition(position)
                if (adapter is StampText) {
                    val activity = owner as UploadActivity
                    // getFragmentAt returns null when page 0 is not attached, and the type check
                    // below then skips the reload.
                    val fragment = activity.uploadFragmentAdapter.getFragmentAt(0)
                    if (fragment is ImportFragment) {
                        val stampText = adapter
                        // Reselecting the same timestamp leaves the fragment alone instead of
                        // reloading its photos.
                        if (fragment.timestamp != stampText.timestamp) {
                            fragment.timestamp = stampText.timestamp
                            fragment.viewModel.loadPhotos(fragment.context, fragment.timestamp, true)
                        }
                    }
                }
            }
            else -> {
                // -1 is AdapterView.INVALID_POSITION, so only a real row unhides the list
                // selection.
                if (position != -1) {
                    val listPopup = owner as ListPopup
                    val dropDownList = listPopup.dropDownList
                    dropDownList?.setListSelectionHidden(false)
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        when (kind) {
            0, 1 -> {}
            else -> {}
        }
    }

    private fun handleEmptySelection(parent: AdapterView<*>?) {}

    private fun handleUploadSelection(parent: AdapterView<*>?) {}
}
