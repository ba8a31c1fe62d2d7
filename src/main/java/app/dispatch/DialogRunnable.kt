/*
 * The kind chosen at construction fixes whether run shows or dismisses the dialog, so the Runnable
 * can be posted to a handler.
 */
package app.dispatch

import android.app.Dialog

// Kind 1 shows the dialog; any other kind dismisses it.
class DialogRunnable(val dialog: Dialog, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> dialog.show()
            else -> dialog.dismiss()
        }
    }
}
