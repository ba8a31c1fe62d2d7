// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package playback

class ReleaseCounter(@JvmField val callback: Callback) {
    @JvmField var pendingCount = 0

    interface Callback {
        fun onReleased()
    }
}
