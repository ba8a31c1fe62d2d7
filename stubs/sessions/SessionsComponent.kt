// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package sessions

import com.google.firebase.FirebaseApp

class SessionsComponent(@JvmField val app: FirebaseApp) {
    companion object {
        @JvmStatic
        fun forApp(app: FirebaseApp): SessionsComponent = SessionsComponent(app)
    }
}
