// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package app.dispatch2

class SessionState {
    @JvmField var expired = false
}
