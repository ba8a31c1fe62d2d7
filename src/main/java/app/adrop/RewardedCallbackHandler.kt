/*
 * Handles one rewarded ad callback by action. Action 0 sends the argument, a landing URL, to the
 * activity's result receiver under code 1003 with action 3001. Any other action reads the argument
 * as a mute flag and applies it on the UI thread.
 */
package app.adrop

import android.os.Bundle
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity

class RewardedCallbackHandler(
  private val activity: AdropRewardedAdActivity,
  private val action: Int,
) : (Any?) -> Unit {

  override fun invoke(arg: Any?) {
    when (action) {
      0 -> {
        val landingUrl = arg as String
        val bundle = Bundle().apply {
          putInt("adrop_rewarded_action", 3001)
          putString("adrop_rewarded_open_url", landingUrl)
        }
        // Nothing is sent when resultReceiver is null.
        activity.resultReceiver?.send(1003, bundle)
      }
      else -> {
        val value = arg as Boolean
        activity.runOnUiThread { activity.setMuted(value) }
      }
    }
  }
}
