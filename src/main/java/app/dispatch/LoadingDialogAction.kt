/*
 * Closes the loading dialog once the rewarded load finishes; kind is not read.
 */
package app.dispatch

import android.app.Activity
import android.app.Dialog

// Kind 0: the rewarded ad has loaded, so the loading dialog closes (unless the screen is gone).
class LoadingDialogAction(val kind: Int, val activity: Activity, val dialog: Dialog) : () -> Unit {
    override fun invoke() {
        // Skips the dismiss when the screen is finishing or the dialog is already closed.
        if (!activity.isFinishing && dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
