/*
 * Runs one of two watermark actions for an editor, chosen by which constructor built the task. The
 * first sets the watermark switch to the opposite of a given value. The second applies a new
 * setting: premium users, and any user turning the watermark on, have it saved in preferences and
 * applied. A free user turning it off either loses it at once when removal is unlocked, or gets a
 * dialog offering cancel, an ad or a subscription.
 */
package app.dispatch

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.upload.EditorActivity

import ads.BillingManager
import androidx.appcompat.app.AlertDialog
import prefs.PreferenceStore

class WatermarkToggleTask private constructor(
    val kind: Int,
    val editor: EditorActivity,
    val enabled: Boolean,
) : Runnable {

    /**
     * The two public constructors differ only in argument order, which is how callers select kind
     * 0 or kind 1.
     */
    constructor(editor: EditorActivity, snapBack: Boolean) : this(0, editor, snapBack)
    constructor(newValue: Boolean, editor: EditorActivity) : this(1, editor, newValue)

    override fun run() {
        when (kind) {
            // Example: built with true, this unchecks the switch.
            0 -> editor.watermarkSwitch.isChecked = !enabled
            else -> {
                if (BillingManager.isPremiumUser) {
                    com.zenrenia.timestamp.TSApp.prefs
                    PreferenceStore.putBoolean("STAMP_WATERMARK", enabled)
                    this.editor.watermarkEnabled = enabled
                    this.editor.applyWatermark()
                } else if (enabled) {
                    com.zenrenia.timestamp.TSApp.prefs
                    PreferenceStore.putBoolean("STAMP_WATERMARK", true)
                    this.editor.watermarkEnabled = true
                    this.editor.applyWatermark()
                } else {
                    if (this.editor.watermarkRemovalUnlocked) {
                        // This removal is not written to preferences, so it applies only to this
                        // editor.
                        this.editor.watermarkEnabled = false
                        this.editor.applyWatermark()
                    } else {
                        // Offer an ad or a subscription before the watermark can be removed
                        val builder = AlertDialog.Builder(this.editor)
                        builder.setTitle(R.string.remove_watermark)
                        builder.setMessage(R.string.remove_watermark_description)
                        val dialogBuilder = builder
                            .setNegativeButton(R.string.cancel, DialogClickListener(this.editor, 0))
                            .setPositiveButton(R.string.view_an_ad, DialogClickListener(this.editor, 1))
                        val subscribeListener = DialogClickListener(this.editor, 2)
                        dialogBuilder.setNeutralButton(R.string.settings_subscribe_premium, subscribeListener)
                        dialogBuilder.create().show()
                    }
                }
            }
        }
    }
}
