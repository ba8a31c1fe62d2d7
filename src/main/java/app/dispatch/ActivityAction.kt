/*
 * Rewarded-ad reward action for the editor; the kind field is not read.
 */
package app.dispatch

import android.app.Activity
import com.zenrenia.timestamp.view.upload.EditorActivity

// Reward of the editor's rewarded ad (kind 0): watermark removal is unlocked for this photo and
// the watermark and its switch turn off. The switch is already off when the ad was asked for, so
// setting it alone would change nothing.
class ActivityAction(val activity: Activity, val kind: Int) : () -> Unit {
    override fun invoke() {
        // activity must be an EditorActivity or the cast throws ClassCastException.
        // LambdaDispatcher kind 0 receives true.
        LambdaDispatcher(activity as EditorActivity, 0)(true)
    }
}
