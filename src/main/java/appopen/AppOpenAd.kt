/*
 * A rewarded ad facade built around one RewardedResultReceiver. load sends the unit config through
 * the rewarded dispatcher with that receiver as callback. show stores the reward callback in the
 * receiver and starts the ad screen. destroy frees the txId-keyed web view and player and clears
 * the callbacks. show relies on the ad the receiver holds from an earlier load.
 */
package appopen

import android.app.Activity
import android.content.Context
import app.adrop.AdLoadDispatcher
import app.adrop.AdResultCallback
import app.adrop.AdType
import app.adrop.AdUnitInfo
import app.adrop.AdWebViews
import app.adrop.PlayerRegistry
import app.adrop.RewardedResultReceiver
import java.lang.ref.WeakReference

/**
 * The rewarded ad: loads one ad of its unit, pre-renders its video or MRAID creative, shows it in
 * AdropRewardedAdActivity and hands the earned reward to the callback given to [show].
 */
class AppOpenAd(context: Context, unitId: String) {
    /**
     * Falls back to the public test unit id.
     */
    constructor(context: Context) : this(context, UNIT_ID)

    @JvmField val config = AdUnitInfo(unitId, AdType.REWARDED)
    @JvmField var listener: AppOpenAdListener? = null
    /**
     * The context and this ad are held through weak references, so the receiver does not keep them
     * alive.
     */
    @JvmField val receiver = RewardedResultReceiver(WeakReference(context), unitId, WeakReference(this))

    /** The loaded response; its `content` is the ad, null until one has arrived. */
    val response: RewardedResultReceiver get() = receiver

    fun load() {
        // Marked before the request is dispatched.
        receiver.rewardPending = true
        // AdResultCallback kind 0 delivers the load result into the receiver.
        AdLoadDispatcher.REWARDED(this, AdResultCallback(receiver, 0))
    }

    fun show(activity: Activity, onReward: (Int, Int) -> Unit) {
        // Stored before startRewardedActivity, so the callback is in place when the screen starts.
        receiver.rewardListener = onReward
        receiver.startRewardedActivity(activity)
    }

    fun destroy() {
        // Only a loaded ad has a txId. The pre-rendered web view and player are both keyed by it.
        val txId = receiver.adData?.txId
        if (txId != null) {
            AdWebViews.destroyWebView(txId)
            PlayerRegistry.releasePlayer(txId)
        }
        receiver.adData = null
        receiver.rewardListener = null
        listener = null
    }

    companion object {
        const val UNIT_ID = "PUBLIC_TEST_UNIT_ID_REWARDED"
    }
}
