// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package splash

import android.app.Activity

open class SplashController(@JvmField val activity: Activity) {
    open fun install() {}
}
