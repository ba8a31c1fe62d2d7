// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package transition

class TransitionNode {
    @JvmField var totalDuration = 0L
    @JvmField var cloneParent: TransitionNode? = null
    @JvmField val runningChildren = ArrayList<Any?>()
    private val children = ArrayList<TransitionNode>()

    fun getChild(index: Int): TransitionNode = children[index]

    fun setPlayTime(playTime: Long, lastPlayTime: Long) {}

    fun notifyListeners(node: TransitionNode, event: Any, isReversed: Boolean) {}
}
