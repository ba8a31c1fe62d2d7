/*
 * Routes a result back to a RewardedResultReceiver according to mode. Modes 0 and 1 pass the ad
 * and the error to validateAd, then load the backfill source when an ad arrived. Mode 1 also
 * requires that ad to have content. Any other mode treats both arguments as numbers and forwards
 * them, in order, to the reward listener if one is set.
 */
package app.adrop

import model.AdErrorCode
import model.AdInfo

class AdResultCallback(private val owner: RewardedResultReceiver, private val mode: Int) : (Any?, Any?) -> Unit {
    override fun invoke(adModel: Any?, err: Any?) {
        when (this.mode) {
            0 -> {
                val adInfo = adModel as AdInfo?
                val errCode = err as AdErrorCode?
                RewardedResultReceiver.validateAd(this.owner, adInfo, errCode)
                if (adInfo != null) {
                    this.owner.loadBackfillSource(adInfo)
                }
            }
            1 -> {
                val adInfo = adModel as AdInfo?
                val errCode = err as AdErrorCode?
                RewardedResultReceiver.validateAd(this.owner, adInfo, errCode)
                if (adInfo != null && adInfo.content != null) {
                    this.owner.loadBackfillSource(adInfo)
                }
            }
            else -> {
                val amt = (adModel as Number).toInt()
                val cur = (err as Number).toInt()
                val rl = this.owner.rewardListener
                if (rl != null) {
                    rl.invoke(amt, cur)
                } else {
                    Unit
                }
            }
        }
    }
}
