// Stand-in for a library internal (a task source taking completion listeners), used only by a library branch of app/ui/TaskRunnable (kind 1).
package app.source

interface TaskSource {
    fun addListener(listener: Runnable)
}
