// Stand-in for a library internal (a listener host over a task source), used only by a library branch of app/ui/TaskRunnable (kind 1).
package app.host

class ListenerHost(@JvmField var source: Any?)
