// Stand-in for a library internal (a completion callback), used only by a library branch of app/ui/TaskRunnable (kind 1).
package app.callbacks

class CallbackRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
    }
}
