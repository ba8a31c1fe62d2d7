/*
 * Listens to the sticker canvas and toggles the share and save buttons together: off when editing
 * begins and on again when it ends.
 */
package editor

import com.zenrenia.sticker.widget.STCanvasCallback
import com.zenrenia.timestamp.view.upload.EditorActivity

// While a text sticker is being typed, share and save are off, so the photo is never exported
// with the text box open.
class StickerEditingCallback(val activity: EditorActivity) : STCanvasCallback {
    override fun onBeginEditing() {
        activity.shareButton.isEnabled = false
        activity.saveButton.isEnabled = false
    }

    override fun onEndEditing() {
        activity.shareButton.isEnabled = true
        activity.saveButton.isEnabled = true
    }
}
