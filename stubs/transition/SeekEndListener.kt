// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package transition

class SeekEndListener(@JvmField val controller: SeekController)

class SeekController(@JvmField val transition: TransitionNode) {
    @JvmField var playTime = 0L
    @JvmField var resetAction: Runnable? = null
}
