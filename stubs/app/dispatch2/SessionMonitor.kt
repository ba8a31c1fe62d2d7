// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package app.dispatch2

class SessionMonitor {
    @JvmField var idleTime = 0L
    @JvmField val stateHolder = StateHolder()

    class StateHolder {
        @JvmField var value: Any? = SessionState()
    }
}
