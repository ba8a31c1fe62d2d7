/*
 * Every invocation runs onRewarded once, whatever type and amount arrive.
 */
package ads

/** Reward of a rewarded ad (type, amount): kind 0 runs the given action. */
class RewardCallback(private val onRewarded: () -> Unit, private val kind: Int) : (Int, Int) -> Unit {
    override fun invoke(type: Int, amount: Int) {
        onRewarded()
    }
}
