/*
 * Adapts a one-argument callback to three different targets chosen by mode, casting the
 * constructor values to the types each branch expects. Modes 0 and 1 forward to static calls. Any
 * other mode shows a full-screen interstitial on the activity passed in at invocation.
 */
package app.dispatch3

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hc
import com.inmobi.media.be_2
import com.inmobi.media.ya_2
import admob.AdmobBackfillProvider
import app.ads.FullScreenAdCallback
import interstitial.InterstitialAd2
import tasks.TaskHandle

class InterstitialShowCallback(
    val holder: Any?,
    val ad: Any?,
    val callback: Any?,
    val mode: Int
) : (Any?) -> Any? {


    override operator fun invoke(o: Any?): Any? {

        // The casts are unchecked until invocation, so a mode paired with values of the wrong
        // types fails here with ClassCastException rather than at construction.
        return when (mode) {
            0 ->  Hc.a( holder as Hc, ad as be_2, callback as AdMetaInfo, o as InMobiNative)
            1 ->  ya_2.a(holder as ya_2, ad as String, callback as TaskHandle, o as Throwable)
            else ->  {
                val b = holder as AdmobBackfillProvider
                val c = ad as InterstitialAd
                val d = callback as InterstitialAd2

                val activity = o as Activity

                // Remember the current status bar color, then make it transparent while the ad is shown.
                b.statusBarColor = activity.window.statusBarColor
                activity.window.statusBarColor = android.graphics.Color.TRANSPARENT
                // The content callback is installed before show is called and receives the
                // activity, the provider and the wrapper.
                c.fullScreenContentCallback = FullScreenAdCallback(
                    activity, b, d, 0
                )
                // The ad shown is whatever the provider currently stores in fullScreenAd; when
                // that field is null, the safe call makes show a no-op.
                val mInterstitialAd = b.fullScreenAd as InterstitialAd?
                mInterstitialAd?.show(activity)

                Unit
            }
        }
    }
}
