package app.dispatch

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.upload.EditorActivity

import ads.PremiumManager
import dialogs.AlertBuilder
import prefs.PreferenceStore

class WatermarkToggleTask private constructor(
    val kind: Int,
    val editor: EditorActivity,
    val enabled: Boolean,
) : Runnable {

    /**
     * The first two parameters are swapped in the two constructors so they differ in signature.
     * editor-then-Boolean selects the revert action, and Boolean-then-editor selects the apply
     * action.
     */
    constructor(editor: EditorActivity, snapBack: Boolean) : this(0, editor, snapBack)
    constructor(newValue: Boolean, editor: EditorActivity) : this(1, editor, newValue)

    override fun run() {
        when (kind) {
            // Reverts the switch to the opposite of the requested value, for example after a
            // declined removal.
            0 -> editor.watermarkSwitch.isChecked = !enabled
            else -> {
                // Premium users can set either value. Anyone can turn the watermark on, and it is
                // saved to preferences.
                if (PremiumManager.isPremium()) {
                    com.bumptech.glide.e_2.l()
                    PreferenceStore.putBoolean("STAMP_WATERMARK", enabled)
                    this.editor.watermarkEnabled = enabled
                    this.editor.applyWatermark()
                } else if (enabled) {
                    com.bumptech.glide.e_2.l()
                    PreferenceStore.putBoolean("STAMP_WATERMARK", true)
                    this.editor.watermarkEnabled = true
                    this.editor.applyWatermark()
                } else {
                    // Once removal has been unlocked, it takes effect for this editor without
                    // being written to preferences.
                    if (this.editor.watermarkRemovalUnlocked) {
                        this.editor.watermarkEnabled = false
                        this.editor.applyWatermark()
                    } else {
                        // Offer an ad or a subscription before the watermark can be removed
                        val builder = AlertBuilder(this.editor, 0)
                        val params = builder.params
                        params.title = params.context.getText(R.string.remove_watermark)
                        params.message = params.context.getText(R.string.remove_watermark_description)
                        val dialogBuilder = builder
                            .setNegativeButton(R.string.cancel, WatermarkDialogListener(this.editor, 0))
                            .setPositiveButton(R.string.view_an_ad, WatermarkDialogListener(this.editor, 1))
                        // The listener tags 0, 1 and 2 select cancel, ad and subscribe handling.
                        val subscribeListener = WatermarkDialogListener(this.editor, 2)
                        val dialogParams = dialogBuilder.params
                        dialogParams.neutralButtonText =
                            dialogParams.context.getText(R.string.settings_subscribe_premium)
                        dialogParams.neutralButtonListener = subscribeListener
                        dialogBuilder.create().show()
                    }
                }
            }
        }
    }
}
