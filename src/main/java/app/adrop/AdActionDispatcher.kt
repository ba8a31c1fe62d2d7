/*
 * Routes two callback values by kind. Kinds 0 and 1 cast the target to an ad web view and pass it
 * an ad info and an error. Any other kind turns two numbers into a reward bundle for the rewarded
 * activity.
 */
package app.adrop

import android.os.Bundle
import android.view.KeyEvent
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity
import model.AdErrorCode
import model.AdInfo

/** Two-argument callback: kinds 0 and 1 forward to an ad web view, any other kind reports an earned reward. */
internal class AdActionDispatcher(
    private val target: KeyEvent.Callback,
    private val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(a: Any?, b: Any?) {
        when (kind) {
            0 -> (target as AdWebView).setAd(a as AdInfo?, b as AdErrorCode?)
            1 -> (target as AdWebView).setAd(a as AdInfo?, b as AdErrorCode?)
            else -> {
                // Both values must be numbers; a null or any other type throws here.
                val earnType = (a as Number).toInt()
                val earnAmount = (b as Number).toInt()
                val activity = target as AdropRewardedAdActivity
                val bundle = Bundle()
                bundle.putInt("adrop_rewarded_action", 3005)
                bundle.putInt("adrop_rewarded_earn_type", earnType)
                bundle.putInt("adrop_rewarded_earn_amount", earnAmount)
                // Nothing is sent when the activity has no result receiver, so the reward is
                // dropped.
                activity.resultReceiver?.send(1003, bundle)
            }
        }
    }
}
