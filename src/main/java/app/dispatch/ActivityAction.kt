package app.dispatch

import android.app.Activity
import com.zenrenia.timestamp.view.upload.EditorActivity

// Reward of the editor's rewarded ad (kind 0): watermark removal is unlocked for this photo and
// the switch turns off.
class ActivityAction(val activity: Activity, val kind: Int) : () -> Unit {
    override fun invoke() {
        val editor = activity as EditorActivity
        editor.watermarkRemovalUnlocked = true
        editor.watermarkSwitch.isChecked = false
    }
}
