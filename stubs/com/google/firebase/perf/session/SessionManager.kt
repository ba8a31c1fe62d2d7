// Stand-in for Firebase Performance (not served on Maven Central): the called members only.
package com.google.firebase.perf.session

class SessionManager private constructor() {
    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }
}
