// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package animation

class SpringMotion {
    @JvmField var lastFrameTime = 0L
    @JvmField var value = 0f
    @JvmField var velocity = 0f
    @JvmField var endRequested = false
    @JvmField var pendingPosition = Float.MAX_VALUE
    @JvmField val spring = Spring()
    @JvmField var minValue = -Float.MAX_VALUE
    @JvmField var maxValue = Float.MAX_VALUE
    @JvmField val endListeners = ArrayList<Any?>()
    @JvmField var running = false
    @JvmField var startValueSet = false

    fun setPropertyValue(value: Float) {}

    class Spring {
        @JvmField var finalPosition = 0.0
        @JvmField var velocityThreshold = 0f
        @JvmField var valueThreshold = 0f

        /**
         * Returns value and velocity unchanged for any deltaTime, so this stub never steps the
         * spring toward finalPosition.
         */
        fun advance(value: Double, velocity: Float, deltaTime: Long): MassState = MassState(value.toFloat(), velocity)
    }

    class MassState(@JvmField val value: Float, @JvmField val velocity: Float)

    companion object {
        private val handler = FrameAnimationHandler()

        @JvmStatic
        fun getHandler(): FrameAnimationHandler = handler
    }
}
