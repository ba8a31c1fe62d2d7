// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package splashapi

import android.app.Activity
import splash.SplashController

class SplashControllerApi31(activity: Activity) : SplashController(activity)
