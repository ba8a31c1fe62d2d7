// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package app.ads.loader

class RewardedAdWrapper(@JvmField val rewardListener: RewardListener) {
    interface RewardListener {
        fun onUserEarnedReward()
    }
}
