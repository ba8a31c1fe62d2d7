// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package adsdk

class RewardListener(@JvmField val callback: Callback) {
    interface Callback {
        fun onUserEarnedReward()
    }
}
