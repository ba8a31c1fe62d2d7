// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package scheduling

class TaskScheduler {
    companion object {
        @JvmField val INSTANCE = TaskScheduler()
    }
}
