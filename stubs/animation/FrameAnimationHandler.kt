// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package animation

class FrameAnimationHandler {
    @JvmField val callbackHolder = ValueHolder()
    @JvmField val animations = ArrayList<Any?>()
    @JvmField val startDelays = HashMap<Any?, Any?>()
    @JvmField var listDirty = false
    @JvmField val scaleListenerHolder = ValueHolder()
    @JvmField val choreographerHolder = ValueHolder()
    @JvmField var frameRunnable: Runnable? = null
    @JvmField var durationScale = 1.0f
}
