// Stand-in for a library internal (a queued action), used only by a library branch of app/ui/TaskRunnable (kind 6).
package app.pending

class PendingAction {
    companion object {
        @JvmStatic
        fun execute(action: PendingAction) {
        }
    }
}
